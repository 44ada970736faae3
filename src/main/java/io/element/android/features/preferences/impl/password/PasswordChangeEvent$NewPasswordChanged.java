/*
 * Event carrying the new text of the new-password field, sent by PasswordFieldChange for field
 * index 1; equality and hash depend only on value, so equal text means equal events.
 */
package io.element.android.features.preferences.impl.password;

public final class PasswordChangeEvent$NewPasswordChanged implements PasswordChangeEvent {
    public final String value;

    public PasswordChangeEvent$NewPasswordChanged(String str) {
        this.value = str;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof PasswordChangeEvent$NewPasswordChanged) && this.value.equals(((PasswordChangeEvent$NewPasswordChanged) obj).value);
        }
        return true;
    }

    public final int hashCode() {
        return this.value.hashCode();
    }

    public final String toString() {
        return "NewPasswordChanged(value=" + this.value + ")";
    }
}
