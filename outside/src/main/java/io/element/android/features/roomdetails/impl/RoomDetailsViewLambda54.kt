/*
 * Restartable composable callback shared by fourteen different composables across several
 * features. Each call runs exactly one of them, chosen by caseId, and passes it only the stored
 * no-argument callback and the stored modifier. The constructor's changed value and the invoke
 * arguments play no part in which composable runs or what it receives.
 */
package io.element.android.features.roomdetails.impl

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.work.RoomListClearFiltersButton
import io.element.android.features.home.impl.components.NewNotificationSoundBanner
import io.element.android.features.lockscreen.impl.unlock.keypad.PinKeypadBackButton
import io.element.android.features.messages.impl.actionlist.VerifiedUserSendFailureView
import io.element.android.features.messages.impl.timeline.components.ReplySwipeIndicator
import io.element.android.features.roomdirectory.impl.root.RoomDirectoryTopBar
import io.element.android.features.space.impl.settings.LeaveSpaceItem
import io.element.android.features.space.impl.settings.RolesAndPermissionsItem
import io.element.android.features.space.impl.settings.SecurityAndPrivacyItem as SpaceSecurityAndPrivacyItem
import io.element.android.features.space.impl.settings.SpaceSettingsTopBar
import io.element.android.libraries.mediaviewer.impl.viewer.MediaViewerErrorPage
import io.element.android.libraries.mediaviewer.impl.viewer.MediaViewerLoadingPage
import io.element.android.libraries.textcomposer.CaptionWarningBottomSheet

// The third constructor value is not used; caseId selects the composable to restart.
class RoomDetailsViewLambda54(private val function: () -> Unit, private val modifier: Modifier, changed: Int, private val caseId: Int) : (Composer, Int) -> Unit {
    /**
     * Neither composer nor changed is forwarded, so each target composable receives only function
     * and modifier.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // Cases 0 to 12 map one-to-one to a composable. Any other caseId, including negative
        // values, renders CaptionWarningBottomSheet.
        when (caseId) {
            // This name has no import, so it resolves within this package. Case 7 is a different
            // composable from space settings, reached through its import alias.
            0 -> SecurityAndPrivacyItem(function, modifier)
            1 -> NewNotificationSoundBanner(function, modifier)
            2 -> RoomListClearFiltersButton(function, modifier)
            3 -> PinKeypadBackButton(function, modifier)
            4 -> VerifiedUserSendFailureView(function, modifier)
            5 -> ReplySwipeIndicator(function, modifier)
            6 -> RoomDirectoryTopBar(function, modifier)
            7 -> SpaceSecurityAndPrivacyItem(function, modifier)
            8 -> LeaveSpaceItem(function, modifier)
            9 -> SpaceSettingsTopBar(function, modifier)
            10 -> RolesAndPermissionsItem(function, modifier)
            11 -> MediaViewerLoadingPage(function, modifier)
            12 -> MediaViewerErrorPage(function, modifier)
            else -> CaptionWarningBottomSheet(function, modifier)
        }
    }
}
