package io.element.android.features.login.impl

import android.Manifest
import android.content.pm.PackageManager
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import io.element.android.stubs.StubHomeserver
import io.element.android.stubs.camera.CameraFrame
import io.element.android.stubs.camera.StubCamera
import io.element.android.stubs.issueLoginToken
import io.element.android.stubs.qrlogin.StubQrCodeLogin
import io.element.android.x.ElementXApplication
import io.element.android.x.MainActivity
import io.element.android.x.pairApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QrCodeLoginFlowTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun theIntroShowsItsStepsAsksForTheCameraAndTheScannedCodeSignsIn() {
        val server = StubHomeserver().start()
        try {
            server.createAccount("hana", "hana's password")
            val loginToken = server.issueLoginToken("@hana:localhost")
            StubCamera.clear()
            server.pairApp()
            compose.activityRule.scenario.recreate()
            clickOn("Sign in with QR code")
            waitFor("Click on your avatar")
            waitFor("Scan the QR code with this device")

            clickOn("Ready to scan")
            compose.waitForIdle()
            compose.activityRule.scenario.onActivity { activity ->
                val request = shadowOf(activity).lastRequestedPermission
                assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
                shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
                @Suppress("DEPRECATION")
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
            }
            waitFor("Scan the QR code")

            StubCamera.show(qrFrame("https://example.org/not-a-sign-in-code"))
            waitFor("This is not a sign-in QR code.")
            StubCamera.show(qrFrame(StubQrCodeLogin.qrCodeText(server.baseUrl, loginToken)))
            clickOn("Try again")
            waitFor("@hana:localhost")
            val app = ApplicationProvider.getApplicationContext<ElementXApplication>()
            assertEquals("@hana:localhost", runBlocking { app.sessionStore.getLatestSession() }?.userId)
        } finally {
            server.stop()
        }
    }

    private fun qrFrame(text: String): CameraFrame {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
        val luminance = ByteArray(matrix.width * matrix.height) { i ->
            if (matrix.get(i % matrix.width, i / matrix.width)) 0 else 255.toByte()
        }
        return CameraFrame(luminance, matrix.width, matrix.height)
    }

    private fun clickOn(text: String) {
        compose.waitUntil(5_000) { compose.onAllNodes(hasClickAction() and hasText(text)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasClickAction() and hasText(text)).performClick()
    }

    private fun waitFor(text: String) {
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }
    }
}
