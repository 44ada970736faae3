/*
 * Parameterless register event shared as one INSTANCE. Any two Submit objects are equal, hash to
 * one fixed constant, and print as their name.
 */
package io.element.android.features.login.impl.screens.register;

public final class RegisterEvent$Submit implements RegisterEvent {
    public static final RegisterEvent$Submit INSTANCE = new RegisterEvent$Submit();

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RegisterEvent$Submit)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -591296350;
    }

    @Override
    public final String toString() {
        return "Submit";
    }
}
