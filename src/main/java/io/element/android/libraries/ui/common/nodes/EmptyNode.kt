package io.element.android.libraries.ui.common.nodes

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.node

/**
 * A node that shows nothing, for a backstack slot that must hold a node.
 */
fun emptyNode(buildContext: BuildContext): Node = node(buildContext) {}
