package io.element.android.features.login.impl

import android.content.Context
import android.content.pm.PermissionInfo
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import io.element.android.features.login.impl.login.PairedHomeserverSetting
import io.element.android.libraries.permissions.impl.localnetwork.DefaultLocalNetworkPermissionAdvisor
import io.element.android.stubs.StubHomeserver
import io.element.android.x.ElementXApplication
import io.element.android.x.MainActivity
import io.element.android.x.pairApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import io.element.android.x.clickOn
import io.element.android.x.waitForText

@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val app = ApplicationProvider.getApplicationContext<ElementXApplication>()

    @Test
    fun signingInWithAPasswordEntersTheAppAfterAWrongPasswordIsRefused() {
        val server = StubHomeserver().start()
        try {
            server.createAccount("erin", "erin's password")
            server.pairApp()
            compose.activityRule.scenario.recreate()
            compose.clickOn("Sign in")
            compose.waitForText("Username")
            field("Username").performTextReplacement("erin")
            field("Password").performTextReplacement("not erin's password")
            compose.clickOn("Sign in")
            compose.waitForText("Wrong username or password.")
            compose.clickOn("OK")

            field("Password").performTextReplacement("erin's password")
            compose.clickOn("Sign in")
            compose.waitForText("@erin:localhost")
            assertEquals("@erin:localhost", runBlocking { app.sessionStore.getLatestSession() }?.userId)
        } finally {
            server.stop()
        }
    }

    @Test
    fun aHomeserverOnTheLocalNetworkAsksForThePermissionBeforeItIsUsed() {
        app.getSharedPreferences(PairedHomeserverSetting.PREFERENCES, Context.MODE_PRIVATE).edit()
            .putString(PairedHomeserverSetting.KEY, "http://birdchat-home.local:8008")
            .commit()
        shadowOf(app.packageManager).addPermissionInfo(
            PermissionInfo().apply { name = DefaultLocalNetworkPermissionAdvisor.PERMISSION; packageName = "android" }
        )
        compose.activityRule.scenario.recreate()
        compose.clickOn("Sign in")
        compose.waitForText("Local network access")
        assertTrue(compose.onAllNodes(hasText("Username")).fetchSemanticsNodes().isEmpty())

        compose.clickOn("Allow")
        compose.waitForIdle()
        compose.activityRule.scenario.onActivity { activity ->
            val request = shadowOf(activity).lastRequestedPermission
            assertEquals(listOf(DefaultLocalNetworkPermissionAdvisor.PERMISSION), request.requestedPermissions.toList())
        }
    }

    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))
}
