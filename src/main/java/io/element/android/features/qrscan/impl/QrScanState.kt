/*
 * Immutable QR scan state with user data (userQrData may be null), mode, action and camera
 * permission, plus an eventSink callback accepting QrScanEvent values.
 */
package io.element.android.features.qrscan.impl

import io.element.android.libraries.matrix.api.sitefeature.SiteCapabilities
import io.element.android.libraries.permissions.api.PermissionsState

data class QrScanState(
    val capabilities: SiteCapabilities,
    val userId: String,
    val userQrData: String?,
    val mode: QrScanMode,
    val action: QrScanAction,
    val cameraPermissionState: PermissionsState,
    val eventSink: (QrScanEvent) -> Unit,
)
