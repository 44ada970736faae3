/*
 * Scans camera frames in an effect started once. Each frame is wrapped as a full-frame luminance
 * source and decoded on the default dispatcher. Scanning stops at the first frame that yields a
 * code, and the callback receives its bytes. The composable itself draws only a black box.
 */
package io.element.android.libraries.qrcode

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.google.zxing.PlanarYUVLuminanceSource
import io.element.android.stubs.camera.StubCamera
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.withContext

/**
 * The camera's preview; its frames (from the camera stand-in, stubs/app) are decoded until one
 * holds a QR code, whose bytes go to [onScanQrCode] once.
 */
@Composable
fun QrCodeCameraView(
    onScanQrCode: (ByteArray) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Holds the newest callback, so a recomposition with a new lambda neither restarts the scan
    // nor sends the result to a stale one.
    val currentOnScanQrCode = rememberUpdatedState(onScanQrCode)
    LaunchedEffect(Unit) {
        // Frames that hold no code map to null and are dropped, and first() ends the collection
        // after one decoded frame.
        val data = StubCamera.frames.mapNotNull { frame ->
            withContext(Dispatchers.Default) {
                QrCodeImageDecoder.decode(
                    PlanarYUVLuminanceSource(frame.luminance, frame.width, frame.height, 0, 0, frame.width, frame.height, false),
                )
            }
        }.first()
        currentOnScanQrCode.value(data)
    }
    Box(modifier = modifier.background(Color.Black))
}
