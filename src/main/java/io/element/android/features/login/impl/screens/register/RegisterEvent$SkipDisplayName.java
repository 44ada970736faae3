/*
 * Parameterless register event kept as one shared INSTANCE. Every SkipDisplayName is equal to
 * every other and hashes to a single fixed constant.
 */
package io.element.android.features.login.impl.screens.register;

public final class RegisterEvent$SkipDisplayName implements RegisterEvent {
    public static final RegisterEvent$SkipDisplayName INSTANCE = new RegisterEvent$SkipDisplayName();

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RegisterEvent$SkipDisplayName)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 1467102756;
    }

    @Override
    public final String toString() {
        return "SkipDisplayName";
    }
}
