/*
 * Restartable composable callback: each call re-runs one of three composables, picked by caseId,
 * with the stored list and modifier. caseId 0 runs BadgeList, 1 runs KnockRequestAvatarView, and
 * any other value runs MatrixBadgeRowMolecule.
 */
package io.element.android.features.roomdetails.impl

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import io.element.android.features.knockrequests.impl.banner.KnockRequestAvatarView
import io.element.android.libraries.designsystem.atomic.molecules.MatrixBadgeRowMolecule
import kotlinx.collections.immutable.ImmutableList

// The third constructor value is not used; caseId selects the composable to restart.
class RoomDetailsViewLambda34(private val list: ImmutableList<Any>, private val modifier: Modifier, changed: Int, private val caseId: Int) : (Composer, Int) -> Unit {
    /**
     * The composer and changed arguments are not forwarded to the composable.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (caseId) {
            0 -> BadgeList(list, modifier)
            1 -> KnockRequestAvatarView(list, modifier)
            else -> MatrixBadgeRowMolecule(list, modifier)
        }
    }
}
