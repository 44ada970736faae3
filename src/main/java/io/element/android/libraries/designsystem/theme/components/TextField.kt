/*
 * Maps this text field API onto Material 3's OutlinedTextField. Label and supporting text are
 * plain strings that are wrapped into Text composables. The two-valued TextFieldValidity becomes
 * the isError flag, and every other parameter passes through. The field shows value and only
 * reports edits through onValueChange, so it changes only when the caller passes the new string
 * back.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.VisualTransformation

/** Whether a field's value is shown as wrong. */
enum class TextFieldValidity {
    /**
     * The default; the field keeps its normal colours.
     */
    None,
    /**
     * The only value that sets isError, which draws the outline, label and supporting text in the
     * error colours.
     */
    Invalid,
}

/**
 * A text field with a label above the value and an optional supporting line below it.
 */
@Composable
fun TextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    singleLine: Boolean = false,
    label: String? = null,
    supportingText: String? = null,
    validity: TextFieldValidity = TextFieldValidity.None,
    trailingIcon: @Composable (() -> Unit)? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    // A null label or supportingText passes null, so that slot is left out; an empty string still
    // produces an empty Text.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        readOnly = readOnly,
        singleLine = singleLine,
        label = label?.let { { Text(text = it) } },
        supportingText = supportingText?.let { { Text(text = it) } },
        isError = validity == TextFieldValidity.Invalid,
        trailingIcon = trailingIcon,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
    )
}
