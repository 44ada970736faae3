/*
 * Resolves a room alias through the Matrix client within a fixed time limit, turning a timeout
 * into a TimeoutException and an empty result into an unknown-alias failure.
 */
package io.element.android.features.roomaliasresolver.impl

import io.element.android.libraries.matrix.api.MatrixClient
import io.element.android.libraries.matrix.api.core.RoomAlias
import io.element.android.libraries.matrix.api.room.alias.ResolvedRoomAlias
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.jvm.optionals.getOrNull
import kotlin.time.Duration.Companion.seconds

private const val ROOM_ALIAS_RESOLVER_TIMEOUT_SECONDS = 10

/**
 * Resolves [alias], giving up with a [TimeoutException] after 10 seconds.
 */
internal class RoomAliasResolverPresenterResolveAliasLambda(
    private val sdkClient: MatrixClient,
    private val alias: RoomAlias,
) {
    suspend fun resolve(): ResolvedRoomAlias {
        // withTimeoutOrNull yields null once the limit passes, and the elvis turns that null into
        // a TimeoutException.
        val resolutionResult = withTimeoutOrNull(ROOM_ALIAS_RESOLVER_TIMEOUT_SECONDS.seconds) {
            sdkClient.resolveRoomAlias(alias)
        } ?: throw TimeoutException("Timed out while resolving ${alias.value}")
        // getOrThrow rethrows the client's failure, and an empty Optional becomes null, which maps
        // to UnknownAlias.
        return resolutionResult.getOrThrow().getOrNull()
            ?: throw RoomAliasResolverFailures.UnknownAlias
    }
}
