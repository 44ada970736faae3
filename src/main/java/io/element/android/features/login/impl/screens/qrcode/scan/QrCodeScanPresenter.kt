/*
 * Turns scanned QR bytes into sign-in data through the injected parser, and exposes the outcome as
 * an AsyncData together with an event sink. Scanning stays on only while the outcome is
 * Uninitialized, and TryAgain returns it there.
 */
package io.element.android.features.login.impl.screens.qrcode.scan

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.auth.qrlogin.MatrixQrCodeLoginData

/** Reads a scanned QR code as sign-in data with [parseQrCodeData]; a code that is none is an error. */
class QrCodeScanPresenter(
    private val parseQrCodeData: (ByteArray) -> MatrixQrCodeLoginData?,
) : Presenter<QrCodeScanState> {
    @Composable
    override fun present(): QrCodeScanState {
        var action by remember { mutableStateOf<AsyncData<MatrixQrCodeLoginData>>(AsyncData.Uninitialized) }
        fun handleEvent(event: QrCodeScanEvents) {
            when (event) {
                is QrCodeScanEvents.QrCodeScanned -> if (action !is AsyncData.Success) {
                    // The guard above ignores scans once a code has parsed, so the first good code
                    // wins. A null from the parser becomes a Failure, which also stops scanning
                    // until TryAgain.
                    action = parseQrCodeData(event.code)?.let { AsyncData.Success(it) }
                        ?: AsyncData.Failure(IllegalArgumentException("Not a sign-in QR code"))
                }
                QrCodeScanEvents.TryAgain -> action = AsyncData.Uninitialized
            }
        }
        return QrCodeScanState(
            isScanning = action is AsyncData.Uninitialized,
            authenticationAction = action,
            eventSink = ::handleEvent,
        )
    }
}
