/*
 * Describes one published release decoded by kotlinx.serialization, mapping snake_case JSON keys
 * to Kotlin properties, with artifacts holding AppUpdateArtifact entries.
 */
package io.element.android.libraries.appupdate.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class AppUpdateRelease(
    @SerialName("version_code") public val versionCode: Long,
    @SerialName("version_name") public val versionName: String,
    @SerialName("release_notes") public val releaseNotes: String,
    @SerialName("published_at") public val publishedAt: String,
    public val artifacts: List<AppUpdateArtifact>,
)
