/*
 * Keeps the map's event callbacks and writes what the map reports into shared Compose state. A
 * camera move start stores the move reason and sets the moving flag in the camera state. A style
 * change flags the previous SafeStyle as unloaded, wraps the new style, and recomputes the
 * meters-per-dp value at the camera target. Layer lookup pairs the composed layer nodes with the
 * current style's layer list.
 */
package org.maplibre.compose.map

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.DpOffset
import org.jsoup.safety.Cleaner
import org.maplibre.compose.camera.CameraMoveReason
import org.maplibre.compose.camera.CameraState
import org.maplibre.compose.style.LayerNode
import org.maplibre.compose.style.SafeStyle
import org.maplibre.compose.style.StyleNode
import org.maplibre.compose.style.StyleState
import org.maplibre.compose.util.ClickResult
import org.maplibre.spatialk.geojson.Position

/**
 * Every constructor value is read-only. The class changes state only through the MutableState
 * holders and the camera state it receives.
 */
class `MaplibreMapKt$MaplibreMap$callbacks$1$1`(
  val cameraState: CameraState,
  val rememberedStyle: MutableState<SafeStyle?>,
  val onMapLoadFailed: (String?) -> Unit,
  val styleState: StyleState,
  val onMapLoadFinished: () -> Unit,
  val styleComposition: MutableState<StyleNode?>,
  val onMapClick: (point: Position, screenCoordinate: DpOffset) -> ClickResult,
  val onMapLongClick: (point: Position, screenCoordinate: DpOffset) -> ClickResult,
  val onFrame: (MapFrame) -> Unit,
) {
  /**
   * A null composition root or a missing style gives an empty list.
   */
  fun layerNodesInOrder(): ArrayList<LayerNode<*>> {
    val root = styleComposition.value
    // Builds a map of the composed LayerNodes keyed by layer id. If two nodes share an id, the
    // last one wins.
    val nodes = root?.children?.filterIsInstance<LayerNode<*>>().orEmpty().associateBy { it.layer.id }
    // Style layers with no matching node are dropped. For example, style layers [a, b, c] with
    // nodes for a and c give [c, a].
    val styleLayers = root?.style?.layers.orEmpty()
    // Layer nodes in the reverse of the style's layer order.
    return styleLayers.asReversed().mapNotNullTo(ArrayList()) { nodes[it.id] }
  }

  /**
   * Only marks the camera as moving. Nothing in this class clears isCameraMovingState.
   */
  fun onCameraMoveStarted(androidMapAdapter: AndroidMapAdapter, reason: CameraMoveReason) {
    cameraState.moveReasonState.value = reason
    cameraState.isCameraMovingState.value = true
  }

  fun onStyleChanged(androidMapAdapter: AndroidMapAdapter, style: Cleaner?) {
    // Flags the old wrapper as unloaded before replacing it, so holders of the old SafeStyle can
    // tell it is stale. A null style leaves the state null.
    rememberedStyle.value?.isUnloaded = true
    rememberedStyle.value = style?.let(::SafeStyle)
    // Reads index 1 of the camera target's coordinates as the latitude for the projection query.
    val latitude = androidMapAdapter.getCameraPosition().target.coordinates[1]
    cameraState.metersPerDpAtTargetState.doubleValue =
      androidMapAdapter.map.projection.getMetersPerPixelAtLatitude(latitude)
  }
}
