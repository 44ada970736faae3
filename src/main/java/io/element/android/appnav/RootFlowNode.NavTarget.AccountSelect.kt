package io.element.android.appnav

import io.element.android.appnav.RootFlowNode.NavTarget
import io.element.android.features.share.api.ShareIntentData
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.permalink.PermalinkData
import kotlinx.parcelize.Parcelize

/**
 * Navigate to a screen where the user can choose which account to use.
 */
@Parcelize
public data class AccountSelect(val currentSessionId: UserId, val shareIntentData: ShareIntentData?, val permalinkData: PermalinkData?) : NavTarget
