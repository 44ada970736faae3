package io.element.android.features.login.impl.screens.qrcode.scan

import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.matrix.api.auth.qrlogin.MatrixQrCodeLoginData

/** What the camera's last QR code gave: nothing yet, a sign-in code, or a code that is none. */
data class QrCodeScanState(
    val isScanning: Boolean,
    val authenticationAction: AsyncData<MatrixQrCodeLoginData>,
    val eventSink: (QrCodeScanEvents) -> Unit,
)

sealed interface QrCodeScanEvents {
    class QrCodeScanned(val code: ByteArray) : QrCodeScanEvents

    data object TryAgain : QrCodeScanEvents
}
