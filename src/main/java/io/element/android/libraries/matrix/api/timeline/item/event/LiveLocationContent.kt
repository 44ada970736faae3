/*
 * Holds a live location share's state and its received beacons, and works out the end time from
 * the start time and the timeout.
 */
package io.element.android.libraries.matrix.api.timeline.item.event

import io.element.android.libraries.matrix.api.room.location.AssetType

data class LiveLocationContent(
    val isLive: Boolean,
    val description: String?,
    val startTimestamp: Long,
    val timeout: Long,
    val assetType: AssetType?,
    val locations: ArrayList<BeaconContent>,
) : EventContent {
    /**
     * Set once when the object is built, so with start 1000 and timeout 600 it stays 1600.
     */
    val endTimestamp: Long = startTimestamp + timeout
}
