/*
 * A parcelable NavTarget holding only the UserId of the session it refers to.
 */
package io.element.android.appnav

import io.element.android.appnav.RootFlowNode.NavTarget
import io.element.android.libraries.matrix.api.core.UserId
import kotlinx.parcelize.Parcelize

@Parcelize
public data class SignedOutFlow(val sessionId: UserId) : NavTarget
