package io.element.android.libraries.designsystem.theme

import androidx.compose.runtime.staticCompositionLocalOf
import io.element.android.libraries.core.meta.BuildMeta

/** The build's [BuildMeta], provided by the flow that shows screens reading it. */
val LocalBuildMeta = staticCompositionLocalOf<BuildMeta> { error("No BuildMeta provided") }
