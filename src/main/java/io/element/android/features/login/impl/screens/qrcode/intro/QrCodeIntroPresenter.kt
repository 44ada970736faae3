/*
 * Builds the QR sign-in intro's state from the build's application name and from the camera
 * permission presenter. The intro button records that a scan was asked for. If the camera is not
 * yet allowed, the button also asks the permission presenter to request it. canContinue turns true
 * only once both hold, so granting the permission alone never moves the intro on.
 */
package io.element.android.features.login.impl.screens.qrcode.intro

import android.Manifest
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.permissions.api.PermissionsEvents
import io.element.android.libraries.permissions.impl.DefaultPermissionsPresenter

/**
 * The intro's button asks for the camera when the app may not use it yet; the intro continues once
 * the camera is allowed.
 */
class QrCodeIntroPresenter(
    private val buildMeta: BuildMeta,
    permissionsPresenterFactory: DefaultPermissionsPresenter.Factory,
) : Presenter<QrCodeIntroState> {
    /**
     * Created once per presenter instance, so the same permission presenter and its state are
     * reused on every run of present.
     */
    private val cameraPermissionPresenter = permissionsPresenterFactory.create(Manifest.permission.CAMERA)

    @Composable
    override fun present(): QrCodeIntroState {
        val cameraPermissionState = cameraPermissionPresenter.present()
        // Remembered, so a click made before the grant still counts when the grant arrives later
        // and present runs again.
        var scanRequested by remember { mutableStateOf(false) }
        return QrCodeIntroState(
            desktopAppName = buildMeta.applicationName,
            appName = buildMeta.applicationName,
            cameraPermissionState = cameraPermissionState,
            canContinue = scanRequested && cameraPermissionState.permissionGranted,
            onIntroButtonClick = {
                scanRequested = true
                if (!cameraPermissionState.permissionGranted) {
                    cameraPermissionState.eventSink(PermissionsEvents.RequestPermissions)
                }
            },
        )
    }
}
