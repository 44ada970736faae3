/*
 * Register event carrying a registration token string. Two events are equal exactly when their
 * tokens are equal, and the hash code is the token's.
 */
package io.element.android.features.login.impl.screens.register;

public final class RegisterEvent$SetRegistrationToken implements RegisterEvent {
    public final String token;

    public RegisterEvent$SetRegistrationToken(String token) {
        this.token = token;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RegisterEvent$SetRegistrationToken)) {
            return false;
        }
        RegisterEvent$SetRegistrationToken otherEvent = (RegisterEvent$SetRegistrationToken) other;
        // token must not be null: equals and hashCode call methods on it and would throw
        // NullPointerException.
        if (!this.token.equals(otherEvent.token)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.token.hashCode();
    }

    @Override
    public final String toString() {
        return "SetRegistrationToken(token=" + this.token + ")";
    }
}
