package io.element.android.libraries.matrix.api.encryption;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesList;

public enum RecoveryKeyMaintenancePhase {
    Checking,
    SettingUp,
    Restoring,
    Saving,
    Retrying,
    Unavailable,
    Conflict;

    private static final EnumEntries $ENTRIES = new EnumEntriesList(values());
}
