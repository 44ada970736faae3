/*
 * Shared Compose visuals for the authentication screens: a tinted gradient backdrop, a
 * gradient-filled primary button with a loading state, a rounded card container and a modifier for
 * error dialogs. Each composable reads ElementTheme.colors.isLight during composition and picks
 * the light or dark set of the private gradient colours, so a theme change recomposes it with the
 * other set. The error-dialog shape, border width and elevation are public so other dialog code
 * can match what authErrorDialogModifier draws.
 */
package io.element.android.features.login.impl.screens.branding

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Text

val AuthErrorDialogShape = RoundedCornerShape(12.dp)
val AuthErrorDialogBorderWidth = 1.dp
val AuthErrorDialogElevation = 4.dp
private val LightGradientCyan = Color(0xFF15BECF)
private val LightGradientMid = Color(0xFF0094C0)
private val LightGradientBlue = Color(0xFF0467DD)
private val DarkGradientCyan = Color(0xFF005188)
private val DarkGradientMid = Color(0xFF0271AA)
private val DarkGradientBlue = Color(0xFF4187EB)
private val FrostedCardShape = RoundedCornerShape(24.dp)

/**
 * The 50 is a percentage of the smaller side, so at the button's 48.dp height each corner radius
 * is 24.dp and the ends are full semicircles.
 */
private val AuthButtonShape = RoundedCornerShape(50)

@Composable
fun AuthGradientBackground(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    val isLight = ElementTheme.colors.isLight
    // Low alphas let the gradient only tint the surface colour drawn beneath it; the dark palette
    // uses higher alphas than the light one.
    val colors = if (isLight) {
        listOf(
            LightGradientCyan.copy(alpha = 0.14f),
            LightGradientMid.copy(alpha = 0.08f),
            LightGradientBlue.copy(alpha = 0.12f),
        )
    } else {
        listOf(
            DarkGradientCyan.copy(alpha = 0.22f),
            DarkGradientMid.copy(alpha = 0.16f),
            DarkGradientBlue.copy(alpha = 0.2f),
        )
    }
    // The surface background goes on first as an opaque base and the gradient is layered over it,
    // so swapping the two would hide the gradient. An infinite end offset makes Compose stretch
    // the gradient to the drawn size, running diagonally from the top-start corner to the
    // bottom-end corner.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(ElementTheme.materialColors.surface)
            .background(Brush.linearGradient(colors = colors, start = Offset(0f, 0f), end = Offset(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY))),
        contentAlignment = Alignment.TopStart,
        content = content,
    )
}

@Composable
fun AuthPrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
) {
    val isLight = ElementTheme.colors.isLight
    val gradientColors = if (isLight) {
        listOf(LightGradientCyan, LightGradientBlue)
    } else {
        listOf(DarkGradientMid, DarkGradientBlue)
    }
    val disabledAlpha = 0.38f
    // Disabled and not loading gives 0.38, but loading keeps full opacity even when enabled is
    // false, so a busy button does not look disabled.
    val alpha = if (enabled || loading) 1f else disabledAlpha
    // The gradient is painted by this Box behind a transparent Button, because the Button's
    // container colour accepts only a single Color and not a Brush.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(brush = Brush.horizontalGradient(gradientColors), shape = AuthButtonShape, alpha = alpha)
    ) {
        Button(
            // Clicks are ignored while loading
            onClick = { if (!loading) onClick() },
            enabled = enabled || loading,
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            shape = AuthButtonShape,
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent,
                contentColor = Color.White,
                disabledContainerColor = Color.Transparent,
                disabledContentColor = Color.White.copy(alpha = 0.5f),
            ),
            elevation = null,
            contentPadding = PaddingValues(horizontal = 32.dp, vertical = 13.dp),
            interactionSource = remember { MutableInteractionSource() },
        ) {
            if (loading) {
                // Taking LocalContentColor makes the spinner use the white content colour the
                // Button supplies, and the Spacer after it separates the spinner from the label.
                androidx.compose.material3.CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = androidx.compose.material3.LocalContentColor.current,
                    strokeWidth = 2.dp,
                )
                Spacer(Modifier.width(8.dp))
            }
            Text(
                text = text,
                style = ElementTheme.typography.fontBodyLgMedium,
            )
        }
    }
}

@Composable
fun authErrorDialogModifier(): Modifier {
    // Shadow comes before border so the border is drawn on top of the shadow with the same shape;
    // the caller still supplies the dialog's own background.
    return Modifier
        .shadow(AuthErrorDialogElevation, AuthErrorDialogShape)
        .border(AuthErrorDialogBorderWidth, ElementTheme.colors.borderInteractiveSecondary, AuthErrorDialogShape)
}

@Composable
fun FrostedAuthCard(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(horizontal = 24.dp, vertical = 28.dp),
    content: @Composable ColumnScope.() -> Unit,
) {
    val isLight = ElementTheme.colors.isLight
    val backgroundColor = if (isLight) {
        Color.White.copy(alpha = 0.94f)
    } else {
        Color(0xFF1C1F26).copy(alpha = 0.9f)
    }
    val borderColor = if (isLight) {
        Color.White.copy(alpha = 0.5f)
    } else {
        Color.White.copy(alpha = 0.1f)
    }
    // Shadow precedes clip so the shadow is not cut off, clip precedes background so the fill
    // follows the rounded corners, and padding comes last so the border sits at the outer edge
    // while the content is inset.
    Column(
        modifier = modifier
            .shadow(elevation = 2.dp, shape = FrostedCardShape)
            .clip(FrostedCardShape)
            .background(backgroundColor)
            .border(1.dp, borderColor, FrostedCardShape)
            .padding(contentPadding),
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content,
    )
}
