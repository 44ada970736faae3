/*
 * Packs many one-argument callbacks from unrelated screens into one class. Each instance holds
 * four untyped captures and a classId, and invoke casts the captures to the types that id expects
 * before running its body. The bodies include MapLibre map setup, per-frame animation steps, lazy
 * list item registration, text input session startup, touch handling and view factories. The two
 * secondary constructors reorder or drop arguments to build ids 14 and 4. Any id outside 0 to 24
 * builds a rich text edit view. Captures built for one id but read by another fail with
 * ClassCastException.
 */
package org.maplibre.compose.map

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.PowerManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.activity.`OnBackPressedDispatcher$OnBackPressedEventInput$$ExternalSyntheticLambda0`
import androidx.appcompat.widget.AppCompatEditText
import androidx.camera.camera2.pipe.core.`Threads$$ExternalSyntheticLambda0`
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.compose.animation.`AnimatedEnterExitMeasurePolicy$measure$1`
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.ArcSplineKt
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.foundation.gestures.ForEachGestureKt
import androidx.compose.foundation.gestures.MouseWheelScrollingLogic
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.`ScrollingLogic$nestedScrollScope$1`
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.grid.LazyGridMeasureResult
import androidx.compose.foundation.lazy.layout.PrefetchHandleProvider
import androidx.compose.foundation.text.`CoreTextFieldKt$CoreTextField$lambda$18$0$$inlined$onDispose$1`
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.input.internal.selection.TextToolbarState
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.focus.`FocusOwnerImpl$$ExternalSyntheticLambda2`
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.RequestDisallowInterceptTouchEvent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TextInputService
import androidx.compose.ui.text.input.TextInputSession
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.`AndroidPopup_androidKt$$ExternalSyntheticLambda7`
import androidx.core.os.BuildCompat
import androidx.work.ListenableFutureKt
import coil3.decode.`DecodeUtils$$ExternalSyntheticBUOutline0`
import com.airbnb.android.showkase.models.ShowkaseBrowserScreenMetadata
import com.airbnb.android.showkase.ui.`ShowkaseGroupsScreenKt$ShowkaseGroupsScreen$lambda$3$lambda$2$$inlined$items$default$3`
import com.airbnb.android.showkase.ui.`ShowkaseGroupsScreenKt$ShowkaseGroupsScreen$lambda$3$lambda$2$$inlined$items$default$4`
import com.freeletics.flowredux.dsl.ExecutionPolicy
import com.freeletics.flowredux.dsl.InStateBuilderBlock
import com.freeletics.flowredux.sideeffects.OnAction
import com.google.zxing.Result
import io.element.android.appnav.LoggedInFlowNode
import io.element.android.features.call.impl.ui.`CallScreenViewKt$setup$2`
import io.element.android.features.createroom.impl.configureroom.`SelectParentSpaceOptionsKt$SelectParentSpaceOptions$1$5$1$1`
import io.element.android.features.ftue.impl.`FtueLoadingViewKt$FtueLoadingView$3$1`
import io.element.android.features.home.impl.HomeFlowNode
import io.element.android.features.home.impl.components.RoomListMenuAction
import io.element.android.features.home.impl.filters.RoomListFilter
import io.element.android.features.home.impl.filters.RoomListFiltersEvent
import io.element.android.features.home.impl.filters.RoomListFiltersState
import io.element.android.features.home.impl.filters.selection.FilterSelectionState
import io.element.android.features.location.impl.show.ShowLocationState
import io.element.android.features.location.impl.show.`ShowLocationViewKt$ShowLocationView$lambda$11$0$0$$inlined$items$default$4`
import io.element.android.features.messages.impl.attachments.preview.imageeditor.CropDragTarget
import io.element.android.features.messages.impl.attachments.preview.imageeditor.NormalizedCropRect
import io.element.android.features.messages.impl.attachments.preview.imageeditor.computeOffset
import io.element.android.features.poll.impl.history.`PollHistoryViewKt$PollHistoryList$lambda$0$0$$inlined$items$default$4`
import io.element.android.features.preferences.impl.labs.`LabsViewKt$LabsView$lambda$1$0$0$$inlined$items$default$3`
import io.element.android.features.qrscan.impl.QrScanState
import io.element.android.features.share.impl.`SharePresenter$share$1`
import io.element.android.features.signedout.impl.SignedOutPresenter
import io.element.android.features.startchat.api.StartChatEntryPoint
import io.element.android.libraries.designsystem.components.ExpandableBottomSheetLayoutState
import io.element.android.libraries.designsystem.theme.components.IconKt
import io.element.android.libraries.matrix.api.spaces.SpaceRoom
import io.element.android.libraries.mediaviewer.impl.gallery.di.MediaItemPresenterFactories
import io.element.android.libraries.push.impl.battery.`BatteryOptimizationPresenter$present$lambda$10$0$$inlined$onPauseOrDispose$1`
import io.element.android.libraries.qrcode.`QrCodeCameraViewKt$$ExternalSyntheticLambda0`
import io.element.android.libraries.qrcode.`QrCodeCameraViewKt$QrCodeCameraView$lambda$22$0$$inlined$onDispose$1`
import io.element.android.libraries.qrcode.QrCodeImageDecoder
import io.element.android.libraries.roomselect.impl.`RoomSelectViewKt$SelectedRooms$lambda$0$0$$inlined$items$default$3`
import io.element.android.wysiwyg.compose.RichTextEditorState
import io.element.android.wysiwyg.compose.RichTextEditorStyle
import io.sentry.SentryUUID
import kotlinx.coroutines.AwaitKt
import kotlinx.coroutines.CoroutineScope
import kotlinx.collections.immutable.ImmutableList
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Transform
import org.maplibre.android.maps.UiSettings
import org.maplibre.android.plugins.scalebar.ScaleBarWidget
import org.maplibre.compose.camera.CameraState
import retrofit2.Retrofit
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlin.reflect.KClass
import kotlin.reflect.jvm.internal.impl.resolve.`OverridingUtil$7`

