package io.element.android.x.di

import android.content.Context
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.DependencyGraph
import dev.zacsweers.metro.Provides
import io.element.android.libraries.architecture.NodeFactoriesBindings

/**
 * Graph for AppScope; inheriting NodeFactoriesBindings makes this graph expose those accessors, so
 * every binding they need must resolve here.
 */
@DependencyGraph(AppScope::class)
internal interface AppGraph : NodeFactoriesBindings {
    /**
     * Creates the graph, binding the Android application [Context] at creation time.
     */
    @DependencyGraph.Factory
    interface Factory {
        /**
         * Creates a new AppGraph instance.
         *
         * @param context Android application context
         */
        fun create(
            @Provides context: Context,
        ): AppGraph
    }
}
