/*
 * Builds a table that maps each QrScanError ordinal to a case number from 1 to 10 for a switch
 * over QrScanError in the view code. The table is sized by values().length, and any slot left
 * unset stays 0.
 */
package io.element.android.features.qrscan.impl;

public abstract class QrScanAndUserCardViewKt$WhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[QrScanError.values().length];
        // Each write sits in its own try, so a constant absent at run time only leaves its slot 0
        // while the other cases stay mapped. With the declared order, Unsupported at ordinal 0
        // gets case 1.
        try {
            mapping[QrScanError.Unsupported.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[QrScanError.NoQrCode.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[QrScanError.Permission.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[QrScanError.UserNotFound.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[QrScanError.Network.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[QrScanError.Product.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[QrScanError.CapabilityDisabled.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[QrScanError.InviteNotFound.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[QrScanError.InviterInactive.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[QrScanError.RoomBanned.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        // The field is assigned only after every slot has been filled.
        $EnumSwitchMapping$0 = mapping;
    }
}
