/*
 * Builds, on each composition, the state of a QR screen that either shows the signed-in user's own
 * code or scans someone else's, and turns a scanned payload into a room to open. A scan goes from
 * handleEvent through the parser into scanRoom or scanUser, and these write either RoomReady or a
 * Failure into the shared action state. errorFor maps client failures onto screen errors. The mode
 * and action states are remembered across compositions, while the collected capabilities decide
 * which mode starts and which kinds of scan are allowed.
 */
package io.element.android.features.qrscan.impl

import android.Manifest
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import io.element.android.features.qrscan.api.`QrPayload$Room`
import io.element.android.features.qrscan.api.`QrPayload$User`
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.exception.ClientException
import io.element.android.libraries.matrix.api.exception.ErrorKind
import io.element.android.libraries.matrix.api.sitefeature.SiteFeatureException
import io.element.android.libraries.matrix.api.sitefeature.SiteFeatureFailureKind
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.permissions.impl.DefaultPermissionsPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import io.element.android.libraries.matrix.api.exception.isNetworkError

/**
 * Shows the user's own QR code and turns scanned payloads into a room to open.
 * Room payloads are redeemed as invite codes; user payloads open the existing DM,
 * or create a new encrypted DM when there is none. The user code is encoded as
 * `matrix:u/...?action=chat`.
 */
class QrScanPresenter(
    private val matrixClient: RustMatrixClient,
    cameraPermissionPresenterFactory: DefaultPermissionsPresenter.Factory,
    private val parser: DefaultQrPayloadParser,
) : Presenter<QrScanState> {
    /**
     * Created once per presenter; its state is presented on every composition and handed to the
     * screen state.
     */
    private val cameraPermissionPresenter: DefaultPermissionsPresenter = cameraPermissionPresenterFactory.create(Manifest.permission.CAMERA)

    @Composable
    override fun present(): QrScanState {
        val userProfile = matrixClient.userProfile
        // A scan's state is written on the main thread, whichever dispatcher runs the composition.
        val scope = rememberCoroutineScope { Dispatchers.Main.immediate }
        val capabilities by matrixClient.siteFeatureService.capabilities.collectAsState()
        val permissionState = cameraPermissionPresenter.present()
        // The initial mode is read only at the first composition; later capability changes are
        // handled by the effect below, not by this line.
        val mode = remember { mutableStateOf(if (capabilities.userQr.enabled) QrScanMode.UserCard else QrScanMode.Scanner) }
        val action = remember { mutableStateOf<QrScanAction>(QrScanAction.Idle) }

        // Reruns whenever either flag changes, but only moves away from UserCard when user QR is
        // off. If room QR is off too, the mode stays UserCard: userQr=false and roomQr=false leave
        // it unchanged.
        LaunchedEffect(key1 = capabilities.userQr.enabled, key2 = capabilities.roomQr.enabled) {
            if (!capabilities.userQr.enabled && mode.value == QrScanMode.UserCard) {
                mode.value = if (capabilities.roomQr.enabled) QrScanMode.Scanner else QrScanMode.UserCard
            }
        }

        // The checks run in order, so a NotFound Matrix API error becomes UserNotFound before any
        // network check. A throwable that is not a ClientException always ends as Product.
        fun errorFor(e: Throwable): QrScanError {
            if (e is ClientException.MatrixApi && e.kind == ErrorKind.NotFound) {
                return QrScanError.UserNotFound
            }
            if ((e as? ClientException)?.isNetworkError() == true) {
                return QrScanError.Network
            }
            return QrScanError.Product
        }

        // The capability is checked again here because a scan may start after the feature has been
        // turned off.
        suspend fun scanRoom(payload: `QrPayload$Room`) {
            if (!capabilities.roomQr.enabled) {
                action.value = QrScanAction.Failure(QrScanError.CapabilityDisabled)
                return
            }
            // Only the three invite-specific failure kinds get their own errors. Any other
            // SiteFeatureException kind, or any other throwable, goes through errorFor.
            matrixClient.siteFeatureService.redeemRoomInviteCode(payload.code).fold(
                onSuccess = { result ->
                    action.value = QrScanAction.RoomReady(result.roomId)
                },
                onFailure = { e ->
                    val error = when ((e as? SiteFeatureException)?.kind) {
                        SiteFeatureFailureKind.INVITE_NOT_FOUND -> QrScanError.InviteNotFound
                        SiteFeatureFailureKind.INVITER_INACTIVE -> QrScanError.InviterInactive
                        SiteFeatureFailureKind.ROOM_BANNED -> QrScanError.RoomBanned
                        else -> errorFor(e)
                    }
                    action.value = QrScanAction.Failure(error)
                },
            )
        }

        // Three calls run in sequence, and each failure ends the scan with its own mapped error:
        // the profile check, then the DM lookup, then DM creation only when no DM was found.
        suspend fun scanUser(payload: `QrPayload$User`) {
            if (!capabilities.userQr.enabled) {
                action.value = QrScanAction.Failure(QrScanError.CapabilityDisabled)
                return
            }
            // The profile lookup only checks that the scanned user exists.
            val profileError = matrixClient.getProfile(payload.userId).exceptionOrNull()
            if (profileError != null) {
                action.value = QrScanAction.Failure(errorFor(profileError))
                return
            }
            // A null value means no DM exists yet. A failed lookup ends the scan instead of
            // falling through to creating a duplicate DM.
            val existingDm = matrixClient.findDM(payload.userId).getOrElse { e ->
                action.value = QrScanAction.Failure(errorFor(e))
                return
            }
            // New DMs are always created with encryption enabled.
            val roomId = existingDm?.value ?: matrixClient.createDM(payload.userId, true).getOrElse { e ->
                action.value = QrScanAction.Failure(errorFor(e))
                return
            }.value
            action.value = QrScanAction.RoomReady(roomId)
        }

        // Only QrCodeScanned starts asynchronous work. TryAgain resets the action to Idle, so any
        // earlier failure or result is dropped.
        fun handleEvent(event: QrScanEvent) {
            when (event) {
                is `QrScanEvent$TryAgain` -> action.value = QrScanAction.Idle
                is `QrScanEvent$ShowScanner` -> mode.value = QrScanMode.Scanner
                is `QrScanEvent$ShowUserCard` -> mode.value = QrScanMode.UserCard
                is `QrScanEvent$GalleryImageHasNoQrCode` -> action.value = QrScanAction.Failure(QrScanError.NoQrCode)
                is `QrScanEvent$QrCodeScanned` -> scope.launch {
                    // Processing is set before parsing, so the screen shows progress for the whole
                    // scan.
                    action.value = QrScanAction.Processing
                    // The bytes are decoded as UTF-8, and the parser also receives the homeserver
                    // URL. Any payload other than Room or User is reported as Unsupported.
                    when (val payload = parser.parse(event.data.decodeToString(), matrixClient.homeserverUrl())) {
                        is `QrPayload$Room` -> scanRoom(payload)
                        is `QrPayload$User` -> scanUser(payload)
                        else -> action.value = QrScanAction.Failure(QrScanError.Unsupported)
                    }
                }
            }
        }

        val profile = userProfile.value
        // The leading @ is stripped, so "@bob:example.org" becomes
        // "matrix:u/bob:example.org?action=chat".
        val userCardData = "matrix:u/${profile.userId.value.removePrefix("@")}?action=chat"

        // handleEvent is recreated on each composition, so the reference passed here is bound to
        // this composition's scope and states.
        return QrScanState(
            capabilities,
            profile.userId.value,
            userCardData,
            mode.value,
            action.value,
            permissionState,
            ::handleEvent,
        )
    }
}
