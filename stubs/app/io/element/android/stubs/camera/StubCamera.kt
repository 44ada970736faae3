/*
 * Stand-in: the device camera. A camera can't run here, so this plain frame source takes the place
 * of the camera's image stream: whoever plays the camera (a test, the launch example) hands it
 * grey-scale frames (the Y plane of a camera's YUV image), and the app's camera view reads them as
 * it would read the camera's frames, and decodes them with ZXing.
 */
package io.element.android.stubs.camera

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** One camera frame: [width] x [height] luminance bytes, row by row. */
class CameraFrame(val luminance: ByteArray, val width: Int, val height: Int)

object StubCamera {
    private val _frames = MutableSharedFlow<CameraFrame>(replay = 1)

    /** The frames, as a camera preview delivers them; the latest is kept for a new viewer. */
    val frames: SharedFlow<CameraFrame> = _frames

    /** Puts [frame] in front of the lens. */
    fun show(frame: CameraFrame) {
        _frames.tryEmit(frame)
    }

    /** Takes the last frame away, as a new camera session starts without one. */
    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    fun clear() = _frames.resetReplayCache()
}
