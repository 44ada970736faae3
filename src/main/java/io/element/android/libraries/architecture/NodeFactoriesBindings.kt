package io.element.android.libraries.architecture

/**
 * The accessors of the node factories that a dependency graph exposes.
 */
interface NodeFactoriesBindings
