package io.element.android.libraries.architecture

/**
 * The state of an asynchronous piece of work: not started, running, failed or done.
 */
sealed interface AsyncData<out T> {
    data object Uninitialized : AsyncData<Nothing>

    data class Loading<out T>(val prevData: T? = null) : AsyncData<T>

    data class Failure<out T>(val error: Throwable, val prevData: T? = null) : AsyncData<T>

    data class Success<out T>(val data: T) : AsyncData<T>
}
