/*
 * Checks alias resolution through the client of a session signed in against a local homeserver. A
 * room is created with an alias through the client's raw API, and the resolve lambda is then run
 * both for that alias and for one that was never created. The known alias must give the created
 * room's id with the server list ["localhost"]. The unknown one must fail, and the value it fails
 * with must equal UnknownAlias.
 */
package io.element.android.features.roomaliasresolver.impl

import androidx.test.core.app.ApplicationProvider
import io.element.android.libraries.matrix.api.core.RoomAlias
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.stubs.StubHomeserver
import io.element.android.x.ElementXApplication
import io.element.android.x.storeSignedInSession
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RoomAliasResolverTest {
    private val server = StubHomeserver().start()

    @After
    fun stop() = server.stop()

    @Test
    fun aKnownAliasGivesItsRoomAndAnUnknownOneFails() = runBlocking {
        val session = server.storeSignedInSession("iris")
        val app = ApplicationProvider.getApplicationContext<ElementXApplication>()
        val client = app.matrixClientProvider.getOrRestore(SessionId(session.userId)).getOrThrow() as RustMatrixClient
        // room_alias_name "garden" on the server localhost yields the alias #garden:localhost
        // resolved below; the response's room_id is the id expected for it.
        val created = client.execute("POST", "_matrix/client/v3/createRoom", buildJsonObject { put("room_alias_name", "garden") })

        val resolved = RoomAliasResolverPresenterResolveAliasLambda(client, RoomAlias("#garden:localhost")).resolve()
        assertEquals(RoomId(created["room_id"]!!.jsonPrimitive.content), resolved.roomId)
        assertEquals(listOf("localhost"), resolved.servers)
        // runCatching keeps the failure as a value, so the exact object thrown can be compared,
        // not only its type.
        val unknown = runCatching { RoomAliasResolverPresenterResolveAliasLambda(client, RoomAlias("#pond:localhost")).resolve() }
        assertEquals(RoomAliasResolverFailures.UnknownAlias, unknown.exceptionOrNull())
    }
}
