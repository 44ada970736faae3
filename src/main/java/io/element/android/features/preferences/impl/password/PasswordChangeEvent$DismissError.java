/*
 * Singleton event with no data; equals accepts any instance of this class and hashCode is a fixed
 * constant, so separate instances behave as one.
 */
package io.element.android.features.preferences.impl.password;

public final class PasswordChangeEvent$DismissError implements PasswordChangeEvent {
    public static final PasswordChangeEvent$DismissError INSTANCE = new PasswordChangeEvent$DismissError();

    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof PasswordChangeEvent$DismissError);
    }

    public final int hashCode() {
        return -1309595088;
    }

    public final String toString() {
        return "DismissError";
    }
}
