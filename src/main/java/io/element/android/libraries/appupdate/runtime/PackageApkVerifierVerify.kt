/*
 * Accepts a downloaded APK only when it matches both the update candidate and the installed app.
 * The checks run from cheapest to most expensive: file size, a streamed SHA-256 of the bytes, then
 * package name and version code from parsing the archive, then three string resources against the
 * manifest, then the signing certificate digest. Any mismatch or failed lookup returns false at
 * once, and true comes only after every check passes.
 */
package io.element.android.libraries.appupdate.runtime

import android.content.pm.PackageManager
import android.os.Build
import io.element.android.libraries.appupdate.api.DownloadedApk
import io.element.android.libraries.appupdate.api.InstalledApp
import io.element.android.libraries.appupdate.api.UpdateCandidate
import io.element.android.libraries.appupdate.impl.ApkVerifier
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

internal object PackageApkVerifier { suspend fun verify(
    download: DownloadedApk,
    candidate: UpdateCandidate,
    push: ApkVerifier,
    expected: InstalledApp
) : Boolean {
    val packageManager = push.packageManager
    val path = download.filePath ?: return false
    val source = File(path)
    // A missing file or directory, or a size different from the candidate's, is rejected before
    // the file is hashed.
    if (!source.isFile || source.length() != candidate.artifact.size) {
        return false
    }
    // SHA-256 of the downloaded file, streamed in 8 KiB chunks.
    val fileSha256 = FileInputStream(source).use { stream ->
        val digest = MessageDigest.getInstance("SHA-256")
        val buffer = ByteArray(8192)
        while (true) {
            val read = stream.read(buffer)
            if (read < 0) {
                break
            }
            digest.update(buffer, 0, read)
        }
        // Each byte becomes two lowercase hex digits (0x0a, 0xff gives "0aff"), and the string
        // comparison below is case-sensitive.
        digest.digest().joinToString(
            "",
            transform = { "%02x".format(it) }
        )
    }
    if (fileSha256 != candidate.artifact.sha256) {
        return false
    }
    // The flag form depends on the API level: 33+ takes PackageInfoFlags, 28–32 the int
    // GET_SIGNING_CERTIFICATES, and older levels GET_SIGNATURES. An archive that cannot be parsed
    // gives null and is rejected.
    val info = run {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.getPackageArchiveInfo(
                path,
                PackageManager.PackageInfoFlags.of(PackageManager.GET_SIGNING_CERTIFICATES.toLong())
            )
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                @Suppress("DEPRECATION")
                packageManager.getPackageArchiveInfo(
                    path,
                    PackageManager.GET_SIGNING_CERTIFICATES
                )
            } else {
                @Suppress("DEPRECATION")
                packageManager.getPackageArchiveInfo(
                    path,
                    PackageManager.GET_SIGNATURES
                )
            }
        }
    } ?: return false
    // Pointing both source dirs at the archive lets getResourcesForApplication read resources from
    // the downloaded file, which is not installed.
    info.applicationInfo?.apply {
        sourceDir = path
        publicSourceDir = path
    }
    val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        info.longVersionCode
    } else {
        @Suppress("DEPRECATION")
        info.versionCode.toLong()
    }
    if (info.packageName != expected.applicationId || versionCode != candidate.artifact.versionCode) {
        return false
    }
    val resources = runCatching {
        // A null applicationInfo throws here, and runCatching turns that into a false result.
        packageManager.getResourcesForApplication(info.applicationInfo!!)
    }.getOrElse { return false }
    // The three resource strings are compared in turn with the manifest's site id, server name and
    // download name.
    if (resourceString(resources, info.packageName, "demo_deployment_id") != candidate.manifest.siteId) {
        return false
    }
    if (resourceString(resources, info.packageName, "demo_server_name") != candidate.manifest.serverName) {
        return false
    }
    if (resourceString(resources, info.packageName, "demo_download_name") != candidate.manifest.downloadName) {
        return false
    }
    val signers = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val signingInfo = info.signingInfo
        signingInfo?.apkContentsSigners.orEmpty()
    } else {
        @Suppress("DEPRECATION")
        info.signatures.orEmpty()
    }
    // Exactly one signer is required, so an APK with none or several is rejected even if one of
    // them matches.
    if (signers.size != 1 || digest(signers.single().toByteArray()) != candidate.artifact.signingCertificateSha256) {
        return false
    }
    // The signer must also equal the expected app's certificate, so an update cannot change
    // signing keys.
    return digest(signers.single().toByteArray()) == expected.signingCertificateSha256
} }
