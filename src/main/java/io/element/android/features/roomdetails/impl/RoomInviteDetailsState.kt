/*
 * Holds the room invite screen state as one immutable value, with separate failure kinds and busy
 * flags for fetching the code and for revoking it.
 */
package io.element.android.features.roomdetails.impl

import io.element.android.libraries.matrix.api.sitefeature.RoomInviteCode
import io.element.android.libraries.matrix.api.sitefeature.SiteFeatureFailureKind

/**
 * All properties are vals, so any update needs a new instance, for example through copy; the
 * defaults describe a disabled feature with nothing loaded yet.
 */
data class RoomInviteDetailsState(
    /** True when the invite feature is available. */
    val featureEnabled: Boolean = false,
    val inviteCode: RoomInviteCode? = null,
    val codeFailure: SiteFeatureFailureKind? = null,
    val isLoadingCode: Boolean = false,
    /** True when the panel is visible. */
    val isPanelVisible: Boolean = false,
    val redemptions: RedemptionsState = RedemptionsState.NotLoaded,
    val showRevokeConfirmation: Boolean = false,
    val isRevoking: Boolean = false,
    val revokeFailure: SiteFeatureFailureKind? = null,
    val revoked: Boolean = false,
)
