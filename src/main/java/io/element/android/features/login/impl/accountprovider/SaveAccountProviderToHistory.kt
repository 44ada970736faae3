package io.element.android.features.login.impl.accountprovider

import android.content.Context

/**
 * Remembers the current account provider's URL among those the user has signed in on.
 */
class SaveAccountProviderToHistory(
    private val context: Context,
    private val accountProviderDataSource: AccountProviderDataSource,
) {
    fun execute() {
        val preferences = context.getSharedPreferences("account_provider_history", Context.MODE_PRIVATE)
        val history = preferences.getStringSet("urls", emptySet()).orEmpty() + accountProviderDataSource.flow.value.url
        preferences.edit().putStringSet("urls", history).apply()
    }
}
