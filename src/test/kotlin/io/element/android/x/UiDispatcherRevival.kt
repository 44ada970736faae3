package io.element.android.x

import android.os.Handler
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.test.espresso.IdlingRegistry
import androidx.test.espresso.IdlingResource
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import kotlin.coroutines.ContinuationInterceptor

/**
 * Robolectric empties the main looper between tests. When a coroutine of the previous test writes
 * Compose state from a worker just then, the dispatch that Compose's `AndroidUiDispatcher.Main`
 * posted for its snapshot manager is dropped, and the dispatcher waits for it for the rest of the
 * test JVM: state written outside a composition coroutine is no longer applied, and every later
 * wait ends in "Compose did not get idle". A device never empties its looper. Robolectric calls
 * this plugin as each test is set up, and it registers itself once with Espresso, which asks it
 * whenever a test waits for idle: it then posts a dropped dispatch again.
 */
class UiDispatcherRevival : TestEnvironmentLifecyclePlugin, IdlingResource {
    override fun onSetupApplicationState() {
        val registry = IdlingRegistry.getInstance()
        if (registry.resources.none { it is UiDispatcherRevival }) registry.register(this)
    }

    override fun getName() = "UiDispatcherRevival"

    /** The dispatcher's private fields, looked up once: Espresso asks on every wait for idle. */
    private val fields by lazy {
        listOf("handler", "dispatchCallback", "lock", "scheduledTrampolineDispatch")
            .associateWith { AndroidUiDispatcher::class.java.getDeclaredField(it).apply { isAccessible = true } }
    }

    override fun isIdleNow(): Boolean {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor]!!
        fun field(name: String) = fields.getValue(name).get(dispatcher)
        val handler = field("handler") as Handler
        val dispatch = field("dispatchCallback") as Runnable
        synchronized(field("lock")!!) {
            if (field("scheduledTrampolineDispatch") == true && !handler.hasCallbacks(dispatch)) handler.post(dispatch)
        }
        return true
    }

    override fun registerIdleTransitionCallback(callback: IdlingResource.ResourceCallback?) = Unit
}
