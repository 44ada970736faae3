/*
 * Names seven recovery-key maintenance phases as constants that carry no data. $ENTRIES wraps
 * values(), so the declaration order fixes ordinals and iteration order.
 */
package io.element.android.libraries.matrix.api.encryption;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RecoveryKeyMaintenancePhase {
    Checking,
    SettingUp,
    Restoring,
    Saving,
    Retrying,
    Unavailable,
    Conflict;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
