/*
 * Names the two stages of registration: the registration form, then entering a display name.
 */
package io.element.android.features.login.impl.screens.register;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RegisterStage {
    Registration,

    DisplayName;

    private static final EnumEntries<RegisterStage> ENTRIES = EnumEntriesKt.enumEntries(values());
}
