/*
 * Dispatches to one of seven composables that each take two callbacks, chosen by classId, so one
 * class can serve several two-callback composable lambdas. The two-argument constructor fixes
 * classId at 0. The four-argument constructor takes classId from the caller and does not store
 * ignoredFlags. invoke casts its first argument to GapComposer and passes firstCallback and
 * secondCallback, in that order, to the chosen composable.
 */
package io.element.android.features.space.impl.root

import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.GapComposer
import io.element.android.features.analytics.impl.AnalyticsOptInViewKt
import io.element.android.features.lockscreen.impl.setup.biometric.SetupBiometricViewKt
import io.element.android.features.preferences.impl.developer.DeveloperSettingsViewKt
import io.element.android.features.userprofile.shared.blockuser.BlockUserDialogsKt
import io.element.android.libraries.designsystem.atomic.molecules.ButtonRowMoleculeKt

// Shared implementation of several composable lambdas taking two callbacks, selected by classId
class SpaceViewKtExternalSyntheticLambda37 : Function2<Any?, Any?, Any?> {
    /**
     * Values 0 to 5 each select one composable; any other value, negative ones included, falls
     * through to BlockConfirmationDialog.
     */
    @JvmField val classId: Int
    @JvmField val firstCallback: () -> Unit
    @JvmField val secondCallback: () -> Unit

    constructor(firstCallback: () -> Unit, secondCallback: () -> Unit) {
        classId = 0
        this.firstCallback = firstCallback
        this.secondCallback = secondCallback
    }

    constructor(firstCallback: () -> Unit, secondCallback: () -> Unit, ignoredFlags: Int, classId: Int) {
        this.classId = classId
        this.firstCallback = firstCallback
        this.secondCallback = secondCallback
    }

    override fun invoke(composer: Any?, changed: Any?): Any? {
        val gapComposer = composer as GapComposer
        when (classId) {
            0 -> {
                val intValue = changed as Int
                // Only branch 0 reads changed. For changed = 2 the call gets 0 and false, which
                // lets the composer skip; skipToGroupEnd then moves past the group's recorded
                // content instead of running it again.
                if (gapComposer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    ButtonRowMoleculeKt.InviteButtonsRowMolecule(firstCallback, secondCallback, null, null, null, gapComposer, 0)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            // Branches 1 to 5 and the default branch ignore changed and always pass the mask from
            // updateChangedFlags(1).
            1 -> AnalyticsOptInViewKt.AnalyticsOptInFooter(firstCallback, secondCallback, gapComposer, EffectsKt.updateChangedFlags(1))
            2 -> SetupBiometricViewKt.SetupBiometricFooter(firstCallback, secondCallback, gapComposer, EffectsKt.updateChangedFlags(1))
            3 -> DeveloperSettingsViewKt.NotificationCategory(firstCallback, secondCallback, gapComposer, EffectsKt.updateChangedFlags(1))
            4 -> SpaceViewKt.EmptySpaceView(firstCallback, secondCallback, gapComposer, EffectsKt.updateChangedFlags(1))
            5 -> BlockUserDialogsKt.UnblockConfirmationDialog(firstCallback, secondCallback, gapComposer, EffectsKt.updateChangedFlags(1))
            else -> BlockUserDialogsKt.BlockConfirmationDialog(firstCallback, secondCallback, gapComposer, EffectsKt.updateChangedFlags(1))
        }
        return Unit
    }
}
