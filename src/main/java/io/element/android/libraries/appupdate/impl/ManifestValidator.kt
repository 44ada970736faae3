/*
 * Decides whether an update manifest can be accepted for a given site, returning false at the
 * first failed check and true only when every check passes. It checks the manifest header first
 * (schema version and identity fields matching the site), then the version bounds, then each
 * recognised-ABI artifact's version code, hashes, uniqueness and download URL. Artifacts whose ABI
 * is outside VALID_ABIS are skipped rather than rejected.
 */
package io.element.android.libraries.appupdate.impl

import io.element.android.libraries.appupdate.api.AppUpdateArtifact
import io.element.android.libraries.appupdate.api.AppUpdateManifest
import io.element.android.libraries.appupdate.api.AppUpdateSite
import java.net.URI

object ManifestValidator {
    fun validate(site: AppUpdateSite, manifest: AppUpdateManifest): Boolean {
        if (manifest.schemaVersion != 1) return false
        if (manifest.siteId != site.siteId || manifest.serverName != site.serverName || manifest.applicationId != site.applicationId || manifest.downloadName != site.downloadName) return false
        val minimum = manifest.minimumSupportedVersionCode
        val vc = manifest.latest.versionCode
        val artifacts = manifest.latest.artifacts
        // Both codes must be multiples of 10, leaving room for the per-ABI offsets 0 to 4; for
        // example, vc 1000 allows artifact codes 1000 to 1004.
        if (minimum < 0L || vc <= 0 || vc > 2_100_000_000L || vc % 10L != 0L || minimum % 10L != 0L || minimum > vc) return false
        if (artifacts.isEmpty() || artifacts.none { it.abi == "universal" }) return false
        val seen = mutableSetOf<String>()
        for (artifact in artifacts.filter { it.abi in VALID_ABIS }) {
            if (artifact.versionCode <= 0 || artifact.versionCode > 2_100_000_000L || artifact.size <= 0 || artifact.versionCode < vc || artifact.versionCode > vc + 4) return false
            // Each ABI build's version code is the base version plus the ABI's position in VALID_ABIS
            val expected = vc + VALID_ABIS.indexOf(artifact.abi).toLong()
            // For vc 1000, an x86 artifact must carry 1003.
            if (artifact.versionCode != expected || !artifact.sha256.matches(HEX64) || !artifact.signingCertificateSha256.matches(HEX64)) return false
            // A second artifact with the same ABI fails here.
            if (!seen.add(artifact.abi)) return false
            val url = runCatching { URI(artifact.url) }.getOrNull() ?: return false
            val origin = runCatching { URI(site.httpsOrigin) }.getOrNull() ?: return false
            if (origin.scheme != "https" || origin.host.isNullOrBlank() || origin.userInfo != null || origin.query != null || origin.fragment != null) return false
            if (url.isAbsolute) {
                if (url.scheme != origin.scheme || !url.host.equals(origin.host, true)) return false
                val port = if (url.port >= 0) url.port else if (url.scheme == "https") 443 else 80
                val originPort = if (origin.port >= 0) origin.port else if (origin.scheme == "https") 443 else 80
                if (port != originPort) return false
            }
            // Relative URLs skip the host and port checks above but still go through these path
            // checks.
            if (url.userInfo != null || url.query != null || url.fragment != null || url.rawPath.contains('\\')) return false
            val expectedPath = "/downloads/${manifest.downloadName}/versions/$vc/${artifact.abi}/${artifact.sha256}.apk"
            // The decoded path must equal exactly the layout built from downloadName, vc, ABI and
            // hash.
            if (url.path.startsWith("//") || url.path != expectedPath) return false
            if (url.path.split('/').any { it == "." || it == ".." }) return false
        }
        return true
    }
    private val HEX64 = Regex("[0-9a-f]{64}")
    private val VALID_ABIS = setOf("universal", "armeabi-v7a", "arm64-v8a", "x86", "x86_64")
}
