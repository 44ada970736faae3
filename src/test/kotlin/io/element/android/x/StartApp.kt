package io.element.android.x

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import io.element.android.stubs.StubHomeserver
import androidx.test.core.app.ApplicationProvider
import io.element.android.libraries.appupdate.ShadowFrameworkSigningInfo
import io.element.android.libraries.appupdate.UpdateSite
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The launch example, not a test: plays the host's part, starting the stand-in homeserver, pointing
 * the app's homeserver setting at it and launching MainActivity under Robolectric, and prints the
 * text of the first screen the app settles on.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFrameworkSigningInfo::class])
class StartApp {
    /** The update site (nginx over HTTPS), serving the installed version, started before the app. */
    @get:Rule(order = 0)
    val updateSite = object : ExternalResource() {
        lateinit var site: UpdateSite
        override fun before() {
            site = UpdateSite().apply { publish(versionCode = 10); signInstalledApp(); pointAppHere() }
        }
        override fun after() = site.close()
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        val server = StubHomeserver().start()
        server.pairApp()
        compose.activityRule.scenario.recreate()
        println("=== The stand-in homeserver listens on ${server.baseUrl}")
        // The splash screen shows a spinner only; wait until a screen with text replaces it.
        compose.waitUntil(10_000) { texts(compose.onRoot().fetchSemanticsNode()).isNotEmpty() }
        println("=== The app shows:")
        texts(compose.onRoot().fetchSemanticsNode()).forEach { println(it) }
        compose.waitUntil(10_000) { compose.waitForIdle(); app().appUpdateCoordinator?.state?.value.toString() == "UpToDate" }
        println("=== The update check at start: " + app().appUpdateCoordinator?.state?.value)
    }

    private fun app() = ApplicationProvider.getApplicationContext<ElementXApplication>()

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)
}
