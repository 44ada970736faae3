/*
 * Finds the joined room for roomId and shows a spinner until it is found. It then hands the room
 * to a RoomDetailsPresenter and draws the state that presenter returns.
 */
package io.element.android.features.roomdetails.impl

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import io.element.android.libraries.designsystem.theme.components.CircularProgressIndicator
import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The details screen of the joined room [roomId] of [client]'s session, once the room is found.
 */
@Composable
fun RoomDetailsScreen(client: RustMatrixClient, roomId: RoomId, modifier: Modifier = Modifier) {
    // Keyed on roomId, so a new id restarts the lookup. A lookup that throws yields null, which
    // keeps the spinner on screen.
    val room by produceState<JoinedRustRoom?>(null, roomId) {
        value = withContext(Dispatchers.Main.immediate) { runCatching { client.getJoinedRoom(roomId) }.getOrNull() }
    }
    val joinedRoom = room
    if (joinedRoom == null) {
        Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
    } else {
        // One presenter per joined room, kept across recompositions so every present() call goes
        // to the same object.
        val presenter = remember(joinedRoom) { RoomDetailsPresenter(client, joinedRoom) }
        RoomDetailsView(presenter.present(), modifier)
    }
}
