/*
 * Draws the logo drawable at the given size, or nothing when the build has no logo.
 */
package io.element.android.features.login.impl.screens.branding

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp

/** The brand's logo, when the build has one. */
@Composable
fun BrandLogo(
    @DrawableRes brandLogoResId: Int?,
    size: Dp,
    modifier: Modifier = Modifier,
) {
    // A null id draws nothing and takes no space, so layouts need no check of their own.
    if (brandLogoResId != null) {
        Image(painter = painterResource(brandLogoResId), contentDescription = null, modifier = modifier.size(size))
    }
}
