package io.element.android.libraries.matrix.api.exception

import java.io.IOException

/**
 * A failed call of the session's client: the homeserver answered with a Matrix error, or the call
 * didn't get an answer.
 */
sealed class ClientException(message: String, cause: Throwable?) : Exception(message, cause) {
    class MatrixApi(val kind: ErrorKind, val code: String, message: String) : ClientException(message, null)

    class Generic(message: String, cause: Throwable?) : ClientException(message, cause)
}

enum class ErrorKind {
    NotFound,
    Unknown;

    companion object {
        fun fromErrcode(errcode: String): ErrorKind = if (errcode == "M_NOT_FOUND") NotFound else Unknown
    }
}

/** True when the call failed for want of a connection rather than by the homeserver's answer. */
fun ClientException.isNetworkError(): Boolean = this is ClientException.Generic && cause is IOException
