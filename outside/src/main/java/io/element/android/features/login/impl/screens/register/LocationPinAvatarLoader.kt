package io.element.android.features.login.impl.screens.register

import android.content.Context
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.Density
import androidx.core.content.res.CamColor
import coil3.BitmapImage
import coil3.SingletonImageLoader
import coil3.toBitmap
import coil3.memory.MemoryCache
import io.element.android.libraries.designsystem.components.LocationPinRenderer
import io.element.android.libraries.designsystem.components.PinColors
import io.element.android.libraries.designsystem.components.PinVariant

/**
 * Produces a location pin bitmap for url and caches the composed pin in Coil's memory cache under
 * that url, with the pin variant, colors and density as key extras.
 */
internal class LocationPinAvatarLoader(
    private val context: Context,
    private val url: String,
    private val density: Density,
    private val variant: PinVariant,
    private val colors: PinColors,
) {
    suspend operator fun invoke(producerScope: ProduceStateScope<ImageBitmap?>) {
        val imageLoader = SingletonImageLoader.get(context)
        // The key extras hold the pin styling, so the lookup and the store below match exactly.
        val memCacheKey = MemoryCache.Key(
            url,
            mapOf(
                "locationPinVariant" to variant.toString(),
                "locationPinColors" to colors.toString(),
                "locationPinDensity" to density.density.toString(),
            ),
        )
        // Reuse a previously composed pin bitmap when it is still in the memory cache
        val boxedCached = imageLoader.memoryCache?.get(memCacheKey)
        // A cache hit skips both avatar loading and rendering.
        if (boxedCached != null) {
            val composed = boxedCached.image.toBitmap()
            producerScope.value = composed.asImageBitmap()
            return
        }

        val ratio = CamColor(density)
        val avatarImage = LocationPinRenderer.loadAvatarImage(variant, context, imageLoader)

        val composed = LocationPinRenderer.renderPin(
            variant = variant,
            colors = colors,
            ratio = ratio,
            avatarImage = avatarImage,
        )

        // If the loader has no memory cache, nothing is stored and every call renders again.
        imageLoader.memoryCache?.set(memCacheKey, MemoryCache.Value(BitmapImage(composed), emptyMap()))
        producerScope.value = composed.asImageBitmap()
    }
}
