package io.element.android.libraries.matrix.impl.paths

import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.paths.SessionPaths
import java.io.File

/** Gives each session its own directory below the app's files and cache directories. */
class SessionPathsFactory(private val baseDirectory: File, private val cacheBaseDirectory: File) {
    fun create(sessionId: SessionId): SessionPaths {
        val name = sessionId.value.replace(Regex("[^A-Za-z0-9._-]"), "_")
        return SessionPaths(File(baseDirectory, "sessions/$name"), File(cacheBaseDirectory, "sessions/$name"))
    }
}
