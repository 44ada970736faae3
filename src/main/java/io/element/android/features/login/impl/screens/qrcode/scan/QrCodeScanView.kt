/*
 * Shows the scan step: a square camera preview while the state is scanning, and after a failed
 * read an error line and a scan-again button. Scanned bytes go to the presenter as QrCodeScanned.
 * A successful result is handed to the caller from an effect, not during composition.
 */
package io.element.android.features.login.impl.screens.qrcode.scan

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import info.birdchat.app.R
import io.element.android.compound.theme.ElementTheme
import io.element.android.compound.tokens.generated.CompoundIcons
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.designsystem.atomic.pages.FlowStepPage
import io.element.android.libraries.designsystem.components.BigIcon
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.matrix.api.auth.qrlogin.MatrixQrCodeLoginData
import io.element.android.libraries.qrcode.QrCodeCameraView

/**
 * The camera looks for the other device's sign-in QR code; a sign-in code goes to
 * [onQrCodeDataReady] once, another code shows an error and lets the user scan again.
 */
@Composable
fun QrCodeScanView(
    state: QrCodeScanState,
    onBackClick: () -> Unit,
    onQrCodeDataReady: (MatrixQrCodeLoginData) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Holds the latest callback, so the effect below, which restarts only when the action changes,
    // never calls a stale lambda.
    val currentOnQrCodeDataReady = rememberUpdatedState(onQrCodeDataReady)
    val action = state.authenticationAction
    // Keyed on the action, so a given Success fires the callback once. Recompositions with the
    // same result do not repeat it.
    LaunchedEffect(action) {
        if (action is AsyncData.Success) currentOnQrCodeDataReady.value(action.data)
    }
    FlowStepPage(
        modifier = modifier,
        iconStyle = BigIcon.Style.Default(CompoundIcons.TakePhotoSolid()),
        title = stringResource(R.string.screen_qr_code_login_scanning_state_title),
        onBackClick = onBackClick,
        content = {
            Box(modifier = Modifier.padding(top = 24.dp).fillMaxWidth().aspectRatio(1f)) {
                // The camera view leaves composition when scanning stops, so no more codes arrive
                // after a result. The surrounding box keeps its square size, so the layout does
                // not jump.
                if (state.isScanning) {
                    QrCodeCameraView(
                        onScanQrCode = { state.eventSink(QrCodeScanEvents.QrCodeScanned(it)) },
                        modifier = Modifier.fillMaxWidth().aspectRatio(1f),
                    )
                }
            }
            if (action is AsyncData.Failure) {
                Text(
                    text = stringResource(R.string.screen_qr_code_login_invalid_scan_state_subtitle),
                    color = ElementTheme.colors.textCriticalPrimary,
                    modifier = Modifier.padding(top = 16.dp),
                )
            }
        },
        buttons = {
            if (action is AsyncData.Failure) {
                // Shown only for a failure. TryAgain resets the action to Uninitialized, which
                // brings the camera back.
                Button(
                    text = stringResource(R.string.screen_qr_code_login_scan_again),
                    onClick = { state.eventSink(QrCodeScanEvents.TryAgain) },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        },
    )
}
