package io.element.android.libraries.matrix.api.room.location

/**
 * What a shared location marks.
 */
enum class AssetType
