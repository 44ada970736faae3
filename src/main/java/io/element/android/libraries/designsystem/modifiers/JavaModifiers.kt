@file:JvmName("JavaModifiers")

package io.element.android.libraries.designsystem.modifiers

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/*
 * Compose functions that take a Dp or a Color have JVM names with a hash suffix, which Java source
 * can't write. The decompiled Java composables call these plain-named forms, with dp as Float and
 * a colour as its packed Long.
 */

fun padding(modifier: Modifier, all: Float): Modifier = modifier.padding(all.dp)

fun size(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)

fun clickable(modifier: Modifier, onClick: () -> Unit): Modifier = modifier.clickable(onClick = onClick)

fun borderStroke(width: Float, color: Long): BorderStroke = BorderStroke(width.dp, Color(color.toULong()))
