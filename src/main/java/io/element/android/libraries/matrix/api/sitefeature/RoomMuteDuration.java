package io.element.android.libraries.matrix.api.sitefeature;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RoomMuteDuration {
    TWELVE_HOURS("12h"),
    THREE_DAYS("3d"),
    SEVEN_DAYS("7d"),
    FIFTEEN_DAYS("15d"),
    THIRTY_DAYS("30d"),
    PERMANENT("permanent");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String wireValue;

    RoomMuteDuration(String wireValue) {
        this.wireValue = wireValue;
    }

    /**
     * Returns the constants in declaration order, shortest first and PERMANENT last, as a
     * read-only list.
     */
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getWireValue() {
        return this.wireValue;
    }
}
