/*
 * Register event carrying a phone string. Equality and hash code come only from that string, so
 * equal text means equal events.
 */
package io.element.android.features.login.impl.screens.register;

public final class RegisterEvent$SetPhone implements RegisterEvent {
    public final String phone;

    public RegisterEvent$SetPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RegisterEvent$SetPhone)) {
            return false;
        }
        RegisterEvent$SetPhone otherEvent = (RegisterEvent$SetPhone) other;
        // phone must not be null; equals and hashCode dereference it and would throw
        // NullPointerException.
        if (!this.phone.equals(otherEvent.phone)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.phone.hashCode();
    }

    @Override
    public final String toString() {
        return "SetPhone(phone=" + this.phone + ")";
    }
}
