package io.element.android.libraries.matrix.api.timeline.item.event

/**
 * The content of a timeline event.
 */
interface EventContent
