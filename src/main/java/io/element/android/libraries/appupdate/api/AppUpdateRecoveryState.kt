package io.element.android.libraries.appupdate.api

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts stored data that omits any key.
 */
@Serializable
data class AppUpdateRecoveryState(
    val lastAutomaticCheckAtMillis: Long = 0L,
    val dismissedVersionCode: Long? = null,
    val dismissedAtMillis: Long? = null,
    val activeVersionCode: Long? = null,
    val activeAbi: String? = null,
    val activeSha256: String? = null,
    val activeUrl: String? = null,
    val downloadedId: String? = null,
    val activeManifestJson: String? = null,
    val downloadedFilePath: String? = null,
)
