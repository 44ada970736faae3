package io.element.android.libraries.matrix.api.core

/**
 * Checks of Matrix identifiers.
 */
object MatrixPatterns {
    private const val MAX_ID_LENGTH = 255

    // A localpart of the historical user id grammar, then a server name: a host with an optional port.
    private val USER_ID_REGEX = Regex("^@[\\x21-\\x39\\x3B-\\x7E]+:(\\[[0-9A-Fa-f:.]+]|[A-Za-z0-9.-]+)(:[0-9]{1,5})?$")

    fun isUserId(str: String?): Boolean = str != null && str.length <= MAX_ID_LENGTH && USER_ID_REGEX.matches(str)
}
