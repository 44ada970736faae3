package io.element.android.libraries.matrix.api.auth;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** Availability of new account registration. */
public enum RegistrationAvailability {
    /** The homeserver does not allow new registrations. */
    CLOSED,
    /** A valid invitation token is required to register. */
    TOKEN_REQUIRED;

    /**
     * Entries follow declaration order, so reordering constants reorders the list.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
