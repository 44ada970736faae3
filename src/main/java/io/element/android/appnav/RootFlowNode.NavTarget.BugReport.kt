/*
 * An argument-free, parcelable NavTarget object that needs no state to restore.
 */
package io.element.android.appnav

import io.element.android.appnav.RootFlowNode.NavTarget
import kotlinx.parcelize.Parcelize

@Parcelize
public data object BugReport : NavTarget
