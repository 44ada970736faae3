/*
 * Register event carrying the confirmation password as typed. Two events are equal exactly when
 * their password strings are equal, and the hash code is that string's.
 */
package io.element.android.features.login.impl.screens.register;

public final class RegisterEvent$SetConfirmPassword implements RegisterEvent {
    public final String password;

    public RegisterEvent$SetConfirmPassword(String password) {
        this.password = password;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RegisterEvent$SetConfirmPassword)) {
            return false;
        }
        RegisterEvent$SetConfirmPassword otherEvent = (RegisterEvent$SetConfirmPassword) other;
        // password must not be null: both equals and hashCode dereference it and would throw
        // NullPointerException.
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
        return "SetConfirmPassword(password=" + this.password + ")";
    }
}
