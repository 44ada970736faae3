/*
 * Routes each invoke call by classId, which is fixed by whichever constructor built the instance:
 * the arity constructor selects drawing and the descriptor constructor selects the refiner branch.
 * The argument is cast without checks, so a value of the wrong type throws ClassCastException.
 */
package io.brilenex.colorpicker.ext

import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.jvm.internal.Lambda
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedTypeAliasDescriptor
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner
import kotlin.text.drawTransparentBackground

/**
 * Shared lambda: kind 0 draws the checkered transparent background,
 * kind 1 accepts a type refiner and yields null.
 */
class TransparentBackgroundLambda : Lambda<Any?>, (Any?) -> Any? {
    val classId: Int

    constructor(arity: Int) : super(arity) {
        classId = 0
    }

    constructor(descriptor: DeserializedTypeAliasDescriptor) : super(1) {
        classId = 1
    }

    override fun invoke(p1: Any?): Any? {
        return when (classId) {
            0 -> {
                (p1 as DrawScope).drawTransparentBackground(4)
                Unit
            }
            else -> {
                // Only the type cast runs here; the refiner itself is otherwise unused.
                p1 as KotlinTypeRefiner.Default
                null
            }
        }
    }
}
