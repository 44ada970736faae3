package io.element.android.libraries.architecture

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.navmodel.backstack.BackStack

/**
 * A parent node whose children follow one [BackStack].
 */
abstract class BaseFlowNode<NavTarget : Any>(
    val backstack: BackStack<NavTarget>,
    buildContext: BuildContext,
    plugins: List<Plugin>,
) : ParentNode<NavTarget>(
    navModel = backstack,
    buildContext = buildContext,
    plugins = plugins,
)

/**
 * Shows the child on top of the node's backstack.
 */
@Composable
inline fun <reified NavTarget : Any> BaseFlowNode<NavTarget>.BackstackView(modifier: Modifier = Modifier) {
    Children(navModel = backstack, modifier = modifier)
}

/**
 * Marks the plugin that hands a node its inputs.
 */
interface NodeInputs : Plugin

inline fun <reified I : NodeInputs> Node.inputs(): I {
    return requireNotNull(plugins.filterIsInstance<I>().firstOrNull()) { "Make sure to actually pass NodeInputs plugin to your node" }
}
