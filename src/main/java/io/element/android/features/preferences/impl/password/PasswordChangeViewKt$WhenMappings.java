/*
 * Builds, once when the class loads, the table a switch reads to branch on a
 * PasswordChangeFailureKind, indexed by the ordinal of the constant.
 */
package io.element.android.features.preferences.impl.password;

import io.element.android.libraries.matrix.api.account.PasswordChangeFailureKind;

/**
 * Maps PasswordChangeFailureKind ordinals to the values 1–7 that a switch uses. Slots left at 0
 * match no case.
 */
public abstract class PasswordChangeViewKt$WhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized by values().length so that every ordinal present at run time has a slot, including
        // any given no number below.
        int[] mapping = new int[PasswordChangeFailureKind.values().length];
        // Each entry has its own try, so a constant absent at run time throws NoSuchFieldError
        // only for its own line; the remaining entries are still filled and the class still loads.
        try {
            mapping[PasswordChangeFailureKind.WRONG_CURRENT_PASSWORD.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[PasswordChangeFailureKind.REJECTED_NEW_PASSWORD.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[PasswordChangeFailureKind.RATE_LIMITED.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[PasswordChangeFailureKind.NETWORK.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[PasswordChangeFailureKind.OUTCOME_UNKNOWN.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[PasswordChangeFailureKind.UNAUTHORIZED.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[PasswordChangeFailureKind.UNSUPPORTED_UIA.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
