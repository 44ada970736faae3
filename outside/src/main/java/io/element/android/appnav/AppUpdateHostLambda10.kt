/*
 * Provides two composable bodies for app update text buttons, chosen by classId: 0 draws a retry
 * button and any other value draws an update button. Each branch loads its label from string
 * resources, caches a click callback built from the scope and coordinator, and passes both to
 * TextButton. The branches differ only in the label and in the number given to
 * AppUpdateCoordinatorLaunch.
 */
package io.element.android.appnav

import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.unit.DensityKt
import info.birdchat.app.R
import io.element.android.libraries.appupdate.api.AppUpdateCoordinator
import io.element.android.libraries.designsystem.theme.components.IconKt
import kotlinx.coroutines.CoroutineScope

// classId 0 renders the retry button, any other value the update button.
class AppUpdateHostLambda10(private val scope: CoroutineScope, private val coordinator: AppUpdateCoordinator, private val classId: Int) : Function2<Any?, Any?, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?, p1: Any?) {
        when (classId) {
            0 -> {
                val composer = p0 as GapComposer
                val dirty = p1 as Int
                // The low bits of dirty decide whether to draw. For example, dirty 3 passes 1 and
                // true, while dirty 2 passes 0 and false, so the composer may skip to the group
                // end.
                if (composer.shouldExecute(dirty and 1, dirty and 3 != 2)) {
                    val text = DensityKt.stringResource(R.string.screen_app_update_retry, composer)
                    // The non-short-circuit or makes both changedInstance checks always run, which
                    // keeps the remembered slots in step between compositions.
                    val changed = composer.changedInstance(scope) or composer.changedInstance(coordinator)
                    var onClick = composer.rememberedValue()
                    // The callback is rebuilt only on first composition, when the slot still holds
                    // Composer.Empty, or when scope or coordinator is a different instance.
                    if (changed || onClick === Composer.Empty) {
                        onClick = AppUpdateCoordinatorLaunch(scope, coordinator, 4)
                        composer.updateRememberedValue(onClick)
                    }
                    IconKt.TextButton(text, onClick as Function0<Unit>, null, false, null, false, false, composer, 0, 252)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val composer = p0 as GapComposer
                val dirty = p1 as Int
                if (composer.shouldExecute(dirty and 1, dirty and 3 != 2)) {
                    val text = DensityKt.stringResource(R.string.screen_app_update_update, composer)
                    val changed = composer.changedInstance(scope) or composer.changedInstance(coordinator)
                    var onClick = composer.rememberedValue()
                    if (changed || onClick === Composer.Empty) {
                        // This uses the same caching as the retry branch, but passes 3 instead of
                        // 4 to the launcher.
                        onClick = AppUpdateCoordinatorLaunch(scope, coordinator, 3)
                        composer.updateRememberedValue(onClick)
                    }
                    IconKt.TextButton(text, onClick as Function0<Unit>, null, false, null, false, false, composer, 0, 252)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
