/*
 * Gives the wall-clock time as the platform's current milliseconds since the epoch.
 */
package io.element.android.services.toolbox.impl.systemclock

import io.element.android.services.toolbox.api.systemclock.SystemClock

class DefaultSystemClock : SystemClock {
    override fun epochMillis(): Long = System.currentTimeMillis()
}
