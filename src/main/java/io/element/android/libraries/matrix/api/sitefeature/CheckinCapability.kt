package io.element.android.libraries.matrix.api.sitefeature

import java.time.ZoneId

/**
 * Check-in capability.
 * `timezone` is the site timezone, if known.
 */
data class CheckinCapability(val enabled: Boolean, val timezone: ZoneId?)
