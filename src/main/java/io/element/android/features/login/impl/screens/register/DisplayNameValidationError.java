/*
 * Lists the two ways a display name can fail validation: empty or too long.
 */
package io.element.android.features.login.impl.screens.register;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DisplayNameValidationError {
    Empty,
    TooLong;

    private static final EnumEntries<DisplayNameValidationError> ENTRIES = EnumEntriesKt.enumEntries(values());
}
