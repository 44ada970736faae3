/*
 * Register event carrying a username string. Equality and hash code depend solely on that string,
 * so events with the same text compare equal.
 */
package io.element.android.features.login.impl.screens.register;

public final class RegisterEvent$SetUsername implements RegisterEvent {
    public final String username;

    public RegisterEvent$SetUsername(String username) {
        this.username = username;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RegisterEvent$SetUsername)) {
            return false;
        }
        RegisterEvent$SetUsername otherEvent = (RegisterEvent$SetUsername) other;
        // A null username makes equals and hashCode throw NullPointerException, since both
        // dereference it.
        if (!this.username.equals(otherEvent.username)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.username.hashCode();
    }

    @Override
    public final String toString() {
        return "SetUsername(username=" + this.username + ")";
    }
}
