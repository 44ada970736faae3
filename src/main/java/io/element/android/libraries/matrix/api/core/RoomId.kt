package io.element.android.libraries.matrix.api.core

import java.io.Serializable

/**
 * A Matrix room id, such as `!abc:example.org`.
 */
@JvmInline
value class RoomId(val value: String) : Serializable {
    override fun toString(): String = value
}
