package io.element.android.features.qrscan.impl

import kotlinx.coroutines.CoroutineScope

/**
 * The node's effect on a new action: a ready room goes to the callback, and the screen goes back
 * to idle so that it does not open the room again when shown again.
 */
fun roomReadyEffect(state: QrScanState, node: QrScanAndUserCardNode): suspend CoroutineScope.() -> Unit = {
    val action = state.action
    if (action is QrScanAction.RoomReady) {
        state.eventSink(`QrScanEvent$TryAgain`.INSTANCE)
        node.callback.onRoomSelected_iqeR7AE(action.roomId)
    }
}
