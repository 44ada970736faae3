/*
 * Lists the two ways the QR scan screen can be opened, UserCard or ScannerOnly. getEntries returns
 * an EnumEntries list built once when the enum class is loaded.
 */
package io.element.android.features.qrscan.api;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum QrScanEntryMode {
    UserCard,
    ScannerOnly;

    private static final EnumEntries<QrScanEntryMode> $ENTRIES;

    public static EnumEntries<QrScanEntryMode> getEntries() {
        return $ENTRIES;
    }

    static {
        // values() returns a fresh array, which is wrapped a single time here so getEntries never
        // rebuilds it.
        QrScanEntryMode[] constants = values();
        $ENTRIES = EnumEntriesKt.enumEntries(constants);
    }
}
