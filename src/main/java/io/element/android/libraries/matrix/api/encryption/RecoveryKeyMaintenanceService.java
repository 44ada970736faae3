package io.element.android.libraries.matrix.api.encryption;

/**
 * Maintenance for the user's own encrypted key backup.
 */
public interface RecoveryKeyMaintenanceService {
}
