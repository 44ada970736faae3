/*
 * Renders one text button of the app update dialog and wires it to an AppUpdateDialogClick whose
 * action number differs from this class's own. Action 0 and the else branch show the cancel label
 * and stop a download before dismissing. Action 2 shows the later label and only dismisses. Action
 * 1 shows the later label and hands a Failed candidate to candidateJob. Each handler is built
 * inside remember keyed on scope, coordinator and state, so recomposition reuses it until one of
 * those changes.
 */
package io.element.android.appnav

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import info.birdchat.app.R
import io.element.android.libraries.appupdate.api.AppUpdateCoordinator
import io.element.android.libraries.appupdate.api.AppUpdateState
import io.element.android.libraries.designsystem.theme.components.TextButton
import kotlinx.coroutines.CoroutineScope

/**
 * Button content of the app update dialog; [action] selects the label and the click handler.
 */
class AppUpdateDialogDismissButton(
    private val action: Int,
    private val scope: CoroutineScope,
    private val coordinator: AppUpdateCoordinator,
    private val state: AppUpdateState,
) {
    /**
     * This constructor selects action 1, the later button for a Failed state.
     */
    constructor(
        state: AppUpdateState,
        scope: CoroutineScope,
        coordinator: AppUpdateCoordinator,
    ) : this(
        action = 1,
        scope = scope,
        coordinator = coordinator,
        state = state,
    )

    @Composable
    operator fun invoke() {
        when (this.action) {
            // Click action 5 becomes code 1, which cancels the download and dismisses an
            // AwaitingInstallPermission candidate.
            0 -> {
                TextButton(
                    text = stringResource(id = R.string.screen_app_update_cancel),
                    onClick = remember(
                        this.scope,
                        this.coordinator,
                        this.state,
                    ) {
                        AppUpdateDialogClick(
                            action = 5,
                            scope = this.scope,
                            coordinator = this.coordinator,
                            state = this.state,
                        )
                    },
                )
            }
            // The key order here differs from the other branches but has no effect, since each
            // call site compares its keys with its own previous values. Click action 4 requires a
            // Failed state.
            1 -> {
                TextButton(
                    text = stringResource(id = R.string.screen_app_update_later),
                    onClick = remember(
                        this.state,
                        this.scope,
                        this.coordinator,
                    ) {
                        AppUpdateDialogClick(
                            action = 4,
                            scope = this.scope,
                            coordinator = this.coordinator,
                            state = this.state,
                        )
                    },
                )
            }
            // Click action 3 passes code 3, which dismisses an Available candidate without
            // cancelling anything.
            2 -> {
                TextButton(
                    text = stringResource(id = R.string.screen_app_update_later),
                    onClick = remember(
                        this.scope,
                        this.coordinator,
                        this.state,
                    ) {
                        AppUpdateDialogClick(
                            action = 3,
                            scope = this.scope,
                            coordinator = this.coordinator,
                            state = this.state,
                        )
                    },
                )
            }
            else -> {
                // For any other action, click action 6 becomes code 5, which cancels the download
                // and dismisses a Downloading candidate.
                TextButton(
                    text = stringResource(id = R.string.screen_app_update_cancel),
                    onClick = remember(
                        this.scope,
                        this.coordinator,
                        this.state,
                    ) {
                        AppUpdateDialogClick(
                            action = 6,
                            scope = this.scope,
                            coordinator = this.coordinator,
                            state = this.state,
                        )
                    },
                )
            }
        }
    }
}
