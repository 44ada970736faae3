package io.element.android.features.login.impl.screens.register

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.libraries.architecture.AsyncData

/** The plugin that RegisterNode tells when the account is ready (display name set or skipped). */
fun interface RegisterCallback : Plugin {
    fun onRegistered()
}

/** Tells [callback] once the registration's last stage has succeeded. */
@Composable
fun RegisterCompletionEffect(state: RegisterState, callback: RegisterCallback) {
    val done = state.importAction is AsyncData.Success
    LaunchedEffect(done) {
        if (done) callback.onRegistered()
    }
}
