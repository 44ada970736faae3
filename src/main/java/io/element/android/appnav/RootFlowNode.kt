package io.element.android.appnav

import android.os.Parcelable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.navmodel.backstack.BackStack
import io.element.android.appnav.loggedin.LoggedInFlowNode
import io.element.android.appnav.notloggedin.NotLoggedInFlowNode
import io.element.android.libraries.architecture.BackstackView
import io.element.android.libraries.architecture.BaseFlowNode
import io.element.android.libraries.designsystem.theme.components.CircularProgressIndicator
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.ui.common.nodes.emptyNode
import io.element.android.x.ElementXApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The app's root: the splash screen while the session store is read, then the not-logged-in flow
 * or the logged-in flow of the stored session. The application holds the objects the flows share.
 */
class RootFlowNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val app: ElementXApplication,
) : BaseFlowNode<RootFlowNode.NavTarget>(
    backstack = BackStack(
        initialElement = SplashScreen,
        savedStateMap = buildContext.savedStateMap,
    ),
    buildContext = buildContext,
    plugins = plugins,
) {
    /** The root's targets, each in its own RootFlowNode.NavTarget.*.kt file. */
    sealed interface NavTarget : Parcelable

    override fun onBuilt() {
        super.onBuilt()
        lifecycleScope.launch { showStoredSession() }
    }

    private suspend fun showStoredSession() {
        val sessionId = app.sessionStore.getLatestSessionId()
        if (sessionId == null) {
            backstack.safeRoot(NotLoggedInFlow(null))
        } else {
            onSessionCreated(UserId(sessionId))
        }
    }

    fun onSessionCreated(sessionId: UserId) = onMainLooper { backstack.safeRoot(LoggedInFlow(sessionId, navId = 0)) }

    /** After logout the not-logged-in flow shows again. */
    fun onLoggedOut() = onMainLooper { backstack.safeRoot(NotLoggedInFlow(null)) }

    /**
     * Screens call back from their composition's coroutines: appyx must see the root change on the
     * main looper, where it creates the new child before a frame renders it.
     */
    private fun onMainLooper(change: () -> Unit) {
        lifecycleScope.launch(Dispatchers.Main) { change() }
    }

    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node {
        return when (navTarget) {
            SplashScreen -> node(buildContext) { modifier ->
                Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            }
            is NotLoggedInFlow -> NotLoggedInFlowNode(buildContext, emptyList(), app, ::onSessionCreated)
            is LoggedInFlow -> LoggedInFlowNode(buildContext, emptyList(), app, navTarget.sessionId)
            is SignedOutFlow -> emptyNode(buildContext)
            is AccountSelect -> emptyNode(buildContext)
            BugReport -> emptyNode(buildContext)
        }
    }

    @Composable
    override fun View(modifier: Modifier) {
        BackstackView(modifier = modifier)
    }
}
