package io.element.android.x

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import io.element.android.features.login.impl.login.PairedHomeserverSetting
import io.element.android.stubs.StubHomeserver

/** Points the app's homeserver setting at this server, as a build paired with it would be. */
fun StubHomeserver.pairApp() {
    val app = ApplicationProvider.getApplicationContext<ElementXApplication>()
    app.getSharedPreferences(PairedHomeserverSetting.PREFERENCES, Context.MODE_PRIVATE).edit()
        .putString(PairedHomeserverSetting.KEY, baseUrl)
        .commit()
}
