package io.element.android.features.login.impl.screens.branding

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** A scaffold without a background of its own, so the auth gradient shows through. */
@Composable
fun AuthScaffoldNoSurface(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    content: @Composable (PaddingValues) -> Unit,
) {
    Scaffold(modifier = modifier, topBar = topBar, containerColor = Color.Transparent, content = content)
}
