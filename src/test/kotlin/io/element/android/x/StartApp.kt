package io.element.android.x

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import io.element.android.stubs.StubHomeserver
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The launch example, not a test: plays the host's part, starting the stand-in homeserver, pointing
 * the app's homeserver setting at it and launching MainActivity under Robolectric, and prints the
 * text of the first screen the app settles on.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @get:Rule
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
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)
}
