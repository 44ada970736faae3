package io.element.android.libraries.matrix.impl.auth

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Runs [authenticate] at most once and then [complete] in one task that is shared by all
 * concurrent [await] callers.
 *
 * A task that failed or was cancelled is started again by the next [await].
 */
internal class PasswordLoginAttempt(
    private val scope: CoroutineScope,
    private var authenticate: suspend () -> Unit,
    private val complete: suspend () -> Any?,
) {
    private val mutex = Mutex()

    @Volatile
    private var task: Deferred<Result<Any?>>? = null

    @Volatile
    private var authenticated = false

    @Volatile
    private var completedFailure: Throwable? = null

    suspend fun await(): Result<Any?> {
        val t =
            mutex.withLock {
                val existing = task
                val alive =
                    existing != null &&
                        (!existing.isCompleted || (!existing.isCancelled && completedFailure == null))
                if (alive) {
                    existing
                } else {
                    completedFailure = null
                    val created = scope.async {
                        runCatching {
                            // Set only after authenticate returns, so a retry after complete fails
                            // skips sign-in, while a failed authenticate runs again.
                            if (!authenticated) {
                                authenticate()
                                authenticated = true
                            }
                            complete()
                        }
                            .onFailure { completedFailure = it }
                    }
                    task = created
                    created
                }
            }
        // Awaited outside the lock so other callers can take the lock and join the same task.
        return try {
            t.await()
        } catch (e: CancellationException) {
            // Rethrows when the caller itself was cancelled; otherwise only the shared task was.
            currentCoroutineContext().ensureActive()
            Result.failure(IllegalStateException("Sign-in was interrupted. Please retry.", e))
        }
    }
}
