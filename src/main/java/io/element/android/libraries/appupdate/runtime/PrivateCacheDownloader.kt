/*
 * Downloads an update APK into a private cache directory and resumes a partial download when the
 * sidecar metadata still matches the same URL, size and a non-blank ETag. downloadInternal
 * resolves the artifact URL against baseUrl and requires https on the manifest's host and port. It
 * then keeps or discards the partial and metadata files and opens a ranged request through open,
 * restarting from zero when the server ignores or rejects the range. A 404 for a non-universal ABI
 * is retried with the universal artifact. Bytes stream into a .part file while the cancelled flag
 * is checked, and the file is renamed to its SHA-256 name only after its length and hash match.
 */
package io.element.android.libraries.appupdate.runtime

import android.content.Context
import android.content.Intent
import io.element.android.libraries.appupdate.api.AppUpdateStorageException
import io.element.android.libraries.appupdate.api.DownloadedApk
import io.element.android.libraries.appupdate.api.UpdateCandidate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.security.MessageDigest
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

class PrivateCacheDownloader(
    private val context: Context,
    private val cacheDir: File,
    private val baseUrl: String,
) {
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * Shared by cancel() and the read loop. downloadInternal clears it on entry, so only a cancel
     * made during a running download stops it.
     */
    private val cancelled = AtomicBoolean(false)

    @Serializable
    private data class DownloadMetaDto(val url: String, val size: Long, val etag: String?)

    private data class DownloadMeta(val url: String, val size: Long, val etag: String?)

    fun cancel() {
        cancelled.set(true)
    }

    suspend fun download(
        candidate: UpdateCandidate,
        onProgress: suspend (Long, Long) -> Unit,
    ): DownloadedApk = downloadInternal(candidate, onProgress)

    /**
     * A missing file or any decode failure gives null, so unreadable metadata is treated like no
     * metadata and the partial file is discarded.
     */
    private fun readMeta(file: File): DownloadMeta? {
        if (!file.exists()) return null
        return runCatching { json.decodeFromString(DownloadMetaDto.serializer(), file.readText()) }
            .getOrNull()
            ?.let { DownloadMeta(it.url, it.size, it.etag) }
    }

    private fun sha256Hex(file: File): String {
        val digest = MessageDigest.getInstance("SHA-256")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val n = input.read(buffer); if (n < 0) break
                digest.update(buffer, 0, n)
            }
        }
        // Each byte becomes two lowercase hex digits, giving 64 characters for SHA-256. The check
        // against artifact.sha256 ignores case.
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    // Opens a connection, asking to resume from the given offset when there is one.
    private fun open(url: URL, offset: Long, etag: String?): HttpURLConnection {
        val connection = url.openConnection() as HttpURLConnection
        if (offset > 0L) {
            // With If-Range, an HTTP server whose ETag no longer matches sends the whole body with
            // 200 instead of 206, which downloadInternal treats as a restart.
            connection.setRequestProperty("Range", "bytes=$offset-")
            if (etag != null) connection.setRequestProperty("If-Range", etag)
        }
        return connection
    }

    private suspend fun downloadInternal(
        candidate: UpdateCandidate,
        onProgress: suspend (Long, Long) -> Unit,
    ): DownloadedApk = withContext(Dispatchers.IO) {
        cancelled.set(false)
        val artifact = candidate.artifact
        val manifest = candidate.manifest
        UpdateDownloadForegroundService.start(context, artifact.size)
        val base = URI(baseUrl)
        val artifactUri = base.resolve(artifact.url)
        val artifactUrl = URI(artifactUri.toString())
        // Only follow artifacts served over https from the same host and port as the manifest.
        require(artifactUrl.scheme == "https" && artifactUrl.host.equals(base.host, ignoreCase = true) && (artifactUrl.port.takeIf { it >= 0 } ?: 443) == (base.port.takeIf { it >= 0 } ?: 443))

        val finalFile = File(cacheDir, artifact.sha256)
        val partial = File(cacheDir, "${artifact.sha256}.part")
        val metaFile = File(cacheDir, "${artifact.sha256}.meta")
        var existingMeta = readMeta(metaFile)
        // Any mismatch, including a blank or absent ETag, makes the partial file unusable, because
        // resuming needs an ETag to send as If-Range.
        if (existingMeta == null || existingMeta.url != artifactUrl.toString() || existingMeta.size != artifact.size || existingMeta.etag.isNullOrBlank()) {
            partial.delete(); metaFile.delete()
        }
        var offset = if (partial.exists()) partial.length() else 0L
        // For a size of 10_000_000 and a 4_000_000-byte partial file, 6_000_000 bytes of free
        // space are required.
        val needed = (artifact.size - offset).coerceAtLeast(0L)
        if (cacheDir.usableSpace < needed) throw AppUpdateStorageException("insufficient private cache space")

        var etag = readMeta(metaFile)?.etag
        var connection = open(artifactUrl.toURL(), offset, etag)
        // Set once the download has been restarted from scratch, so it is restarted at most once.
        var restarted = false
        // A 416 response, or a 200 response to a ranged request, means the range was not honoured,
        // so the download restarts from byte zero with no ETag.
        if (connection.responseCode == 416 || (offset > 0L && connection.responseCode == 200)) {
            connection.disconnect(); partial.delete(); metaFile.delete()
            connection = open(artifactUrl.toURL(), 0L, null); restarted = true; offset = 0L; etag = null
        }
        if (connection.responseCode == 404 && artifact.abi != "universal") {
            connection.disconnect()
            // The universal artifact has its own hash, so it uses its own .part, .meta and final
            // file names.
            return@withContext downloadInternal(UpdateCandidate(
                candidate.manifest, manifest.latest.artifacts.firstOrNull { it.abi == "universal" }
                    ?: error("universal artifact missing"), candidate.kind), onProgress)
        }
        check(connection.responseCode in listOf(200, 206)) { "download HTTP ${connection.responseCode}" }
        // Appending is only valid when a resumed request actually got a partial response.
        var append = offset > 0L && connection.responseCode == 206
        val contentRange = connection.getHeaderField("Content-Range").orEmpty()
        // The Content-Range header must start at the current offset and declare the artifact size
        // as the total. For example, offset 4_000_000 with size 10_000_000 accepts "bytes
        // 4000000-9999999/10000000".
        val rangeOk = Regex("""bytes (\d+)-(\d+)/(\d+)""").matchEntire(contentRange)?.let {
            it.groupValues[1].toLong() == offset && it.groupValues[2].toLong() + 1 <= artifact.size && it.groupValues[3].toLong() == artifact.size
        } ?: false
        val responseEtag = connection.getHeaderField("ETag")
        // A range or ETag mismatch on an append discards the partial data, so the body is never
        // spliced onto bytes from a different file.
        if ((append && (!rangeOk || (etag != null && responseEtag != null && responseEtag != etag)))) {
            connection.disconnect(); partial.delete(); metaFile.delete()
            if (!restarted) { connection = open(artifactUrl.toURL(), 0L, null); restarted = true }
            offset = 0L; append = false; etag = null
        }
        etag = connection.getHeaderField("ETag") ?: etag
        // The metadata is written before streaming starts, so an interrupted transfer can resume
        // next time with this URL, size and ETag.
        metaFile.writeText(json.encodeToString(DownloadMetaDto.serializer(), DownloadMetaDto(artifactUrl.toString(), artifact.size, etag)))

        // The byte count starts at the offset when appending, so progress and the length limit
        // cover the whole file.
        var done = if (append) offset else 0L
        val total = artifact.size
        val bufferSize = 8192
        var lastProgressPublishTime = 0L
        try {
            connection.inputStream.use { input ->
                FileOutputStream(partial, append).use { output ->
                    val buffer = ByteArray(bufferSize)
                    while (true) {
                        if (cancelled.get()) throw CancellationException("download cancelled")
                        val n = input.read(buffer); if (n < 0) break
                        done += n
                        // The transfer stops as soon as the received bytes pass the declared size,
                        // instead of filling the cache.
                        if (done > total) throw IllegalStateException("download exceeds declared length")
                        output.write(buffer, 0, n)
                        val nowMs = System.currentTimeMillis()
                        // Intents to the service are limited to one every 250 ms, plus one when
                        // the download completes. onProgress is still called for every chunk.
                        if (nowMs - lastProgressPublishTime >= 250 || done == total) { context.startService(Intent(context, UpdateDownloadForegroundService::class.java).putExtra("done", done).putExtra("total", total)); lastProgressPublishTime = nowMs }
                        onProgress(done, total)
                    }
                }
            }
        } finally { connection.disconnect() }
        // A stream that ends early fails here but keeps the partial file and metadata, so a later
        // call can resume it.
        check(partial.length() == total) { "download length mismatch" }
        // On a hash mismatch both files are deleted, so the next attempt starts from scratch.
        if (!sha256Hex(partial).equals(artifact.sha256, ignoreCase = true)) {
            partial.delete(); metaFile.delete()
            error("download checksum mismatch")
        }
        check(partial.renameTo(finalFile)) { "unable to finalize APK" }
        metaFile.delete()
        UpdateDownloadForegroundService.stop(context)
        DownloadedApk(candidate.artifact.sha256, finalFile.length(), finalFile.absolutePath, candidate)
    }
}
