package io.element.android.libraries.matrix.api.sitefeature;

public final class EnabledCapability {
    public final boolean enabled;

    public EnabledCapability(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EnabledCapability)) {
            return false;
        }
        if (this.enabled != ((EnabledCapability) obj).enabled) {
            return false;
        }
        return true;
    }

    /**
     * Yields 1231 when enabled and 1237 when not; SiteCapabilities hashes the flag with
     * Boolean.hashCode directly, which gives the same numbers.
     */
    public final int hashCode() {
        return Boolean.hashCode(this.enabled);
    }

    public final String toString() {
        return "EnabledCapability(enabled=" + this.enabled + ")";
    }
}
