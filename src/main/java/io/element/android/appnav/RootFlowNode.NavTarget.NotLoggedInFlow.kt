/*
 * A parcelable NavTarget whose only payload is nullable LoginParams, so it can also be created
 * without parameters.
 */
package io.element.android.appnav

import io.element.android.appnav.RootFlowNode.NavTarget
import io.element.android.features.login.api.LoginParams
import kotlinx.parcelize.Parcelize

@Parcelize
public data class NotLoggedInFlow(val params: LoginParams?) : NavTarget
