/*
 * Identity of the running app that downloaded APKs are verified against.
 */
package io.element.android.libraries.appupdate.api

public data class InstalledApp(
    val versionCode: Long,
    val applicationId: String,
    val signingCertificateSha256: String,
)
