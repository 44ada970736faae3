package io.element.android.libraries.matrix.api.core

/**
 * A Matrix room alias, such as `#garden:example.org`.
 */
@JvmInline
value class RoomAlias(val value: String)
