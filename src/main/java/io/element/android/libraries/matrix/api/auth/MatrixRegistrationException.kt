package io.element.android.libraries.matrix.api.auth

/**
 * A registration call failed; [errcode] is the homeserver's Matrix error code when it sent one.
 */
class MatrixRegistrationException(
    val errcode: String?,
    message: String,
    val type: RegistrationErrorType?,
    cause: Throwable?,
) : Exception(message, cause)
