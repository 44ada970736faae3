package io.element.android.libraries.core.extensions

import kotlin.coroutines.cancellation.CancellationException

/**
 * Like [runCatching], but only for exceptions: errors propagate, and so does cancellation, so that a
 * cancelled coroutine stops instead of reporting a failure.
 */
inline fun <R> runCatchingExceptions(block: () -> R): Result<R> {
    return try {
        Result.success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
}
