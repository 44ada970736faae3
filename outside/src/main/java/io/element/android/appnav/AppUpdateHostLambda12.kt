/*
 * Provides three composable text bodies for an app update host, chosen by classId, and each one
 * reads a different AppUpdateState subtype. 0 shows the failure message, 1 shows the availability
 * title and any other value shows the download progress. The caller must pair classId with the
 * matching state, because each branch casts state and a mismatch throws ClassCastException.
 */
package io.element.android.appnav

import androidx.compose.runtime.GapComposer
import androidx.compose.ui.unit.DensityKt
import info.birdchat.app.R
import io.element.android.libraries.appupdate.api.AppUpdateState
import io.element.android.libraries.appupdate.api.UpdateKind
import io.element.android.libraries.designsystem.theme.components.TextKt

// classId 0 renders the failure text, 1 the availability title, any other value the download progress.
class AppUpdateHostLambda12(private val state: AppUpdateState, private val classId: Int) : Function2<Any?, Any?, Unit> {
    override fun invoke(p0: Any?, p1: Any?) {
        when (classId) {
            0 -> {
                val composer = p0 as GapComposer
                val dirty = p1 as Int
                if (composer.shouldExecute(dirty and 1, dirty and 3 != 2)) {
                    TextKt.Text_7emL0lc(BackstackExtKt.errorText((state as AppUpdateState.Failed).error, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    // When the composer reports nothing to redraw, skipToGroupEnd keeps the
                    // previously emitted text.
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val composer = p0 as GapComposer
                val dirty = p1 as Int
                if (composer.shouldExecute(dirty and 1, dirty and 3 != 2)) {
                    // A MANDATORY candidate kind selects the required title, and every other kind
                    // falls back to the available title.
                    val titleRes = if ((state as AppUpdateState.Available).candidate.kind == UpdateKind.MANDATORY) R.string.screen_app_update_required_title else R.string.screen_app_update_available_title
                    TextKt.Text_7emL0lc(DensityKt.stringResource(titleRes, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val composer = p0 as GapComposer
                val dirty = p1 as Int
                if (composer.shouldExecute(dirty and 1, dirty and 3 != 2)) {
                    val downloading = state as AppUpdateState.Downloading
                    // Both byte counts from the Downloading state go to downloadProgressText,
                    // whose returned string is what Text draws.
                    TextKt.Text_7emL0lc(BackstackExtKt.downloadProgressText(downloading.downloadedBytes, downloading.totalBytes, composer), null, 0L, null, null, 0, false, 0, 0, null, null, composer, 0, 0, 4094)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
