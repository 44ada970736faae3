package io.element.android.features.roomaliasresolver.impl

/**
 * Why a room alias could not be resolved.
 */
sealed class RoomAliasResolverFailures : Exception() {
    /** No room has the alias. */
    object UnknownAlias : RoomAliasResolverFailures()
}
