/*
 * Copies a downloaded APK into a new PackageInstaller session and commits it, returning at once;
 * the installation outcome arrives later as a broadcast to InstallResultReceiver. A missing file,
 * or an active session already owned by this app, is refused before any session is created.
 */
package io.element.android.libraries.appupdate.impl

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import io.element.android.libraries.appupdate.api.DownloadedApk
import io.element.android.libraries.appupdate.api.InstallRequestResult
import io.element.android.libraries.appupdate.runtime.InstallResultReceiver
import java.io.File
import java.io.IOException

/**
 * Hands a verified APK to PackageInstaller in one session; the session's result reaches
 * InstallResultReceiver.
 */
class ApkInstaller(private val context: Context) {
    fun install(apk: DownloadedApk): InstallRequestResult {
        val file = apk.filePath?.let(::File)?.takeIf { it.isFile } ?: return InstallRequestResult.Unsupported
        val packageInstaller = context.packageManager.packageInstaller
        // Only one install at a time: any active session owned by this app means one is already in
        // flight.
        if (packageInstaller.mySessions.any { it.isActive }) return InstallRequestResult.AlreadyPending
        val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
        params.setSize(file.length())
        // Kept outside the try so the catch knows whether a session exists to abandon; an
        // IOException from createSession itself leaves it null.
        var createdSessionId: Int? = null
        return try {
            val sessionId = packageInstaller.createSession(params)
            createdSessionId = sessionId
            packageInstaller.openSession(sessionId).use { session ->
                session.openWrite("base.apk", 0, file.length()).use { output ->
                    file.inputStream().use { it.copyTo(output) }
                    session.fsync(output)
                }
                // The session id doubles as the PendingIntent request code, so each session gets
                // its own broadcast.
                val receiver = Intent(context, InstallResultReceiver::class.java)
                // FLAG_MUTABLE: the installer adds the status extras.
                val pending = PendingIntent.getBroadcast(context, sessionId, receiver, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
                session.commit(pending.intentSender)
            }
            InstallRequestResult.Submitted
        } catch (e: IOException) {
            createdSessionId?.let { packageInstaller.abandonSession(it) }
            InstallRequestResult.OutOfStorage
        }
    }
}
