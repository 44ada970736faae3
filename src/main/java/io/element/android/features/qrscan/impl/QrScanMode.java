/*
 * Lists two modes, UserCard and Scanner, kept apart from QrScanEntryMode, whose constants are
 * UserCard and ScannerOnly. getEntries returns an EnumEntries list built once from values().
 */
package io.element.android.features.qrscan.impl;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum QrScanMode {
    UserCard,
    Scanner;

    private static final EnumEntries<QrScanMode> $ENTRIES;

    public static EnumEntries<QrScanMode> getEntries() {
        return $ENTRIES;
    }

    static {
        QrScanMode[] constants = values();
        $ENTRIES = EnumEntriesKt.enumEntries(constants);
    }
}
