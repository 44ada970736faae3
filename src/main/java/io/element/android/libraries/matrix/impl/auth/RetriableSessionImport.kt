package io.element.android.libraries.matrix.impl.auth

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Runs the import steps ([restore], [create], [prepare], the [observers] and [persist]) under
 * [mutex]. Each step that has already succeeded is skipped by later [run] calls, so a failed
 * [run] can be retried without repeating earlier steps.
 *
 * The client created by [create] is kept on this instance, also when a later step throws, so
 * retries reuse the same client.
 */
internal class RetriableSessionImport<T>(
    private val restore: suspend () -> Unit,
    private val create: suspend () -> T,
    private val prepare: suspend T.() -> Unit,
    private val persist: suspend () -> Unit,
    private val observers: List<(T) -> Unit>,
) {
    private val mutex = Mutex()

    private var restored = false

    private var client: T? = null

    private var prepared = false

    private var persisted = false

    private var publishedObservers = 0

    suspend fun run(): T {
        val work = observers
        return mutex.withLock {
            if (!restored) restore()
            // Each flag is set only after its step returns, so a step that throws runs again on
            // the next run.
            restored = true
            val imported: T = client ?: create().also { client = it }
            if (!prepared) prepare(imported)
            prepared = true
            // The counter passes an observer only after it returns: if the second of three throws,
            // a retry skips the first and calls the second again.
            while (publishedObservers < work.size) {
                work[publishedObservers](imported)
                publishedObservers += 1
            }
            if (!persisted) persist()
            persisted = true
            imported
        }
    }
}
