package io.element.android.features.roomdetails.impl

import io.element.android.libraries.matrix.api.sitefeature.RoomInviteRedemption
import io.element.android.libraries.matrix.api.sitefeature.SiteFeatureFailureKind

/**
 * State of the remote redemption list.
 */
sealed interface RedemptionsState {
    /** No redemptions have been fetched. */
    data object NotLoaded : RedemptionsState

    /** Loading is in progress. */
    data object Loading : RedemptionsState

    /** Redemptions are loaded. */
    data class Loaded(val items: List<RoomInviteRedemption>) : RedemptionsState

    /** Loading failed with a categorised [failure]. */
    data class Error(val failure: SiteFeatureFailureKind?) : RedemptionsState
}
