/*
 * Lists the states a registration token check can be in: not yet checked, in progress, or one of
 * several outcomes.
 */
package io.element.android.features.login.impl.screens.register;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RegistrationTokenStatus {
    Unchecked,

    Loading,

    Valid,

    Invalid,

    TooLong,

    Closed,

    Error;

    private static final EnumEntries<RegistrationTokenStatus> ENTRIES = EnumEntriesKt.enumEntries(values());
}
