/*
 * Composes the children of a ParentNode whose navigation targets are instances of a given class,
 * one per on-screen element and keyed by element id. _safeChildren remembers a saveable state
 * holder and a set of retained children, and starts a LaunchedEffect keyed on the node's nav
 * model. It then collects this scope's navModel screen state and, for each matching element,
 * provides its target visibility before composing the child. safeChildren first wraps the caller's
 * composable, then delegates to _safeChildren.
 */
package io.element.android.libraries.architecture.appyx

import androidx.compose.material3.`TooltipKt$$ExternalSyntheticLambda10`
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import com.bumble.appyx.core.navigation.NavModel
import com.bumble.appyx.core.navigation.transition.ModifierTransitionHandler
import com.bumble.appyx.core.navigation.transition.TransitionParams
import com.bumble.appyx.core.node.LocalNodeTargetVisibility
import com.bumble.appyx.core.node.ParentNode
import io.element.android.features.share.impl.SharePresenterShare1
import kotlin.reflect.KClass

/**
 * Each child lambda receives this instance, and navModel's screen state decides which children are
 * composed.
 */
class SafeChildrenTransitionScope(
    val transitionHandler: ModifierTransitionHandler<*, *>,
    val transitionParams: TransitionParams,
    val navModel: NavModel<*, *>,
) {
    @Composable
    fun _safeChildren(
        node: ParentNode<*>,
        targetType: KClass<*>,
        childrenComposable: ComposableLambdaImpl,
    ) {
        val holder = rememberSaveableStateHolder()
        // Remembered without keys, so one set lives as long as this call stays in composition and
        // is shared by the effect and every child lambda.
        val retainedChildren = remember { mutableSetOf<Any?>() }

        // Passed as the LaunchedEffect block, which restarts only when node.navModel changes, even
        // though this value is rebuilt when any of its four keys change.
        val retainEffect = remember(node, targetType, retainedChildren, holder) {
            SharePresenterShare1(node, targetType, retainedChildren, holder, null, 24)
        }
        LaunchedEffect(node.navModel, retainEffect)

        // The flow is fetched once through remember, and collectAsState recomposes this function
        // on each new screen state.
        val state = remember { navModel.screenState }.collectAsState()

        // Only the on-screen elements whose nav target is of the requested type
        val filteredOnScreen = state.value.onScreen.filter { targetType.isInstance(it.key.navTarget) }

        // Keying by element id keeps each child's composition and saved state attached to its
        // element when on-screen elements reorder.
        filteredOnScreen.forEach { navElement ->
            key(navElement.key.id) {
                // Visibility is true only for elements also in onScreenWithVisibleTargetState, so
                // an on-screen element outside that set is composed but reports false.
                CompositionLocalProvider(
                    LocalNodeTargetVisibility provides (navElement in state.value.onScreenWithVisibleTargetState),
                    rememberComposableLambda(
                        611939552,
                        true,
                        `TooltipKt$$ExternalSyntheticLambda10`(
                            node,
                            navElement,
                            holder,
                            this@SafeChildrenTransitionScope,
                            childrenComposable,
                            retainedChildren,
                            22,
                        ),
                    ),
                )
            }
        }
    }

    /**
     * Wraps childrenComposable in a remembered composable lambda before calling _safeChildren with
     * the same node and targetType.
     */
    @Composable
    fun safeChildren(
        node: ParentNode<*>,
        targetType: KClass<*>,
        childrenComposable: ComposableLambdaImpl,
    ) = _safeChildren(
        node,
        targetType,
        rememberComposableLambda(1089780178, true, SafeChildrenTransitionScopeLambda3(childrenComposable)),
    )

}
