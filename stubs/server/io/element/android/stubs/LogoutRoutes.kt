package io.element.android.stubs

/** Logout: the access token of the call (and its device) stops working. */
fun StubHomeserver.registerLogoutRoutes() {
    route("POST", "/_matrix/client/v3/logout") { call ->
        requireUser(call)
        val token = accessToken(call)
        accessTokens.remove(token)
        devices.remove(token)
        ok()
    }
}
