package io.element.android.services.toolbox.api.systemclock

/** The wall clock, as milliseconds since the epoch. */
interface SystemClock {
    fun epochMillis(): Long
}
