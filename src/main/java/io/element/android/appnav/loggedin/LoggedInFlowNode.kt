package io.element.android.appnav.loggedin

import android.os.Parcelable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.navmodel.backstack.BackStack
import io.element.android.features.home.impl.HomeView
import io.element.android.features.home.impl.contacts.DmContact
import io.element.android.libraries.architecture.BackstackView
import io.element.android.libraries.architecture.BaseFlowNode
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.x.ElementXApplication
import kotlinx.parcelize.Parcelize

/**
 * The flow of a signed-in session: its home screen, and the screens that the home screen opens.
 */
class LoggedInFlowNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val app: ElementXApplication,
    private val sessionId: SessionId,
) : BaseFlowNode<LoggedInFlowNode.NavTarget>(
    backstack = BackStack(
        initialElement = NavTarget.Home,
        savedStateMap = buildContext.savedStateMap,
    ),
    buildContext = buildContext,
    plugins = plugins,
) {
    sealed interface NavTarget : Parcelable {
        @Parcelize
        data object Home : NavTarget
    }

    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node {
        return when (navTarget) {
            NavTarget.Home -> node(buildContext) { modifier -> Home(modifier) }
        }
    }

    @Composable
    private fun Home(modifier: Modifier) {
        HomeView(::loadContacts, app.screenTracker, onStartChat = {}, modifier = modifier) { modifier ->
        Column(
            modifier = modifier.fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(text = sessionId.value)
        }
        }
    }

    private suspend fun loadContacts(): List<DmContact> =
        (app.matrixClientProvider.getOrRestore(sessionId).getOrThrow() as RustMatrixClient).getDirectChatPartners()
            .map { (user, roomId) -> DmContact(user, roomId) }

    @Composable
    override fun View(modifier: Modifier) {
        BackstackView(modifier = modifier)
    }
}
