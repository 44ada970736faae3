package io.element.android.features.login.impl.login

import android.content.Context
import info.birdchat.app.R

/**
 * The homeserver this build is paired with: the "homeserver_url" setting, or the build's resource
 * default when the setting is unset. Runs and tests point the setting at the server they use.
 */
class PairedHomeserverSetting(private val context: Context) {
    fun get(): String? =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY, null)?.takeIf { it.isNotBlank() }
            ?: context.getString(R.string.homeserver_url).takeIf { it.isNotBlank() }

    companion object {
        const val PREFERENCES = "login_settings"
        const val KEY = "homeserver_url"
    }
}
