package io.element.android.libraries.matrix.api.encryption;

/**
 * Declares no members, so callers must check the concrete type.
 */
public interface AutomaticKeyRecoveryState {
}
