/*
 * Renders the intro step of QR code sign-in: a page with a computer icon, a title naming the
 * desktop app, a numbered instruction list and one button whose click is handed to
 * `state.qrCodeIntroButtonClick`. The view never navigates from the button itself. It moves on
 * only when `state.canContinue` turns true, which makes a `LaunchedEffect` call the latest
 * `onContinue`. A `PermissionsView` driven by `state.cameraPermissionState` is composed next to
 * the page and carries the camera permission prompt, with text that includes `state.appName`.
 */
package io.element.android.features.login.impl.screens.qrcode.intro

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp

import info.birdchat.app.R

import io.element.android.compound.tokens.generated.CompoundIcons
import io.element.android.libraries.designsystem.atomic.organisms.NumberedListOrganism
import io.element.android.libraries.designsystem.atomic.pages.FlowStepPage
import io.element.android.libraries.designsystem.components.BigIcon
import io.element.android.libraries.designsystem.text.annotatedTextWithBold
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.permissions.api.PermissionsView

import kotlinx.collections.immutable.persistentListOf

@Composable
internal fun QrCodeIntroView(
    state: QrCodeIntroState,
    onBackClick: () -> Unit,
    onContinue: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // `rememberUpdatedState` lets the effect below, which is keyed only on `canContinue`, call the
    // newest `onContinue` the caller passed. It does this without restarting when the caller
    // supplies a new lambda.
    val currentOnContinue = rememberUpdatedState(onContinue)

    // The effect restarts only when `canContinue` changes, and it also runs on first composition.
    // If `canContinue` is already true on entry, `onContinue` fires at once. After that it fires
    // once per change to true, not on every recomposition.
    LaunchedEffect(state.canContinue) {
        if (state.canContinue) {
            currentOnContinue.value()
        }
    }

    FlowStepPage(
        modifier = modifier,
        iconStyle = BigIcon.Style.Default(ImageVector.vectorResource(R.drawable.ic_compound_computer)),
        title = stringResource(R.string.screen_qr_code_login_initial_state_title, state.desktopAppName),
        onBackClick = onBackClick,
        subtitle = stringResource(R.string.screen_qr_code_login_initial_state_subtitle),
        content = { Content(state) },
        buttons = { Buttons(state) },
    )

    // This is composed after the page in the same scope, so the page and the permission prompt
    // share this composition.
    PermissionsView(
        state = state.cameraPermissionState,
        title = stringResource(R.string.screen_qr_code_login_no_camera_permission_state_title),
        description = stringResource(R.string.screen_qr_code_login_no_camera_permission_state_description, state.appName),
        content = {
            Icon(
                imageVector = CompoundIcons.TakePhotoSolid(),
                contentDescription = null,
            )
        },
    )
}

@Composable
private fun Content(state: QrCodeIntroState) {
    // The third item looks up the action label twice: once formatted into the item text and once
    // as the text passed to `annotatedTextWithBold`. Both lookups must use the same resource so
    // that the passed text appears in the formatted string.
    NumberedListOrganism(
        modifier = Modifier.padding(start = 20.dp, top = 50.dp, end = 20.dp),
        items = persistentListOf(
            AnnotatedString(stringResource(R.string.screen_qr_code_login_initial_state_item_1, state.desktopAppName)),
            AnnotatedString(stringResource(R.string.screen_qr_code_login_initial_state_item_2)),
            annotatedTextWithBold(
                stringResource(
                    R.string.screen_qr_code_login_initial_state_item_3,
                    stringResource(R.string.screen_qr_code_login_initial_state_item_3_action),
                ),
                stringResource(R.string.screen_qr_code_login_initial_state_item_3_action),
            ),
            AnnotatedString(stringResource(R.string.screen_qr_code_login_initial_state_item_4)),
        )
    )
}

@Composable
private fun ColumnScope.Buttons(state: QrCodeIntroState) {
    Button(
        text = stringResource(R.string.screen_qr_code_login_initial_state_button_title),
        modifier = Modifier.fillMaxWidth(),
        onClick = remember(state) { { state.qrCodeIntroButtonClick() } },
    )
}
