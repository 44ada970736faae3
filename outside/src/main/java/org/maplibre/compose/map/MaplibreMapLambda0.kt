/*
 * Packs many two-argument callbacks into one class and picks the body by the classId given at
 * construction. Id 0, and any id outside 1 to 21, takes a map position and an optional screen
 * offset and always returns ClickResult.Pass, so those clicks are never consumed. Id 1 only checks
 * its argument types. Ids 2 to 21 each write one compiled expression into a named layout or paint
 * property of a symbol layer, through setLayout or setPaint. Each body casts its arguments first,
 * so wrong argument types throw ClassCastException.
 */
package org.maplibre.compose.map

import androidx.compose.ui.unit.DpOffset
import io.sentry.SentryUUID
import org.maplibre.android.style.layers.LayoutPropertyValue
import org.maplibre.android.style.layers.PaintPropertyValue
import org.maplibre.compose.expressions.ast.CompiledExpression
import org.maplibre.compose.layers.SymbolLayer
import org.maplibre.compose.style.LayerNode
import org.maplibre.compose.util.ClickResult
import org.maplibre.spatialk.geojson.Position

class `MaplibreMapKt$$ExternalSyntheticLambda0`(private val classId: Int): Function2<Any?, Any?, Any?> {
  /**
   * The when is an expression, so each branch's last value is returned: ClickResult.Pass for the
   * click branches and Unit for the others.
   */
  override fun invoke(p1: Any?, p2: Any?): Any? = when (classId) {
    0 -> {
      p1 as Position
      p2 as DpOffset?
      ClickResult.Pass
    }
    1 -> {
      // Only checks that the node holds a symbol layer; no property is set.
      val node = p1 as LayerNode<*>
      // This cast still throws for a non-expression argument, even though the value is not used
      // afterwards.
      p2 as CompiledExpression<*>
      node.layer as SymbolLayer
      Unit
    }
    2 -> setLayout(p1, p2, "text-ignore-placement")
    3 -> setLayout(p1, p2, "icon-optional")
    4 -> setLayout(p1, p2, "text-optional")
    5 -> setPaint(p1, p2, "text-opacity")
    6 -> setPaint(p1, p2, "text-color")
    7 -> setPaint(p1, p2, "text-halo-color")
    8 -> setPaint(p1, p2, "text-halo-width")
    9 -> setLayout(p1, p2, "symbol-placement")
    10 -> setPaint(p1, p2, "text-halo-blur")
    11 -> setPaint(p1, p2, "text-translate")
    12 -> setPaint(p1, p2, "text-translate-anchor")
    13 -> setLayout(p1, p2, "symbol-spacing")
    14 -> setLayout(p1, p2, "icon-rotation-alignment")
    15 -> setLayout(p1, p2, "symbol-avoid-edges")
    16 -> setLayout(p1, p2, "symbol-sort-key")
    17 -> setLayout(p1, p2, "symbol-z-order")
    18 -> setLayout(p1, p2, "icon-size")
    19 -> setLayout(p1, p2, "icon-text-fit")
    20 -> setLayout(p1, p2, "icon-text-fit-padding")
    21 -> setLayout(p1, p2, "icon-image")
    else -> {
      p1 as Position
      p2 as DpOffset?
      ClickResult.Pass
    }
  }
}

// Sets a layout property of the node's symbol layer from the compiled expression.
private fun setLayout(node: Any?, expression: Any?, name: String) {
  // Both casts must succeed before anything is set. A node whose layer is not a SymbolLayer
  // throws, and the layer is left unchanged.
  val compiled = expression as CompiledExpression<*>
  val layer = (node as LayerNode<*>).layer as SymbolLayer
  // Converts the compiled expression with SentryUUID.toMLNExpression, then passes the name
  // unchanged to LayoutPropertyValue.
  layer.impl.setProperties(LayoutPropertyValue(name, SentryUUID.toMLNExpression(compiled)))
}

// Sets a paint property of the node's symbol layer from the compiled expression.
private fun setPaint(node: Any?, expression: Any?, name: String) {
  val compiled = expression as CompiledExpression<*>
  val layer = (node as LayerNode<*>).layer as SymbolLayer
  // Follows the same path as setLayout but wraps the value in PaintPropertyValue, so names routed
  // here must be paint properties.
  layer.impl.setProperties(PaintPropertyValue(name, SentryUUID.toMLNExpression(compiled)))
}
