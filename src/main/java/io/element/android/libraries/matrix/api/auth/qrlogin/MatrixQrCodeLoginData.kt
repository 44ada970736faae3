package io.element.android.libraries.matrix.api.auth.qrlogin

/**
 * The data a sign-in QR code shown by another signed-in device carries; the QR login exchange
 * reads it.
 */
interface MatrixQrCodeLoginData {
    /** The homeserver the other device is signed in on. */
    val homeserverUrl: String
}
