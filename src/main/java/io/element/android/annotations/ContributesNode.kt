package io.element.android.annotations

import kotlin.reflect.KClass

/** Marks a node for the DI graph of [scope]. */
@Target(AnnotationTarget.CLASS)
annotation class ContributesNode(val scope: KClass<*>)
