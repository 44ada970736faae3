package io.element.android.appnav.intent

/**
 * What an intent that opened the app asks for, as the intent resolver reads it.
 */
interface ResolvedIntent
