package io.element.android.libraries.matrix.api.timeline.item.event

/**
 * One location that a live location share reported.
 */
class BeaconContent
