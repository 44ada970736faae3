/*
 * An offered update: its manifest, the artifact to download, and its kind.
 */
package io.element.android.libraries.appupdate.api

public data class UpdateCandidate(
    val manifest: AppUpdateManifest,
    val artifact: AppUpdateArtifact,
    val kind: UpdateKind,
)
