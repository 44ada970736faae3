/*
 * Produces a value chosen by classId when called with no arguments. Many ids return Unit and act
 * as no-op callbacks. Others build new mutable state holders starting at false, null, an empty
 * string or -1, a License set serializer, a default MapTilerConfig or an unstarted HandlerThread.
 * Id 13 returns TextDisplay.Pill's INSTANCE$1. Any id above 28 falls to the else branch, which
 * returns a null-initialised state.
 */
package io.element.android.features.location.api

import android.os.HandlerThread

import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.ParcelableSnapshotMutableIntState

import io.element.android.features.enterprise.api.remoteconfig.MapTilerConfig
import io.element.android.features.licenses.impl.model.License
import io.element.android.features.lockscreen.impl.unlock.activity.PinUnlockActivity
import io.element.android.wysiwyg.display.TextDisplay

import kotlinx.serialization.internal.HashSetSerializer

/**
 * Shared no-argument lambdas; [classId] selects which value is produced.
 */
class `StaticMapViewKt$$ExternalSyntheticLambda2`(
    @JvmField val classId: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        val unit = Unit
        when (classId) {
            0 -> return unit
            1 -> return HashSetSerializer(License.serializer(), 1)
            2 -> return MapTilerConfig()
            // The thread is only constructed here and is not started.
            3 -> return HandlerThread("PlatformLocationProvider")
            4 -> return EffectsKt.`mutableStateOf$default`(false)
            5 -> return EffectsKt.`mutableStateOf$default`(false)
            6 -> {
                // Reading this field makes sure PinUnlockActivity is initialized.
                PinUnlockActivity.`$r8$clinit`
                // After the field read, id 6 returns Unit.
                return unit
            }
            7 -> return EffectsKt.`mutableStateOf$default`(null)
            8 -> return unit
            9 -> return EffectsKt.`mutableStateOf$default`(false)
            10 -> return EffectsKt.`mutableStateOf$default`(false)
            11, 12 -> return unit
            13 -> return TextDisplay.Pill.`INSTANCE$1`
            14, 15, 16, 17, 18, 19, 20 -> return unit
            21 -> return EffectsKt.`mutableStateOf$default`(false)
            // The int state starts at -1, not at zero.
            22 -> return ParcelableSnapshotMutableIntState(-1)
            23 -> return EffectsKt.`mutableStateOf$default`("")
            24 -> return EffectsKt.`mutableStateOf$default`(false)
            25, 26, 27 -> return unit
            28 -> return EffectsKt.`mutableStateOf$default`(null)
            else -> return EffectsKt.`mutableStateOf$default`(null)
        }
    }
}
