/*
 * Hosts the session recovery screen, showing a centred spinner until showRepair swaps in the
 * backstack with a recovery-key entry target. finishRepair is the single exit: back presses, up
 * navigation that children don't handle and the secure-backup callback all route to it. It hides
 * the backstack, resets the root to an empty placeholder and tells the outer scope object to clear
 * repairVisible and restart readiness.
 */
package io.element.android.appnav

import android.os.Parcelable
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.navmodel.backstack.BackStack
import com.bumble.appyx.navmodel.backstack.operation.newRoot
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.Assisted
import dev.zacsweers.metro.AssistedInject
import io.element.android.annotations.ContributesNode
import io.element.android.features.securebackup.api.SecureBackupEntryPoint
import io.element.android.features.securebackup.impl.DefaultSecureBackupEntryPoint
import io.element.android.libraries.architecture.BackstackView
import io.element.android.libraries.architecture.BaseFlowNode
import io.element.android.libraries.designsystem.theme.components.CircularProgressIndicator
import io.element.android.libraries.ui.common.nodes.emptyNode
import kotlinx.parcelize.Parcelize
import java.util.UUID

@ContributesNode(AppScope::class)
@AssistedInject
class SessionRecoveryFlowNode(
    @Assisted buildContext: BuildContext,
    @Assisted plugins: List<Plugin>,
    private val secureBackupEntryPoint: DefaultSecureBackupEntryPoint,
) : BaseFlowNode<SessionRecoveryFlowNode.NavTarget>(
    backstack = BackStack(
        initialElement = SessionRecoveryFlowNode.NavTarget.Placeholder,
        savedStateMap = null,
    ),
    buildContext = buildContext,
    plugins = plugins
) {
    /**
     * Exactly one LoggedInAppScopeCallback plugin is required: singleOrNull yields null for zero
     * or several matches, so construction fails in both cases.
     */
    private val callback = plugins.filterIsInstance<LoggedInAppScopeCallback>().singleOrNull()
        ?: error("Make sure to actually pass a Callback plugin to your node")
    /**
     * Compose state read by View, so flipping it recomposes between the spinner and the backstack.
     */
    private var showingRepair by mutableStateOf(false)

    sealed interface NavTarget : Parcelable {
        @Parcelize
        data object Placeholder : NavTarget

        @Parcelize
        data class Repair(
            val initialTarget: SecureBackupEntryPoint.InitialTarget,
            val attemptId: String,
        ) : NavTarget
    }

    @Composable
    override fun View(modifier: Modifier) {
        // Registered on every composition, so a back press ends the repair flow even while only
        // the spinner is shown, instead of popping the backstack.
        BackHandler(onBack = ::finishRepair)
        if (showingRepair) {
            BackstackView(modifier = modifier)
        } else {
            Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        }
    }

    /** Shows the repair screen, where the user enters the recovery key of a session that needs it. */
    fun showRepair() {
        showingRepair = true
        // The random attemptId means each Repair target never equals an earlier one under data
        // class equality, even with the same initialTarget.
        backstack.newRoot(NavTarget.Repair(SecureBackupEntryPoint.InitialTarget.EnterRecoveryKey, UUID.randomUUID().toString()))
    }

    fun finishRepair() {
        showingRepair = false
        backstack.newRoot(NavTarget.Placeholder)
        // Only after the local state is reset is the outer scope told to hide the repair screen
        // and start readiness again.
        callback.outer.apply {
            repairVisible = false
            readiness.start()
        }
    }

    override fun performUpNavigation(): Boolean {
        // Children get the first chance to handle up; otherwise the whole flow finishes, and true
        // is returned either way.
        if (super.performUpNavigation()) return true
        finishRepair()
        return true
    }

    override fun resolve(navTarget: NavTarget, buildContext: BuildContext): Node {
        return when (navTarget) {
            NavTarget.Placeholder -> emptyNode(buildContext)
            is NavTarget.Repair -> {
                val params = SecureBackupEntryPoint.Params(navTarget.initialTarget)
                secureBackupEntryPoint.createNode(this, buildContext, params, object : SecureBackupEntryPoint.Callback {
                    override fun onDone() {
                        // Completing secure backup ends the flow the same way as back or up.
                        finishRepair()
                    }
                })
            }
        }
    }
}
