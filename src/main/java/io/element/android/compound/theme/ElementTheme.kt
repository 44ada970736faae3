/*
 * Supplies the app's semantic colours and text styles. The ElementTheme composable chooses the
 * light or dark palette from the system setting. It provides both that palette and the matching
 * material3 colour scheme to its content. The ElementTheme object reads them back during
 * composition. Typography is one fixed instance and doesn't change with the theme.
 */
package io.element.android.compound.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The semantic colours the app's screens name, over material3.
 */
data class SemanticColors(
    val isLight: Boolean,
    val textPrimary: Color,
    @get:JvmName("getTextSecondary")
    val textSecondary: Color,
    val textCriticalPrimary: Color,
    val borderInteractiveSecondary: Color,
    @get:JvmName("getBgSubtleSecondary")
    val bgSubtleSecondary: Color,
)

/**
 * The text styles the app's screens name.
 */
data class TypographyTokens(
    val fontBodySmRegular: TextStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal),
    val fontBodyMdRegular: TextStyle = io.element.android.compound.tokens.generated.TypographyTokens.fontBodyMdRegular,
    val fontBodyLgMedium: TextStyle = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Medium),
    val fontHeadingMdBold: TextStyle = TextStyle(fontSize = 24.sp, fontWeight = FontWeight.Bold),
)

/**
 * The palette used in light mode, and also by any composable outside ElementTheme.
 */
private val lightColors = SemanticColors(
    isLight = true,
    textPrimary = Color(0xFF1B1D22),
    textSecondary = Color(0xFF656D77),
    textCriticalPrimary = Color(0xFFD51928),
    borderInteractiveSecondary = Color(0xFFCDD3DA),
    bgSubtleSecondary = Color(0xFFF0F2F5),
)

/**
 * The dark-mode palette; it has the same fields as the light one, so screens never branch on mode.
 */
private val darkColors = SemanticColors(
    isLight = false,
    textPrimary = Color(0xFFEBEEF2),
    textSecondary = Color(0xFF9199A4),
    textCriticalPrimary = Color(0xFFFD3E3C),
    borderInteractiveSecondary = Color(0xFF4A5058),
    bgSubtleSecondary = Color(0xFF1D1F24),
)

/**
 * Static local: changing the provided palette recomposes the whole content, not only its readers.
 * The default is lightColors.
 */
private val LocalSemanticColors = staticCompositionLocalOf { lightColors }

object ElementTheme {
    val colors: SemanticColors
        /**
         * Reads whichever palette the nearest ElementTheme provided, or lightColors outside one.
         */
        @Composable @ReadOnlyComposable get() = LocalSemanticColors.current

    val materialColors: ColorScheme
        /**
         * Reads the material3 scheme that ElementTheme set.
         */
        @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme

    /**
     * Built once when the object loads, so it is the same in light and dark mode.
     */
    val typography = TypographyTokens()
}

@Composable
fun ElementTheme(
    content: @Composable () -> Unit,
) {
    // Read during composition, so a change of system theme picks the other palettes.
    val darkTheme = isSystemInDarkTheme()
    // Both choices depend on the same flag, so the semantic colours and the material3 scheme
    // always match.
    CompositionLocalProvider(LocalSemanticColors provides if (darkTheme) darkColors else lightColors) {
        MaterialTheme(
            colorScheme = if (darkTheme) darkColorScheme() else lightColorScheme(),
            content = content,
        )
    }
}
