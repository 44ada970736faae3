/*
 * Parameterless register event exposed as one shared INSTANCE. Equality depends only on the type,
 * so every ContinueWithDisplayName is equal and shares one fixed hash code.
 */
package io.element.android.features.login.impl.screens.register;

public final class RegisterEvent$ContinueWithDisplayName implements RegisterEvent {
    public static final RegisterEvent$ContinueWithDisplayName INSTANCE = new RegisterEvent$ContinueWithDisplayName();

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RegisterEvent$ContinueWithDisplayName)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -1885791530;
    }

    @Override
    public final String toString() {
        return "ContinueWithDisplayName";
    }
}
