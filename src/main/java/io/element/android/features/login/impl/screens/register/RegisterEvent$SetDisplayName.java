/*
 * Register event carrying a display name. Equality and hash code depend solely on that string, so
 * events with the same text are interchangeable.
 */
package io.element.android.features.login.impl.screens.register;

public final class RegisterEvent$SetDisplayName implements RegisterEvent {
    public final String displayName;

    public RegisterEvent$SetDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RegisterEvent$SetDisplayName)) {
            return false;
        }
        RegisterEvent$SetDisplayName otherEvent = (RegisterEvent$SetDisplayName) other;
        // displayName must not be null: equals and hashCode call methods on it and would throw
        // NullPointerException.
        if (!this.displayName.equals(otherEvent.displayName)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.displayName.hashCode();
    }

    @Override
    public final String toString() {
        return "SetDisplayName(displayName=" + this.displayName + ")";
    }
}
