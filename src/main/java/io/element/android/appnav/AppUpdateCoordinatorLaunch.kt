/*
 * Starts one coordinator coroutine in the stored scope each time it is invoked. classId picks
 * which AlertOrContentCoordinatorAction variant is passed as the coroutine body.
 */
package io.element.android.appnav

import io.element.android.libraries.appupdate.api.AppUpdateCoordinator

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Launches one coordinator action in the given scope; classId selects which one.
class AppUpdateCoordinatorLaunch : Function0<Unit> {
    /**
     * Values 0, 1, 2 and 3 map to action variants 2, 3, 4 and 0; any other value maps to 1.
     */
    val classId: Int
    val scope: CoroutineScope
    val coordinator: AppUpdateCoordinator

    constructor(scope: CoroutineScope, coordinator: AppUpdateCoordinator, classId: Int) {
        this.classId = classId
        this.scope = scope
        this.coordinator = coordinator
    }

    /**
     * Returns as soon as the coroutine is launched. The Job is not kept, so callers can neither
     * wait for it nor cancel it except through the scope.
     */
    override fun invoke() {
        when (classId) {
            0 -> {
                scope.launch(block = AlertOrContentCoordinatorAction(coordinator, null, 2))
                return
            }
            1 -> {
                scope.launch(block = AlertOrContentCoordinatorAction(coordinator, null, 3))
                return
            }
            2 -> {
                scope.launch(block = AlertOrContentCoordinatorAction(coordinator, null, 4))
                return
            }
            3 -> {
                scope.launch(block = AlertOrContentCoordinatorAction(coordinator, null, 0))
                return
            }
            else -> {
                scope.launch(block = AlertOrContentCoordinatorAction(coordinator, null, 1))
                return
            }
        }
    }
}
