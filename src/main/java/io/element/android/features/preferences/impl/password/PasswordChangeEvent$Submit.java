/*
 * Singleton event with no payload; equality is by class alone and hashCode is constant, so any
 * instance matches INSTANCE.
 */
package io.element.android.features.preferences.impl.password;

public final class PasswordChangeEvent$Submit implements PasswordChangeEvent {
    public static final PasswordChangeEvent$Submit INSTANCE = new PasswordChangeEvent$Submit();

    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof PasswordChangeEvent$Submit);
    }

    public final int hashCode() {
        return 1268943402;
    }

    public final String toString() {
        return "Submit";
    }
}
