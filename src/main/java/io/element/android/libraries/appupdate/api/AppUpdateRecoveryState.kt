/*
 * Serializable record of app-update state: check and dismissal times, a discovered build's
 * details, a local APK path and a verification time.
 */
package io.element.android.libraries.appupdate.api

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a bare instance holds zero and nulls.
 */
@Serializable
data class AppUpdateRecoveryState(
    val lastAutomaticCheckAtMillis: Long = 0L,
    val dismissedVersionCode: Long? = null,
    val dismissedAtMillis: Long? = null,
    val discoveredVersionCode: Long? = null,
    val discoveredAbi: String? = null,
    val discoveredSha256: String? = null,
    val discoveredUrl: String? = null,
    val downloadedId: String? = null,
    val discoveredManifestJson: String? = null,
    val localApkPath: String? = null,
    val verifiedAtMillis: Long? = null,
)
