package io.element.android.features.login.impl.accountprovider

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** A homeserver the user can have an account on. */
data class AccountProvider(val url: String)

/**
 * The account provider the login screens work with; it starts at the paired homeserver.
 */
class AccountProviderDataSource(homeserverUrl: String?) {
    private val mutableFlow = MutableStateFlow(AccountProvider(url = homeserverUrl.orEmpty()))
    val flow: StateFlow<AccountProvider> = mutableFlow
}
