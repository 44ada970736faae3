/*
 * Nine constants with no fields or behavior. $ENTRIES wraps values() as Kotlin enum entries, so
 * the declaration order fixes both ordinals and iteration order.
 */
package io.element.android.libraries.matrix.api.account;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** How a password change went wrong. */
public enum PasswordChangeFailureKind {
    WRONG_CURRENT_PASSWORD,
    REJECTED_NEW_PASSWORD,
    UNAUTHORIZED,
    RATE_LIMITED,
    NETWORK,
    OUTCOME_UNKNOWN,
    UNSUPPORTED_UIA,
    INVALID_SESSION,
    MISSING_HOMESERVER;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
