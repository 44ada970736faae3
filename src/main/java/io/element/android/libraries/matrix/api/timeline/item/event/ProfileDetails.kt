package io.element.android.libraries.matrix.api.timeline.item.event

/**
 * The profile of an event's sender, as far as it is known.
 */
interface ProfileDetails
