package io.element.android.x

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.bumble.appyx.core.integration.NodeHost
import com.bumble.appyx.core.integrationpoint.ActivityIntegrationPoint
import io.element.android.appnav.AppUpdateHost
import io.element.android.appnav.RootFlowNode
import io.element.android.compound.theme.ElementTheme

class MainActivity : ComponentActivity() {
    private lateinit var appyxIntegrationPoint: ActivityIntegrationPoint

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appyxIntegrationPoint = ActivityIntegrationPoint(this, savedInstanceState)
        val app = application as ElementXApplication
        setContent {
            ElementTheme {
                NodeHost(integrationPoint = appyxIntegrationPoint) { buildContext ->
                    RootFlowNode(buildContext, emptyList(), app)
                }
                app.appUpdateCoordinator?.let { AppUpdateHost(it) }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        appyxIntegrationPoint.onSaveInstanceState(outState)
    }
}
