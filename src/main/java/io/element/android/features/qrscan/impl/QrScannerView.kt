/*
 * Draws the QR screen from a QrScanState and turns every user action into an event on
 * state.eventSink, so nothing here changes the state directly. QrScanAndUserCardView chooses
 * between the user card and the scanner from mode and scannerOnly. Inside the scanner it chooses
 * what to show from state.action. Scanner feeds two sources into the same QrCodeScanned event: the
 * camera view, and a gallery image decoded in a coroutine. qrCodeBitmap turns the user's QR data
 * into the pixels the user card shows.
 */
package io.element.android.features.qrscan.impl

import android.graphics.Bitmap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import info.birdchat.app.R
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.CircularProgressIndicator
import io.element.android.libraries.designsystem.theme.components.OutlinedButton
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import io.element.android.libraries.permissions.api.PermissionsEvents
import io.element.android.libraries.qrcode.QrCodeCameraView
import io.element.android.libraries.qrcode.QrCodeImageDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The QR screen: the user's own code (the user card), or the scanner (camera, or an image from the
 * gallery), and the outcome of a scan. With [scannerOnly] the user card is not offered.
 */
@Composable
fun QrScanAndUserCardView(
    state: QrScanState,
    onDone: () -> Unit,
    modifier: Modifier,
    scannerOnly: Boolean,
) {
    // scannerOnly wins over mode: with it set, a state still in UserCard mode shows the scanner.
    val showUserCard = !scannerOnly && state.mode == QrScanMode.UserCard
    Column(
        modifier = modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(text = stringResource(R.string.screen_qr_scan_title))
            TextButton(text = stringResource(R.string.screen_qr_scan_close), onClick = onDone)
        }
        // The switch between the user's code and the scanner is offered only when the user card
        // may be shown and the site enables user QR codes.
        if (!scannerOnly && state.capabilities.userQr.enabled) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedButton(text = stringResource(R.string.screen_qr_scan_my_code), onClick = { state.eventSink(`QrScanEvent$ShowUserCard`.INSTANCE) })
                OutlinedButton(text = stringResource(R.string.screen_qr_scan_scan), onClick = { state.eventSink(`QrScanEvent$ShowScanner`.INSTANCE) })
            }
        }
        when {
            showUserCard -> UserCard(state)
            else -> when (val action = state.action) {
                // RoomReady draws the scanner just as Idle does. roomReadyEffect sends TryAgain
                // and hands the room on, so the screen is already back at the scanner.
                QrScanAction.Idle, is QrScanAction.RoomReady -> Scanner(state)
                QrScanAction.Processing -> CircularProgressIndicator()
                is QrScanAction.Failure -> {
                    Text(text = stringResource(action.error.messageRes()))
                    Button(text = stringResource(R.string.screen_qr_scan_try_again), onClick = { state.eventSink(`QrScanEvent$TryAgain`.INSTANCE) })
                }
            }
        }
    }
}

@Composable
private fun UserCard(state: QrScanState) {
    // Without QR data nothing is drawn, not even the user id or the hint.
    val data = state.userQrData ?: return
    // Keyed on data, so the 480 by 480 encoding runs again only when the data changes, not on each
    // recomposition.
    val bitmap = remember(data) { qrCodeBitmap(data) }
    Image(
        bitmap = bitmap.asImageBitmap(),
        contentDescription = data,
        modifier = Modifier.size(240.dp).testTag("user_qr_code"),
        filterQuality = FilterQuality.None,
    )
    Text(text = state.userId)
    Text(text = stringResource(R.string.screen_qr_scan_user_card_hint))
}

@Composable
private fun Scanner(state: QrScanState) {
    val context = LocalContext.current
    // The decoded image's event is sent on the main thread, whichever dispatcher runs the composition.
    val scope = rememberCoroutineScope { Dispatchers.Main.immediate }
    val decoder = remember { QrCodeImageDecoder(context, CoroutineDispatchers()) }
    // The picker returns a null uri when the user backs out, and then no event is sent.
    val pickImage = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            scope.launch {
                val data = decoder.decode(uri)
                // A decoded image goes through the same QrCodeScanned event as a camera scan. An
                // image with no readable code sends GalleryImageHasNoQrCode instead.
                state.eventSink(if (data != null) `QrScanEvent$QrCodeScanned`(data) else `QrScanEvent$GalleryImageHasNoQrCode`.INSTANCE)
            }
        }
    }
    // Without camera permission, the camera view is replaced by the Permission error text and a
    // button that asks the permission state to request it.
    if (state.cameraPermissionState.permissionGranted) {
        QrCodeCameraView(
            onScanQrCode = { state.eventSink(`QrScanEvent$QrCodeScanned`(it)) },
            modifier = Modifier.size(240.dp),
        )
    } else {
        Text(text = stringResource(QrScanError.Permission.messageRes()))
        OutlinedButton(
            text = stringResource(R.string.screen_qr_scan_allow_camera),
            onClick = { state.cameraPermissionState.eventSink(PermissionsEvents.RequestPermissions) },
        )
    }
    // Picking an image is offered with or without camera permission.
    Button(text = stringResource(R.string.screen_qr_scan_pick_image), onClick = { pickImage.launch("image/*") })
}

/** The QR code of [data], with the quiet zone around it. */
internal fun qrCodeBitmap(data: String): Bitmap {
    val matrix = QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, 480, 480)
    // Pixels are laid out row by row: index i is column i % width and row i / width. With width
    // 480, i = 481 is the module bit at (1, 1).
    val pixels = IntArray(matrix.width * matrix.height) { i ->
        if (matrix.get(i % matrix.width, i / matrix.width)) android.graphics.Color.BLACK else android.graphics.Color.WHITE
    }
    return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
}
