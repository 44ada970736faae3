package io.element.android.libraries.matrix.api.core

import java.io.Serializable

/**
 * A Matrix user id, such as `@alice:example.org`.
 */
@JvmInline
value class UserId(val value: String) : Serializable {
    override fun toString(): String = value
}

/**
 * A signed-in session is named by its user's id.
 */
typealias SessionId = UserId
