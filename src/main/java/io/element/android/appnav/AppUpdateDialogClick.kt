/*
 * Turns a dialog button press into a coroutine on the given scope that runs one coordinator step
 * for the captured state. invoke translates its own action number into the code that
 * alertOrContentAction understands, so the two numberings differ: for example, action 1 becomes
 * code 4 and action 5 becomes code 1. Only action 4 bypasses that function, handing a Failed
 * candidate to candidateJob instead. Every invoke launches a new coroutine except action 4 with a
 * null candidate, so repeated clicks can start overlapping jobs.
 */
package io.element.android.appnav

import io.element.android.libraries.appupdate.api.AppUpdateCoordinator
import io.element.android.libraries.appupdate.api.AppUpdateState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Click handler for the app update dialog buttons; [action] selects which coordinator call is launched.
 */
class AppUpdateDialogClick(
    private val action: Int,
    private val scope: CoroutineScope,
    private val coordinator: AppUpdateCoordinator,
    private val state: AppUpdateState,
) : () -> Unit {
    /**
     * Secondary constructors differ only in parameter order: this state-first one selects action
     * 4, while the scope-first overload selects action 7.
     */
    constructor(
        state: AppUpdateState,
        scope: CoroutineScope,
        coordinator: AppUpdateCoordinator,
    ) : this(
        action = 4,
        scope = scope,
        coordinator = coordinator,
        state = state,
    )

    /**
     * Action 7 falls to the else branch of invoke, which passes code 2 and dismisses a Failed
     * candidate when it is non-null.
     */
    constructor(
        scope: CoroutineScope,
        state: AppUpdateState,
        coordinator: AppUpdateCoordinator,
    ) : this(
        action = 7,
        scope = scope,
        coordinator = coordinator,
        state = state,
    )

    override fun invoke(): Unit {
        when (this.action) {
            0 -> {
                this.scope.launch {
                    alertOrContentAction(
                        coordinator = this@AppUpdateDialogClick.coordinator,
                        state = this@AppUpdateDialogClick.state,
                        action = 0,
                    )
                }
            }
            // Action 1 maps to code 4, which lands in that function's else branch: cancel the
            // download, then dismiss a Downloading candidate.
            1 -> {
                this.scope.launch {
                    alertOrContentAction(
                        coordinator = this@AppUpdateDialogClick.coordinator,
                        state = this@AppUpdateDialogClick.state,
                        action = 4,
                    )
                }
            }
            // Action 2 maps to code 6: cancel the download, then dismiss an
            // AwaitingInstallPermission candidate.
            2 -> {
                this.scope.launch {
                    alertOrContentAction(
                        coordinator = this@AppUpdateDialogClick.coordinator,
                        state = this@AppUpdateDialogClick.state,
                        action = 6,
                    )
                }
            }
            3 -> {
                this.scope.launch {
                    alertOrContentAction(
                        coordinator = this@AppUpdateDialogClick.coordinator,
                        state = this@AppUpdateDialogClick.state,
                        action = 3,
                    )
                }
            }
            // The Failed cast and the null check run synchronously before any launch. A null
            // candidate returns without starting a coroutine, and a state that is not Failed
            // throws from invoke itself.
            4 -> {
                val candidate = (this.state as AppUpdateState.Failed).candidate
                if (candidate == null) {
                    return
                }
                this.scope.launch {
                    candidateJob(
                        coordinator = this@AppUpdateDialogClick.coordinator,
                        candidate = candidate,
                        action = 7,
                    )
                }
            }
            5 -> {
                this.scope.launch {
                    alertOrContentAction(
                        coordinator = this@AppUpdateDialogClick.coordinator,
                        state = this@AppUpdateDialogClick.state,
                        action = 1,
                    )
                }
            }
            6 -> {
                this.scope.launch {
                    alertOrContentAction(
                        coordinator = this@AppUpdateDialogClick.coordinator,
                        state = this@AppUpdateDialogClick.state,
                        action = 5,
                    )
                }
            }
            else -> {
                this.scope.launch {
                    alertOrContentAction(
                        coordinator = this@AppUpdateDialogClick.coordinator,
                        state = this@AppUpdateDialogClick.state,
                        action = 2,
                    )
                }
            }
        }
    }
}
