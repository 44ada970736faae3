package io.element.android.libraries.core.meta

/**
 * What the running build says about itself.
 */
data class BuildMeta(
    val applicationName: String,
)
