/*
 * A plain value holder that groups the identifiers, names and HTTPS origin of one update site.
 */
package io.element.android.libraries.appupdate.api

public data class AppUpdateSite(
    public val siteId: String,
    public val serverName: String,
    public val applicationId: String,
    public val applicationName: String,
    public val downloadName: String,
    public val httpsOrigin: String,
)
