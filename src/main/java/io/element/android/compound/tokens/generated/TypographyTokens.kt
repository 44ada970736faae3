/*
 * Holds the two fixed text styles the screens use: a 20 sp medium-weight heading and a 16 sp
 * normal-weight body text.
 */
package io.element.android.compound.tokens.generated

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The compound text styles the screens name.
 */
object TypographyTokens {
    val fontHeadingSmMedium = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Medium)
    val fontBodyMdRegular = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Normal)
}
