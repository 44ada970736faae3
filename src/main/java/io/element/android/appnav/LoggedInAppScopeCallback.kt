package io.element.android.appnav

import com.bumble.appyx.core.plugin.Plugin
import io.element.android.appnav.loggedin.LoggedInFlowNode

/** Lets the session recovery flow reach the logged-in flow that opened it. */
class LoggedInAppScopeCallback(val outer: LoggedInFlowNode) : Plugin
