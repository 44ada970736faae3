package io.element.android.libraries.matrix.api.auth;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Why a registration attempt failed. SERVER is the fallback for any failure that no more specific
 * kind covers.
 */
public enum RegistrationErrorType {
    /** The homeserver does not allow new registrations. */
    CLOSED,
    /** The supplied invitation token is invalid. */
    TOKEN_INVALID,
    /** The requested username is already taken. */
    USERNAME_IN_USE,
    /** The phone number is already in use. */
    PHONE_IN_USE,
    /** The homeserver does not expose a usable registration flow. */
    UNSUPPORTED_FLOW,
    /** The server was unreachable or returned a connection problem. */
    NETWORK,
    /** Any other server-side failure. */
    SERVER;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
