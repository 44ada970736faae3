/*
 * Checks ManifestValidator.validate against one fixed site description and manifests built by two
 * helper functions. The helper defaults form a manifest the validator accepts, and each assertion
 * changes a single field or artifact. One test covers accepted shapes, one covers site and version
 * refusals, and one covers artifact path and origin refusals.
 */
package io.element.android.libraries.appupdate

import io.element.android.libraries.appupdate.api.AppUpdateArtifact
import io.element.android.libraries.appupdate.api.AppUpdateManifest
import io.element.android.libraries.appupdate.api.AppUpdateRelease
import io.element.android.libraries.appupdate.api.AppUpdateSite
import io.element.android.libraries.appupdate.impl.ManifestValidator
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ManifestValidatorTest {
    /**
     * The site's values match the defaults of manifest(), so any refusal comes from the field an
     * assertion overrides.
     */
    private val site = AppUpdateSite("chat-demo", "chat.demo", "org.example.chat", "Chat", "chat", "https://updates.test:8443")
    private val hash = "a".repeat(64)

    /**
     * The default URL is absolute on the site's origin, with the path built from the fixed version
     * 20, the ABI and the hash, so changing versionCode alone leaves the path at versions/20.
     */
    private fun artifact(abi: String = "universal", versionCode: Long = 20, url: String? = null) = AppUpdateArtifact(
        abi = abi, versionCode = versionCode, size = 1000, sha256 = hash, signingCertificateSha256 = "b".repeat(64),
        url = url ?: "https://updates.test:8443/downloads/chat/versions/20/$abi/$hash.apk",
    )

    /**
     * The defaults give release 20 with a minimum supported version of 10 and one universal
     * artifact. Every field not listed here stays fixed and matches the site.
     */
    private fun manifest(
        versionCode: Long = 20,
        minimum: Long = 10,
        artifacts: List<AppUpdateArtifact> = listOf(artifact()),
        siteId: String = "chat-demo",
    ) = AppUpdateManifest(1, siteId, "chat.demo", "org.example.chat", "Chat", "chat", minimum,
        AppUpdateRelease(versionCode, "v$versionCode", "notes", "2026-12-01T00:00:00Z", artifacts))

    /**
     * This returns validate's Boolean, so each assertion reads as accepted or refused.
     */
    private fun valid(manifest: AppUpdateManifest) = ManifestValidator.validate(site, manifest)

    @Test
    fun acceptsAWellFormedManifest() {
        assertTrue(valid(manifest()))
        // An ABI build carries the base version plus its ABI's offset; a relative URL on the demanded path is fine.
        assertTrue(valid(manifest(artifacts = listOf(artifact(), artifact("arm64-v8a", 22)))))
        // The same path with no scheme and host is expected to be resolved against the site origin
        // and accepted.
        assertTrue(valid(manifest(artifacts = listOf(artifact(url = "/downloads/chat/versions/20/universal/$hash.apk")))))
    }

    @Test
    fun rejectsAnotherSiteOrBrokenVersionRules() {
        assertFalse(valid(manifest(siteId = "other")))
        // Release 25 with an artifact of 25 is refused, and that artifact's URL still points at
        // versions/20.
        assertFalse(valid(manifest(versionCode = 25, artifacts = listOf(artifact(versionCode = 25)))))
        // A minimum supported version of 30 lies above the offered release of 20.
        assertFalse(valid(manifest(minimum = 30)))
        // An arm64-v8a build that carries the correct 22 is still refused when it is the only
        // artifact and no universal one is present.
        assertFalse(valid(manifest(artifacts = listOf(artifact("arm64-v8a", 22)))))
    }

    @Test
    fun rejectsArtifactsOffTheDemandedPathOrOrigin() {
        // Base 20 plus the arm64-v8a offset gives 22, as the accepted case shows, so 21 is
        // refused.
        assertFalse(valid(manifest(artifacts = listOf(artifact(), artifact("arm64-v8a", 21)))))
        // Two identical universal artifacts are refused as duplicates.
        assertFalse(valid(manifest(artifacts = listOf(artifact(), artifact()))))
        // Same path and port on another host.
        assertFalse(valid(manifest(artifacts = listOf(artifact(url = "https://elsewhere.test:8443/downloads/chat/versions/20/universal/$hash.apk")))))
        // Same host, but with the explicit port dropped, so the origin no longer matches.
        assertFalse(valid(manifest(artifacts = listOf(artifact(url = "https://updates.test/downloads/chat/versions/20/universal/$hash.apk")))))
        // The file name must be the artifact's sha256 followed by .apk.
        assertFalse(valid(manifest(artifacts = listOf(artifact(url = "/downloads/chat/versions/20/universal/other.apk")))))
        // Any query string makes the path differ from the demanded one.
        assertFalse(valid(manifest(artifacts = listOf(artifact(url = "/downloads/chat/versions/20/universal/$hash.apk?x=1")))))
    }
}
