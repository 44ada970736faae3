/*
 * An argument-free, parcelable NavTarget object; one shared instance serves every navigation to
 * it.
 */
package io.element.android.appnav

import io.element.android.appnav.RootFlowNode.NavTarget
import kotlinx.parcelize.Parcelize

@Parcelize
public data object SplashScreen : NavTarget
