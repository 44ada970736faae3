/*
 * Scan flow states: idle, processing, a room id once ready, or a failure with its QrScanError.
 */
package io.element.android.features.qrscan.impl

sealed interface QrScanAction {
    data object Idle : QrScanAction
    data object Processing : QrScanAction
    data class RoomReady(val roomId: String) : QrScanAction
    data class Failure(val error: QrScanError) : QrScanAction
}
