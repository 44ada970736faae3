package io.element.android.appnav

import android.content.Context
import io.element.android.libraries.matrix.api.paths.SessionPaths
import kotlinx.serialization.json.Json
import java.io.File
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/** The stored pending key exists but can't be read. */
class PendingRecoveryKeyStoreException(message: String, cause: Throwable? = null) : Exception(message, cause)

/**
 * Keeps a session's [PendingRecoveryKey] in its file directory, encrypted with AES-GCM under a key
 * of this installation (kept in the app's no-backup directory, so the record is useless elsewhere).
 */
class EncryptedPendingRecoveryKeyStore(private val context: Context) {
    private val random = SecureRandom()

    fun save(paths: SessionPaths, pending: PendingRecoveryKey) {
        val iv = ByteArray(IV_SIZE).also(random::nextBytes)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(), GCMParameterSpec(TAG_BITS, iv))
        val encrypted = cipher.doFinal(Json.encodeToString(PendingRecoveryKey.serializer(), pending).toByteArray())
        paths.fileDirectory.mkdirs()
        val target = file(paths)
        val temp = File(target.path + ".tmp")
        temp.writeBytes(iv + encrypted)
        check(temp.renameTo(target)) { "Could not store the pending recovery key" }
    }

    /** The stored record, or null when there is none; [PendingRecoveryKeyStoreException] when it is unreadable. */
    fun load(paths: SessionPaths): PendingRecoveryKey? {
        val file = file(paths)
        if (!file.exists()) return null
        return try {
            val bytes = file.readBytes()
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, secretKey(), GCMParameterSpec(TAG_BITS, bytes, 0, IV_SIZE))
            val json = cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE).decodeToString()
            Json.decodeFromString(PendingRecoveryKey.serializer(), json)
        } catch (e: Exception) {
            throw PendingRecoveryKeyStoreException("The pending recovery key can't be read", e)
        }
    }

    /** Sets the stored record aside (kept, no longer loaded). */
    fun quarantine(paths: SessionPaths) {
        val file = file(paths)
        if (file.exists()) file.renameTo(File(paths.fileDirectory, "$FILE_NAME.quarantined-${System.currentTimeMillis()}"))
    }

    private fun file(paths: SessionPaths) = File(paths.fileDirectory, FILE_NAME)

    @Synchronized
    private fun secretKey(): SecretKeySpec {
        val keyFile = File(context.noBackupFilesDir, "pending-recovery-key.key")
        if (!keyFile.exists()) {
            keyFile.parentFile?.mkdirs()
            keyFile.writeBytes(ByteArray(32).also(random::nextBytes))
        }
        return SecretKeySpec(keyFile.readBytes(), "AES")
    }

    private companion object {
        const val FILE_NAME = "pending-recovery-key"
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val IV_SIZE = 12
        const val TAG_BITS = 128
    }
}
