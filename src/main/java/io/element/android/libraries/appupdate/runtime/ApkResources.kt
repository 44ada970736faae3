package io.element.android.libraries.appupdate.runtime

import android.content.res.Resources
import java.security.MessageDigest

/** Lowercase hex SHA-256 of [bytes], as the manifest writes certificate digests. */
fun digest(bytes: ByteArray): String =
    MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

/** The string resource [name] of [packageName] in [resources], or null when it has none. */
fun resourceString(resources: Resources, packageName: String, name: String): String? =
    resources.getIdentifier(name, "string", packageName).takeIf { it != 0 }?.let(resources::getString)
