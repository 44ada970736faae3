package io.element.android.libraries.matrix.impl

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/** The one OkHttp client (and connection pool) that the sessions' clients and sign-in share. */
internal val homeserverHttpClient: OkHttpClient = OkHttpClient.Builder()
    .connectTimeout(30, TimeUnit.SECONDS)
    .readTimeout(60, TimeUnit.SECONDS)
    .build()
