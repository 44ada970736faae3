/*
 * Models the update manifest JSON, naming the site, server and application and carrying the newest
 * release plus the lowest supported version code; SerialName maps the snake_case keys.
 */
package io.element.android.libraries.appupdate.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails when any key is absent.
 */
@Serializable
public data class AppUpdateManifest(
    @SerialName("schema_version")
    public val schemaVersion: Int,
    @SerialName("site_id")
    public val siteId: String,
    @SerialName("server_name")
    public val serverName: String,
    @SerialName("application_id")
    public val applicationId: String,
    @SerialName("application_name")
    public val applicationName: String,
    @SerialName("download_name")
    public val downloadName: String,
    @SerialName("minimum_supported_version_code")
    public val minimumSupportedVersionCode: Long,
    public val latest: AppUpdateRelease,
)
