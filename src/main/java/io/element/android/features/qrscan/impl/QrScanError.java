/*
 * Lists ten error kinds the QR scan feature can report: an unsupported or missing QR code,
 * permission, lookup, network, capability and room-level failures. getEntries returns an
 * EnumEntries list built once from values().
 */
package io.element.android.features.qrscan.impl;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum QrScanError {
    Unsupported,
    NoQrCode,
    Permission,
    UserNotFound,
    Network,
    Product,
    CapabilityDisabled,
    InviteNotFound,
    InviterInactive,
    RoomBanned;

    private static final EnumEntries<QrScanError> $ENTRIES;

    public static EnumEntries<QrScanError> getEntries() {
        return $ENTRIES;
    }

    static {
        // The ordinals of these constants index QrScanAndUserCardViewKt$WhenMappings.
        QrScanError[] constants = values();
        $ENTRIES = EnumEntriesKt.enumEntries(constants);
    }
}
