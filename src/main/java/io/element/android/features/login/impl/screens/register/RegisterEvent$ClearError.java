/*
 * Parameterless register event shared as one INSTANCE. Any two ClearError objects compare equal,
 * hash to one fixed constant, and print just their name.
 */
package io.element.android.features.login.impl.screens.register;

public final class RegisterEvent$ClearError implements RegisterEvent {
    public static final RegisterEvent$ClearError INSTANCE = new RegisterEvent$ClearError();

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RegisterEvent$ClearError)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 1753024325;
    }

    @Override
    public final String toString() {
        return "ClearError";
    }
}
