/*
 * Records a download by id and size; filePath and resolvedCandidate may be null.
 */
package io.element.android.libraries.appupdate.api

public data class DownloadedApk(
    public val id: String,
    public val size: Long,
    public val filePath: String?,
    public val resolvedCandidate: UpdateCandidate?,
)
