/*
 * Event carrying the new text of the current-password field, sent by PasswordFieldChange for field
 * index 0. Equality and hash depend only on value, and toString prints that value in full.
 */
package io.element.android.features.preferences.impl.password;

public final class PasswordChangeEvent$CurrentPasswordChanged implements PasswordChangeEvent {
    public final String value;

    public PasswordChangeEvent$CurrentPasswordChanged(String str) {
        this.value = str;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof PasswordChangeEvent$CurrentPasswordChanged) && this.value.equals(((PasswordChangeEvent$CurrentPasswordChanged) obj).value);
        }
        return true;
    }

    public final int hashCode() {
        return this.value.hashCode();
    }

    public final String toString() {
        return "CurrentPasswordChanged(value=" + this.value + ")";
    }
}
