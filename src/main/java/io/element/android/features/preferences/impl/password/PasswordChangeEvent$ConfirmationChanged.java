/*
 * Event carrying the new text of the confirmation field, which PasswordFieldChange sends for any
 * field index other than 0 or 1. Equality and hash depend only on value, so two events with the
 * same text compare equal.
 */
package io.element.android.features.preferences.impl.password;

public final class PasswordChangeEvent$ConfirmationChanged implements PasswordChangeEvent {
    public final String value;

    public PasswordChangeEvent$ConfirmationChanged(String str) {
        this.value = str;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof PasswordChangeEvent$ConfirmationChanged) && this.value.equals(((PasswordChangeEvent$ConfirmationChanged) obj).value);
        }
        return true;
    }

    public final int hashCode() {
        return this.value.hashCode();
    }

    public final String toString() {
        return "ConfirmationChanged(value=" + this.value + ")";
    }
}
