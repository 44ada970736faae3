package io.element.android.features.login.impl.screens.qrcode.intro

import io.element.android.libraries.permissions.api.PermissionsState

/**
 * The QR-code sign-in intro: its steps name the apps, and it can continue once the camera may be
 * used and the user asked to scan.
 */
data class QrCodeIntroState(
    val desktopAppName: String,
    val appName: String,
    val cameraPermissionState: PermissionsState,
    val canContinue: Boolean,
    private val onIntroButtonClick: () -> Unit,
) {
    fun qrCodeIntroButtonClick() = onIntroButtonClick()
}