/**
 * Capture order is fixed per id. The constructor call and the classId must agree, or the casts in
 * invoke fail.
 */
@Suppress("UNCHECKED_CAST")
class `MaplibreMapKt$$ExternalSyntheticLambda6`(
  private val capture0: Any?,
  private val capture1: Any?,
  private val capture2: Any?,
  private val capture3: Any?,
  private val classId: Int,
): Function1<Any?, Any?> {

  /**
   * Stores cameraState before state, so case 14 reads capture0 as the CameraState and capture1 as
   * the ShowLocationState.
   */
  constructor(state: ShowLocationState, cameraState: CameraState, padding: PaddingValues, scope: CoroutineScope) :
    this(cameraState, state, padding, scope, 14)

  /**
   * Drops the Int argument and moves the measure result into capture3 for case 4.
   */
  @Suppress("UNUSED_PARAMETER")
  constructor(sizes: ArrayList<Int>?, index: Ref.IntRef, items: List<*>, unused: Int, result: LazyGridMeasureResult) :
    this(sizes, index, items, result, 4)

  override fun invoke(p1: Any?): Any? {
    return when (classId) {
      // Applies the captured zoom range, pitch range and MapOptions to the adapter that was just
      // supplied, and attaches that adapter to the camera state first.
      0 -> {
        val cameraState = capture0 as CameraState
        val zoomRange = capture1 as ClosedRange<Float>
        val pitchRange = capture2 as ClosedRange<Float>
        val options = capture3 as MapOptions
        val adapter = p1 as AndroidMapAdapter
        cameraState.map = adapter
        val mapLibre: MapLibreMap = adapter.map
        val mapCamera: Transform = mapLibre.transform
        val interaction: UiSettings = mapLibre.uiSettings
        // Range ends map directly to the camera limits. For example, a zoom range of 2f..18f sets
        // min zoom 2.0 and max zoom 18.0. Pitch works the same way.
        mapCamera.setMinZoom(zoomRange.start.toDouble())
        mapCamera.setMaxZoom(zoomRange.endInclusive.toDouble())
        mapCamera.setMinPitch(pitchRange.start.toDouble())
        mapCamera.setMaxPitch(pitchRange.endInclusive.toDouble())
        val renderOptions: RenderOptions = options.renderOptions
        val view: MapView = adapter.mapView
        // Rounds the refresh rate from getSystemRefreshRate for the view's context to the nearest
        // Int and uses it as the frame cap. For example, 59.94 gives 60.
        view.setMaximumFps(BuildCompat.Api30Impl.getSystemRefreshRate(view.context).roundToInt())
        mapLibre.setDebugActive(renderOptions.isDebugEnabled)
        val interactionOptions: GestureOptions = options.gestureOptions
        // Copies each GestureOptions flag one to one into UiSettings.
        interaction.setRotateGesturesEnabled(interactionOptions.isRotateEnabled)
        interaction.setScrollGesturesEnabled(interactionOptions.isScrollEnabled)
        interaction.setTiltGesturesEnabled(interactionOptions.isTiltEnabled)
        interaction.setZoomGesturesEnabled(interactionOptions.isZoomEnabled)
        interaction.setQuickZoomGesturesEnabled(interactionOptions.isQuickZoomEnabled)
        interaction.setDoubleTapGesturesEnabled(interactionOptions.isDoubleTapEnabled)
        val ornamentOptions: OrnamentOptions = options.ornamentOptions
        val padding: PaddingValues = ornamentOptions.padding
        interaction.setLogoEnabled(ornamentOptions.isLogoEnabled)
        // Converts the alignment to a gravity together with the layout direction. The same steps
        // then repeat for the attribution and compass views.
        val logo: Int = SentryUUID.toGravity(ornamentOptions.logoAlignment, adapter.layoutDir)
        interaction.logoView?.let { logoView ->
          val layoutParams = logoView.layoutParams as FrameLayout.LayoutParams
          layoutParams.gravity = logo
          logoView.layoutParams = layoutParams
        }
        interaction.setAttributionEnabled(ornamentOptions.isAttributionEnabled)
        val attribution: Int = SentryUUID.toGravity(ornamentOptions.attributionAlignment, adapter.layoutDir)
        interaction.attributionsView?.let { attributionsView ->
          val layoutParams = attributionsView.layoutParams as FrameLayout.LayoutParams
          layoutParams.gravity = attribution
          attributionsView.layoutParams = layoutParams
        }
        interaction.setCompassEnabled(ornamentOptions.isCompassEnabled)
        val compassGravity: Int = SentryUUID.toGravity(ornamentOptions.compassAlignment, adapter.layoutDir)
        interaction.compassView?.let { compassView ->
          val layoutParams = compassView.layoutParams as FrameLayout.LayoutParams
          layoutParams.gravity = compassGravity
          compassView.layoutParams = layoutParams
        }
        val scaleBar: Retrofit = adapter.scaleBar
        val isScaleBarEnabled = ornamentOptions.isScaleBarEnabled
        val scaleBarWidget = scaleBar.callFactory as ScaleBarWidget
        scaleBarWidget.isEnabled = isScaleBarEnabled
        // A disabled scale bar is also set to GONE, so it takes no layout space instead of only
        // being marked disabled.
        scaleBarWidget.visibility = if (isScaleBarEnabled) View.VISIBLE else View.GONE
        scaleBar.callAdapterFactories = ornamentOptions.scaleBarAlignment
        scaleBar.callbackExecutor = padding
        // Called after the alignment and padding are stored on scaleBar, so the layout uses both.
        scaleBar.updateLayout()
        // Ornament margins: the padding, never below zero, plus 8dp.
        val density: Density = adapter.density
        // For example, a left padding of -4dp is clamped to 0dp, 8dp is added, and at density 2.0
        // this gives 16 px. Left and right paddings are resolved with the layout direction.
        val px: Int = with(density) {
          (padding.calculateLeftPadding(adapter.layoutDir).coerceAtLeast(0.dp) + 8.dp).roundToPx()
        }
        val px0: Int = with(density) {
          (padding.calculateTopPadding().coerceAtLeast(0.dp) + 8.dp).roundToPx()
        }
        val px1: Int = with(density) {
          (padding.calculateRightPadding(adapter.layoutDir).coerceAtLeast(0.dp) + 8.dp).roundToPx()
        }
        val px2: Int = with(density) {
          (padding.calculateBottomPadding().coerceAtLeast(0.dp) + 8.dp).roundToPx()
        }
        // Applies the same four margins to the attribution, logo and compass views, each only if
        // the view exists.
        interaction.attributionsView?.let {
          UiSettings.setWidgetMargins(px, px0, px1, px2, it, interaction.attributionsMargins)
        }
        interaction.logoView?.let {
          UiSettings.setWidgetMargins(px, px0, px1, px2, it, interaction.logoMargins)
        }
        interaction.compassView?.let {
          UiSettings.setWidgetMargins(px, px0, px1, px2, it, interaction.compassMargins)
        }
        Unit
      }
      // Runs on each animation frame. It copies the scope's state into the Animatable's internal
      // state, then clamps the value to the Animatable's bounds.
      1 -> {
        val animatable = capture0 as Animatable<Any?, AnimationVector>
        val unconfinedTargetState = capture1 as AnimationState<Any?, AnimationVector>
        val finished = capture2 as ((Animatable<Any?, AnimationVector>) -> Unit)?
        val endReasonChanged = capture3 as Ref.BooleanRef
        val scope = p1 as AnimationScope<Any?, AnimationVector>
        ArcSplineKt.updateState(scope, animatable.internalState)
        val boundedValue: Any? = animatable.clampToBounds(scope.value)
        // If clamping changed the value, the clamped value is written to both states, the callback
        // runs, the animation is cancelled and the flag is set, so the caller can tell the run
        // ended at a bound. Otherwise only the callback runs.
        if (boundedValue != scope.value) {
          animatable.internalState.value = boundedValue
          unconfinedTargetState.value = boundedValue
          finished?.invoke(animatable)
          scope.cancelAnimation()
          endReasonChanged.element = true
        } else finished?.invoke(animatable)
        Unit
      }
      // Frame callback for an infinite transition. The play time is the frame time unless a
      // tooling override supplies its own value.
      2 -> {
        val toolingOverride = capture0 as MutableState<State<Long>?>
        val transition = capture1 as InfiniteTransition
        val durationScale = capture2 as Ref.FloatRef
        val scope = capture3 as CoroutineScope
        val frameTimeNanos = p1 as Long
        val playTimeNanos = toolingOverride.value?.value ?: frameTimeNanos
        val animations = transition._animations
        // A start time of Long.MIN_VALUE means timing has not started. Either that or a changed
        // duration scale restarts timing at this frame and makes every child re-anchor its offset
        // the next time it steps.
        if (transition.startTimeNanos == Long.MIN_VALUE ||
          durationScale.element != ArcSplineKt.getDurationScale(scope.coroutineContext)
        ) {
          transition.startTimeNanos = frameTimeNanos
          animations.forEach { it.startOnTheNextFrame = true }
          durationScale.element = ArcSplineKt.getDurationScale(scope.coroutineContext)
        }
        val scale = durationScale.element
        if (scale == 0f) {
          // Animations are disabled: jump straight to the target values.
          animations.forEach {
            val animation = it as InfiniteTransition.TransitionAnimationState<Any?, AnimationVector>
            animation.value = animation.animation.mutableTargetValue
            animation.startOnTheNextFrame = true
          }
        } else {
          // Divides elapsed time by the scale. For example, 300 ms elapsed at scale 2.0 gives 150
          // ms of animation time. Each child then subtracts the offset it captured on its first
          // step after a restart.
          val playTime = ((playTimeNanos - transition.startTimeNanos) / scale).toLong()
          var allFinished = true
          animations.forEach {
            val animation = it as InfiniteTransition.TransitionAnimationState<Any?, AnimationVector>
            if (!animation.isFinished) {
              transition.refreshChildNeeded = false
              if (animation.startOnTheNextFrame) {
                animation.startOnTheNextFrame = false
                animation.playTimeNanosOffset = playTime
              }
              val animationPlayTime = playTime - animation.playTimeNanosOffset
              animation.value = animation.animation.getValueFromNanos(animationPlayTime)
              animation.isFinished = animation.animation.isFinishedFromNanos(animationPlayTime)
            }
            if (!animation.isFinished) {
              allFinished = false
            }
          }
          // The transition keeps running while any child is unfinished. With no children,
          // allFinished stays true and the transition stops.
          transition.isRunning = !allFinished
        }
        Unit
      }
      // Animation step for smooth wheel scrolling. consumed holds how much of the animated value
      // has already been dispatched, so delta is only this frame's new part.
      3 -> {
        val consumed = capture0 as Ref.FloatRef
        val logic = capture1 as MouseWheelScrollingLogic
        val scrollScope = capture2 as `ScrollingLogic$nestedScrollScope$1`
        val shouldCancel = capture3 as `AndroidPopup_androidKt$$ExternalSyntheticLambda7`
        val scope = p1 as AnimationScope<Float, AnimationVector1D>
        val delta = scope.value - consumed.element
        // Low deltas are not dispatched. If dispatching leaves a part of the delta that is not low
        // unconsumed, the animation stops and that delta is not added to consumed.
        if (!ForEachGestureKt.isLowScrollingDelta(delta)) {
          if (!ForEachGestureKt.isLowScrollingDelta(delta - logic.dispatchMouseWheelScroll(scrollScope, delta))) {
            scope.cancelAnimation()
            return Unit
          }
          consumed.element += delta
        }
        // The captured predicate decides from the total consumed so far whether to stop early.
        if (shouldCancel.invoke(consumed.element) as Boolean) {
          scope.cancelAnimation()
        }
        Unit
      }
      // Runs for each prefetched item. It records the item's size along the grid's main axis and
      // advances the shared index.
      4 -> {
        val sizes = capture0 as MutableList<Int>?
        val index = capture1 as Ref.IntRef
        val items = capture2 as List<*>
        val result = capture3 as LazyGridMeasureResult
        val handle = p1 as PrefetchHandleProvider.HandleAndRequestImpl
        val placeablesCount = handle.precomposeHandle?.placeablesCount ?: 0
        // Sum of the placeables' sizes along the main axis.
        var mainAxisSize = 0
        // For example, two placeables of heights 40 and 60 in a vertical grid give 100. A null
        // precompose handle counts as 0.
        for (i in 0 until placeablesCount) {
          val size = handle.precomposeHandle?.getSize(i)
          mainAxisSize += if (result.orientation == Orientation.Vertical) (size?.height ?: 0) else (size?.width ?: 0)
        }
        // When sizes is null, sizes are not collected, but the index still advances.
        sizes?.add(mainAxisSize)
        // The index stops at items.size and never goes past it.
        if (index.element != items.size) {
          index.element++
        }
        Unit
      }
      // Effect run for the text field. It starts a platform input session only when the field has
      // focus, and returns the dispose handle in both cases.
      5 -> {
        val state = capture0 as LegacyTextFieldState
        val service = capture1 as TextInputService
        val value = capture2 as TextFieldValue
        val imeOptions = capture3 as ImeOptions
        if (state.hasFocus) {
          val processor = state.processor
          val onValueChange = state.onValueChange
          val onImeActionPerformed = state.onImeActionPerformed
          // An empty holder is used because the edit-command callback is built before the session
          // exists and must read the session later.
          val session = Ref.ObjectRef<TextInputSession>()
          val onEditCommand = `FocusOwnerImpl$$ExternalSyntheticLambda2`(12, processor, session, onValueChange)
          val platformService = service.platformTextInputService
          platformService.startInput(value, imeOptions, onEditCommand, onImeActionPerformed)
          val inputSession = TextInputSession(service, platformService)
          // Publishes the session as the service's current one and stores it in the field state,
          // so both refer to the same session.
          service._currentInputSession.set(inputSession)
          session.element = inputSession
          state.inputSession = inputSession
        }
        `CoreTextFieldKt$CoreTextField$lambda$18$0$$inlined$onDispose$1`()
      }
      // Shows the context menu, then closes the session when the bounds check returns true or is
      // absent.
      6 -> {
        val showTextContextMenu = capture0 as () -> Unit
        val boundsChanged = capture1 as (() -> Boolean)?
        val selectionState = capture2 as TextFieldSelectionState
        val rootState = capture3 as TextToolbarState
        val session = p1 as TextContextMenuSession
        showTextContextMenu.invoke()
        val closeSession: Boolean = boundsChanged?.invoke() ?: true
        if (closeSession) {
          session.close()
        }
        // Sets the toolbar state to the captured value whether or not the session was closed.
        selectionState.setTextToolbarState(rootState)
        Unit
      }
      // Registers one lazy list entry per item, with no keys, a content type taken from the item,
      // and content built by the captured item lambda.
      7 -> {
        val items = capture0 as ArrayList<*>
        val onItemClick = capture1 as Function1<*, *>
        val metadata = capture2 as ShowkaseBrowserScreenMetadata
        val onMetadataUpdate = capture3 as Function1<*, *>
        val content = p1 as LazyListIntervalContent
        val size = items.size
        val contentType = `AnimatedEnterExitMeasurePolicy$measure$1`(items, 1)
        val itemContent = `ShowkaseGroupsScreenKt$ShowkaseGroupsScreen$lambda$3$lambda$2$$inlined$items$default$4`(
          items, onItemClick, metadata, onMetadataUpdate, 1
        )
        content.items(size, null, contentType, ComposableLambdaImpl(-632812321, itemContent, true))
        Unit
      }
      // Same as id 7, but over a snapshot of the map's entries, so the list order is the map's
      // iteration order at this call.
      8 -> {
        val groups = capture0 as java.util.AbstractMap<*, *>
        val onItemClick = capture1 as Function1<*, *>
        val metadata = capture2 as ShowkaseBrowserScreenMetadata
        val onBack = capture3 as () -> Unit
        val content = p1 as LazyListIntervalContent
        val entries = groups.entries.toList()
        val size = entries.size
        val contentType = `ShowkaseGroupsScreenKt$ShowkaseGroupsScreen$lambda$3$lambda$2$$inlined$items$default$3`(
          0, entries
        )
        val itemContent = `ShowkaseGroupsScreenKt$ShowkaseGroupsScreen$lambda$3$lambda$2$$inlined$items$default$4`(
          entries, onItemClick, metadata, onBack, 0
        )
        content.items(size, null, contentType, ComposableLambdaImpl(-632812321, itemContent, true))
        Unit
      }
      // Builds an OnAction side effect for the target action class with the given execution policy
      // and handler, and returns it.
      9 -> {
        val controller = capture0 as InStateBuilderBlock<*, *, *>
        val target = capture1 as KClass<*>
        val executionPolicy = capture2 as ExecutionPolicy
        val handler = capture3 as Function3<*, *, *, *>
        OnAction(
          `OnBackPressedDispatcher$OnBackPressedEventInput$$ExternalSyntheticLambda0`(23, controller),
          target,
          executionPolicy,
          handler
        )
      }
      // View factory that builds a WebView for the context and passes it to onWebViewCreated
      // before its layout params, settings and user agent are applied. A chrome client wired to
      // the back-press and log callbacks is installed last.
      10 -> {
        val onWebViewCreated = capture0 as (WebView) -> Unit
        val userAgent = capture1 as String
        val onBackPressRequested = capture2 as Function1<*, *>
        val onLogStatement = capture3 as Function1<*, *>
        val context = p1 as Context
        val browserWebView = WebView(context)
        onWebViewCreated.invoke(browserWebView)
        browserWebView.layoutParams = ViewGroup.LayoutParams(-1, -1)
        val settings = browserWebView.settings
        settings.setJavaScriptEnabled(true)
        settings.setAllowContentAccess(true)
        settings.setAllowFileAccess(true)
        settings.setDomStorageEnabled(true)
        settings.setMediaPlaybackRequiresUserGesture(false)
        settings.setDatabaseEnabled(true)
        settings.setLoadsImagesAutomatically(true)
        settings.setUserAgentString(userAgent)
        browserWebView.webChromeClient = `CallScreenViewKt$setup$2`(onBackPressRequested, onLogStatement)
        browserWebView
      }
      // When a space is picked, hides the sheet through the scope, then calls onSpaceSelected with
      // the room.
      11 -> {
        val sheetState = capture0 as SheetState
        val scope = capture1 as CoroutineScope
        val onSpaceSelected = capture2 as (SpaceRoom) -> Unit
        val isSheetVisible = capture3 as MutableState<*>
        val room = p1 as SpaceRoom
        IconKt.hide(sheetState, scope, `SelectParentSpaceOptionsKt$SelectParentSpaceOptions$1$5$1$1`(isSheetVisible, null, 1))
        onSpaceSelected.invoke(room)
        Unit
      }
      // Room list menu handler. Two actions only set local dialog flags, and the rest go to the
      // node's callback or a backstack.
      12 -> {
        val node = capture0 as HomeFlowNode
        val activity = capture1 as Activity
        val showUserQr = capture2 as MutableState<Boolean>
        val showCheckinCalendar = capture3 as MutableState<Boolean>
        val action = p1 as RoomListMenuAction
        if (action == RoomListMenuAction.ShowUserQr) {
          showUserQr.value = true
        } else if (action == RoomListMenuAction.OpenCheckinCalendar) {
          showCheckinCalendar.value = true
        } else {
          val callback = node.callback
          // Navigation actions push a target: chat, join and directory go to the logged-in flow's
          // backstack, and the QR scanner goes to the home node's own backstack.
          when (action) {
            RoomListMenuAction.CreateGroup -> ListenableFutureKt.push(
              callback.`this$0`.backstack,
              LoggedInFlowNode.NavTarget.StartChatAction(StartChatEntryPoint.InitialTarget.NewRoom)
            )
            RoomListMenuAction.JoinByAddress -> ListenableFutureKt.push(
              callback.`this$0`.backstack,
              LoggedInFlowNode.NavTarget.StartChatAction(StartChatEntryPoint.InitialTarget.JoinByAddress)
            )
            RoomListMenuAction.RoomDirectory -> ListenableFutureKt.push(
              callback.`this$0`.backstack,
              LoggedInFlowNode.NavTarget.RoomDirectory
            )
            RoomListMenuAction.InviteFriends -> node.inviteFriendsUseCase.execute(activity)
            RoomListMenuAction.ReportBug -> callback.navigateToBugReport()
            RoomListMenuAction.ScanQr -> ListenableFutureKt.push(node.backstack, HomeFlowNode.NavTarget.QrScanner)
            RoomListMenuAction.ShowUserQr, RoomListMenuAction.OpenCheckinCalendar -> Unit
            else -> {
              `DecodeUtils$$ExternalSyntheticBUOutline0`.m()
              return null
            }
          }
        }
        Unit
      }
      // Stores the current selection in props before sending ToggleFilter, so props holds the
      // state from before this toggle.
      13 -> {
        val props = capture0 as MutableState<Any?>
        val filtersState = capture1 as RoomListFiltersState
        val selectedFilters = capture2 as FilterSelectionState
        val selectionCount = capture3 as ParcelableSnapshotMutableIntState
        val filter = p1 as RoomListFilter
        props.value = filtersState.selectedFilters()
        filtersState.eventSink.invoke(RoomListFiltersEvent.ToggleFilter(filter))
        // The count rises only when the filter was not selected before the click, so deselecting
        // does not change it.
        if (!selectedFilters.isSelected) {
          selectionCount.intValue = selectionCount.intValue + 1
        }
        Unit
      }
      // Registers one lazy list item per location share. The item content receives the camera
      // state, padding and scope.
      14 -> {
        val state = capture1 as ShowLocationState
        val cameraState = capture0 as CameraState
        val padding = capture2 as PaddingValues
        val scope = capture3 as CoroutineScope
        val content = p1 as LazyListIntervalContent
        val locationShares = state.locationShares
        val size = locationShares.size
        val contentType = `LabsViewKt$LabsView$lambda$1$0$0$$inlined$items$default$3`(12, locationShares)
        val itemContent = `ShowLocationViewKt$ShowLocationView$lambda$11$0$0$$inlined$items$default$4`(
          locationShares, state, cameraState, padding, scope, 0
        )
        content.items(size, null, contentType, ComposableLambdaImpl(802480018, itemContent, true))
        Unit
      }
      // Marks the sheet handle as a button. Its click label is labelWhenExpanded when the sheet is
      // expanded, and labelWhenCollapsed when it is collapsed or being dragged.
      15 -> {
        val sheetState = capture0 as ExpandableBottomSheetLayoutState
        val labelWhenCollapsed = capture1 as String
        val labelWhenExpanded = capture2 as String
        val onToggle = capture3 as () -> Unit
        val receiver = p1 as SemanticsPropertyReceiver
        receiver.role = Role.Button
        val label = when (sheetState.internalPosition) {
          ExpandableBottomSheetLayoutState.Position.EXPANDED -> labelWhenExpanded
          ExpandableBottomSheetLayoutState.Position.COLLAPSED,
          ExpandableBottomSheetLayoutState.Position.DRAGGING -> labelWhenCollapsed
          else -> {
            `DecodeUtils$$ExternalSyntheticBUOutline0`.m()
            return null
          }
        }
        // The click action wraps onToggle.
        receiver.onClick(label, `Threads$$ExternalSyntheticLambda0`(13, onToggle))
        Unit
      }
      // Decides which part of the crop rectangle a touch at this point will drag and stores it, or
      // null when the touch hits nothing.
      16 -> {
        val imageRect = capture0 as MutableState<Rect>
        val cropRect = capture1 as MutableState<NormalizedCropRect>
        val handleRadius = capture2 as MutableState<Float>
        val dragTarget = capture3 as MutableState<CropDragTarget?>
        val touch = p1 as Offset
        val topLeft = imageRect.value.topLeft
        val crop = cropRect.value
        val imageSize = Size(imageRect.value.right - imageRect.value.left, imageRect.value.bottom - imageRect.value.top)
        val radius = handleRadius.value
        // mapOf keeps insertion order, so when several handles are in reach the first one listed
        // wins: Move, then the corners, then the edges. Handle offsets are relative to the image,
        // so the touch is shifted by topLeft before the distance check.
        val handles = mapOf(
          CropDragTarget.Move to computeOffset(CropDragTarget.Move, crop, imageSize),
          CropDragTarget.Corner.TopLeft to computeOffset(CropDragTarget.Corner.TopLeft, crop, imageSize),
          CropDragTarget.Corner.TopRight to computeOffset(CropDragTarget.Corner.TopRight, crop, imageSize),
          CropDragTarget.Corner.BottomRight to computeOffset(CropDragTarget.Corner.BottomRight, crop, imageSize),
          CropDragTarget.Corner.BottomLeft to computeOffset(CropDragTarget.Corner.BottomLeft, crop, imageSize),
          CropDragTarget.Edge.Top to computeOffset(CropDragTarget.Edge.Top, crop, imageSize),
          CropDragTarget.Edge.Right to computeOffset(CropDragTarget.Edge.Right, crop, imageSize),
          CropDragTarget.Edge.Bottom to computeOffset(CropDragTarget.Edge.Bottom, crop, imageSize),
          CropDragTarget.Edge.Left to computeOffset(CropDragTarget.Edge.Left, crop, imageSize),
        )
        // First handle within reach of the touch, else a move when touching inside the crop area.
        dragTarget.value = handles.entries.firstOrNull { (it.value - touch + topLeft).getDistance() <= radius }?.key
          ?: run {
            // Crop values are fractions of the image size. For example, crop.left 0.25 on a
            // 400-wide image starting at x 10 puts the left edge at 110.
            val left = imageSize.width * crop.left + topLeft.x
            val top = imageSize.height * crop.top + topLeft.y
            val right = imageSize.width * crop.right + topLeft.x
            val bottom = imageSize.height * crop.bottom + topLeft.y
            // Borders count as inside, so a touch exactly on an edge line still gives Move.
            if (left <= touch.x && touch.x <= right && top <= touch.y && touch.y <= bottom) {
              CropDragTarget.Move
            } else {
              null
            }
          }
        Unit
      }
      // A null uri clears the decoding flag. Otherwise decoding of that uri is launched in the
      // scope with the scan state and decoder.
      17 -> {
        val scope = capture0 as CoroutineScope
        val isDecoding = capture1 as MutableState<Boolean>
        val qrScanState = capture2 as QrScanState
        val decoder = capture3 as QrCodeImageDecoder
        val uri = p1 as Uri?
        if (uri == null) {
          isDecoding.value = false
        } else {
          AwaitKt.`launch$default`(
            scope, null, null, `SharePresenter$share$1`(qrScanState, decoder, uri, isDecoding, null, 6), 3
          )
        }
        Unit
      }
      // Sets error to errorText when validate rejects the plain text and clears it otherwise. The
      // text state is updated even for invalid input, so the field keeps what was typed.
      18 -> {
        val validate = capture0 as (String) -> Boolean
        val errorText = capture1 as String
        val error = capture2 as MutableState<String?>
        val textState = capture3 as MutableState<TextFieldValue>
        val value = p1 as TextFieldValue
        error.value = if (!validate.invoke(value.annotatedString.text)) errorText else null
        textState.value = value
        Unit
      }
      // onPageChange fires only when the page differs from the last one recorded. The coroutine is
      // launched on every call, repeats included.
      19 -> {
        val onPageChange = capture0 as (Int) -> Unit
        val scope = capture1 as CoroutineScope
        val currentPage = capture2 as MutableState<Int?>
        val state = capture3 as MutableState<*>
        val page = p1 as Int
        if (currentPage.value != page) {
          onPageChange.invoke(page)
          currentPage.value = page
        }
        AwaitKt.`launch$default`(scope, null, null, `FtueLoadingViewKt$FtueLoadingView$3$1`(state, null, 4), 3)
        Unit
      }
      // Touch handler for a horizontal bar whose value is the touch x as a fraction of the width.
      // For example, x 30 on a width of 120 gives 0.25.
      20 -> {
        val requestDisallowIntercept = capture0 as RequestDisallowInterceptTouchEvent
        val slideOffset = capture1 as MutableState<Float?>
        val onValueChangeFinished = capture2 as (Float) -> Unit
        val width = capture3 as State<Float>
        val event = p1 as MotionEvent
        val handled: Boolean
        when (event.action) {
          // A press inside the bar stops parents from intercepting and starts tracking. A press
          // outside is reported as not handled.
          0 -> {
            if (0.0f <= event.x && event.x <= width.value) {
              requestDisallowIntercept.pointerInteropFilter?.disallowIntercept = true
              slideOffset.value = event.x / width.value
              handled = true
            } else handled = false
          }
          // Allows interception again, reports the last tracked fraction once if there is one, and
          // clears tracking.
          1 -> {
            requestDisallowIntercept.pointerInteropFilter?.disallowIntercept = false
            val it: Float? = slideOffset.value
            if (it != null) onValueChangeFinished.invoke(it)
            slideOffset.value = null
            handled = true
          }
          // Movement outside the bar keeps the last fraction but still counts as handled.
          2 -> {
            if (0.0f <= event.x && event.x <= width.value) {
              slideOffset.value = event.x / width.value
            }
            handled = true
          }
          else -> {
            handled = false
          }
        }
        handled
      }
      // Registers one lazy list item per selected room over a snapshot list, with no keys.
      21 -> {
        val selectedRooms = capture0 as ImmutableList<*>
        val onRoomRemoved = capture1 as Function1<*, *>
        val onRoomClick = capture2 as Function1<*, *>
        val state = capture3 as State<*>
        val content = p1 as LazyListIntervalContent
        val rooms = selectedRooms.toList()
        val size = rooms.size
        val contentType = `RoomSelectViewKt$SelectedRooms$lambda$0$0$$inlined$items$default$3`(15, rooms)
        val itemContent = `ShowLocationViewKt$ShowLocationView$lambda$11$0$0$$inlined$items$default$4`(
          rooms, selectedRooms, onRoomRemoved, onRoomClick, state, 4
        )
        content.items(size, null, contentType, ComposableLambdaImpl(2039820996, itemContent, true))
        Unit
      }
      // Unlike the other list builders here, this one supplies keys and content types derived from
      // each item by selector lambdas.
      22 -> {
        val items = capture0 as ImmutableList<*>
        val onItemClick = capture1 as Function1<*, *>
        val onItemLongClick = capture2 as Function1<*, *>
        val factories = capture3 as MediaItemPresenterFactories
        val content = p1 as LazyListIntervalContent
        val keySelector = `QrCodeCameraViewKt$$ExternalSyntheticLambda0`(6)
        val contentTypeSelector = `QrCodeCameraViewKt$$ExternalSyntheticLambda0`(7)
        val size = items.size
        val key = `OverridingUtil$7`(20, keySelector, items)
        val contentType = `OverridingUtil$7`(21, contentTypeSelector, items)
        val itemContent = `PollHistoryViewKt$PollHistoryList$lambda$0$0$$inlined$items$default$4`(
          items, onItemClick, onItemLongClick, factories
        )
        content.items(size, key, contentType, ComposableLambdaImpl(802480018, itemContent, true))
        Unit
      }
      // Stores whether the app is exempt from battery optimisation, treating a missing
      // PowerManager as not exempt. It clears shouldShowRequest while isShowingBatteryOptimization
      // is set, then returns the pause-or-dispose handle.
      23 -> {
        val presenter = capture0 as SignedOutPresenter
        val isIgnoringBatteryOptimizations = capture1 as MutableState<Boolean>
        val isShowingBatteryOptimization = capture2 as MutableState<Boolean>
        val shouldShowRequest = capture3 as MutableState<Boolean>
        val context = (presenter.buildMeta as Result).text as Context
        val powerManager = context.getSystemService(PowerManager::class.java)
        isIgnoringBatteryOptimizations.value =
          powerManager != null && powerManager.isIgnoringBatteryOptimizations(context.packageName)
        if (isShowingBatteryOptimization.value) {
          shouldShowRequest.value = false
        }
        `BatteryOptimizationPresenter$present$lambda$10$0$$inlined$onPauseOrDispose$1`()
      }
      // Only builds and returns the dispose handle holding the image analysis, the preview and
      // both states.
      24 -> {
        val imageAnalysis = capture0 as ImageAnalysis
        val preview = capture1 as Preview
        val firstState = capture2 as MutableState<*>
        val secondState = capture3 as MutableState<*>
        `QrCodeCameraViewKt$QrCodeCameraView$lambda$22$0$$inlined$onDispose$1`(
          imageAnalysis, preview, firstState, secondState
        )
      }
      else -> {
        // Any other id builds an AppCompatEditText with no background and no padding. It uses the
        // state's messageHtml as text, the hint string, and the style's placeholder color as the
        // hint color.
        val context = capture0 as Context
        val state = capture1 as RichTextEditorState
        val hint = capture2 as String
        val style = capture3 as RichTextEditorStyle
        val view = AppCompatEditText(context, null)
        view.setBackgroundDrawable(null)
        view.setPadding(0, 0, 0, 0)
        view.setText(state.messageHtml)
        view.hint = hint
        view.setHintTextColor(style.text.placeholderColor.toArgb())
        view
      }
    }
  }
}
