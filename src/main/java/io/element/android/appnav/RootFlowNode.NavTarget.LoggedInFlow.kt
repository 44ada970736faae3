/*
 * A parcelable NavTarget keyed by a session UserId plus an integer navId; targets with equal
 * values compare equal.
 */
package io.element.android.appnav

import io.element.android.appnav.RootFlowNode.NavTarget
import io.element.android.libraries.matrix.api.core.UserId
import kotlinx.parcelize.Parcelize

@Parcelize
public data class LoggedInFlow(val sessionId: UserId, val navId: Int) : NavTarget
