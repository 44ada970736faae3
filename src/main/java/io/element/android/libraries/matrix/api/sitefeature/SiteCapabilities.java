package io.element.android.libraries.matrix.api.sitefeature;

public final class SiteCapabilities {
    /**
     * The check-in part gets false and a null second argument; each of the four EnabledCapability
     * parts is built separately with false.
     */
    public static final SiteCapabilities DISABLED = new SiteCapabilities(new CheckinCapability(false, null), new EnabledCapability(false), new EnabledCapability(false), new EnabledCapability(false), new EnabledCapability(false));
    public final EnabledCapability appUpdate;
    public final CheckinCapability checkin;
    public final EnabledCapability recoveryKeyEscrow;
    public final EnabledCapability roomQr;
    public final EnabledCapability userQr;

    /**
     * This parameter order, not the field order, sets the sequence used by equals, hashCode and
     * toString; four parameters share the EnabledCapability type, so swapped arguments compile.
     */
    public SiteCapabilities(CheckinCapability checkin, EnabledCapability userQr, EnabledCapability roomQr, EnabledCapability appUpdate, EnabledCapability recoveryKeyEscrow) {
        this.checkin = checkin;
        this.userQr = userQr;
        this.roomQr = roomQr;
        this.appUpdate = appUpdate;
        this.recoveryKeyEscrow = recoveryKeyEscrow;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SiteCapabilities)) {
            return false;
        }
        SiteCapabilities siteCapabilities = (SiteCapabilities) obj;
        if (!this.checkin.equals(siteCapabilities.checkin) || !this.userQr.equals(siteCapabilities.userQr) || !this.roomQr.equals(siteCapabilities.roomQr) || !this.appUpdate.equals(siteCapabilities.appUpdate) || !this.recoveryKeyEscrow.equals(siteCapabilities.recoveryKeyEscrow)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Hashes each flag with Boolean.hashCode instead of calling EnabledCapability.hashCode;
        // the two give the same number, so the result stays consistent with equals, which compares
        // whole components. Every component must be non-null.
        int m = (((((this.checkin.hashCode() * 31 + Boolean.hashCode(this.userQr.enabled)) * 31) + Boolean.hashCode(this.roomQr.enabled)) * 31 + Boolean.hashCode(this.appUpdate.enabled)) * 31);
        return Boolean.hashCode(this.recoveryKeyEscrow.enabled) + m;
    }

    public final String toString() {
        return "SiteCapabilities(checkin=" + this.checkin + ", userQr=" + this.userQr + ", roomQr=" + this.roomQr + ", appUpdate=" + this.appUpdate + ", recoveryKeyEscrow=" + this.recoveryKeyEscrow + ")";
    }
}
