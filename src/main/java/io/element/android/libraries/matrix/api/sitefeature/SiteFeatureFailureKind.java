package io.element.android.libraries.matrix.api.sitefeature;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SiteFeatureFailureKind {
    FEATURE_DISABLED,
    INVITE_FORBIDDEN,
    INVITE_NOT_FOUND,
    INVITER_INACTIVE,
    ROOM_BANNED,
    RATE_LIMITED,
    UNAUTHORIZED,
    FORBIDDEN,
    NOT_FOUND,
    CONFLICT,
    NETWORK,
    INVALID_RESPONSE;

    /**
     * Cached list of all constants in declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    SiteFeatureFailureKind() {}
}
