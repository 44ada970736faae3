/*
 * Register event carrying the password as typed. Two events are equal exactly when their password
 * strings match, and the hash code comes from that string.
 */
package io.element.android.features.login.impl.screens.register;

public final class RegisterEvent$SetPassword implements RegisterEvent {
    public final String password;

    public RegisterEvent$SetPassword(String password) {
        this.password = password;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RegisterEvent$SetPassword)) {
            return false;
        }
        RegisterEvent$SetPassword otherEvent = (RegisterEvent$SetPassword) other;
        // A null password makes equals and hashCode throw NullPointerException, since both call
        // methods on it.
        if (!this.password.equals(otherEvent.password)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.password.hashCode();
    }

    @Override
    public final String toString() {
        return "SetPassword(password=" + this.password + ")";
    }
}
