package io.element.android.features.login.impl.screens.register;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesList;

/**
 * Registration stages. Their ordinals and ENTRIES follow declaration order.
 */
public enum RegisterStage {
    Registration,

    DisplayName;

    private static final EnumEntries<RegisterStage> ENTRIES = new EnumEntriesList(values());
}
