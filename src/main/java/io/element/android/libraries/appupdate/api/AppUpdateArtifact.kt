/*
 * Describes one downloadable build for an ABI, with its version code, size, digests and download
 * URL.
 */
package io.element.android.libraries.appupdate.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Two fields are read from the snake_case JSON keys named in SerialName.
 */
@Serializable
public data class AppUpdateArtifact(
    public val abi: String,
    @SerialName("version_code")
    public val versionCode: Long,
    public val size: Long,
    public val sha256: String,
    @SerialName("signing_certificate_sha256")
    public val signingCertificateSha256: String,
    public val url: String,
)
