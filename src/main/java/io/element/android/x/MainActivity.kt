/*
 * Hosts the app's navigation. onCreate builds an Appyx node tree rooted at RootFlowNode inside
 * ElementTheme. Each launching or later intent goes through handleIntent, which keeps a resolved
 * room invite with the application's pending-invite redeemer. The Appyx integration point made in
 * onCreate is also used by onSaveInstanceState, which writes the navigation state that the next
 * creation reads back.
 */
package io.element.android.x

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.lifecycleScope
import com.bumble.appyx.core.integration.NodeHost
import com.bumble.appyx.core.integrationpoint.ActivityIntegrationPoint
import io.element.android.appnav.AppUpdateHost
import io.element.android.appnav.RootFlowNode
import io.element.android.appnav.intent.`ResolvedIntent$RoomInvite`
import io.element.android.compound.theme.ElementTheme
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
    private lateinit var appyxIntegrationPoint: ActivityIntegrationPoint

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is made before setContent because NodeHost needs it. Passing savedInstanceState
        // lets a recreated activity restore the node tree that onSaveInstanceState wrote.
        appyxIntegrationPoint = ActivityIntegrationPoint(this, savedInstanceState)
        val app = application as ElementXApplication
        // A recreated activity keeps its intent, which was handled when it first came.
        if (savedInstanceState == null) handleIntent(intent)
        setContent {
            ElementTheme {
                NodeHost(integrationPoint = appyxIntegrationPoint) { buildContext ->
                    RootFlowNode(buildContext, emptyList(), app)
                }
                // The update host is composed only when the application has an update coordinator.
                app.appUpdateCoordinator?.let { AppUpdateHost(it) }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /** An opened join link's room invite is kept until a signed-in session redeems it. */
    private fun handleIntent(intent: Intent) {
        val app = application as ElementXApplication
        // Any intent that does not resolve to a room invite is dropped here.
        val roomInvite = app.intentResolver.resolve(intent) as? `ResolvedIntent$RoomInvite` ?: return
        lifecycleScope.launch { app.pendingRoomInviteRedeemer.keep(roomInvite) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        appyxIntegrationPoint.onSaveInstanceState(outState)
    }
}
