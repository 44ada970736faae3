package io.element.android.libraries.matrix.api.sitefeature;

public final class RoomInviteCode {
    public final String code;
    public final String joinUrl;

    public RoomInviteCode(String code, String joinUrl) {
        this.code = code;
        this.joinUrl = joinUrl;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RoomInviteCode)) {
            return false;
        }
        RoomInviteCode roomInviteCode = (RoomInviteCode) obj;
        // Only code and joinUrl take part in equality; the flag that toString prints is not
        // stored, so it can never tell two instances apart.
        if (!this.code.equals(roomInviteCode.code) || !this.joinUrl.equals(roomInviteCode.joinUrl)) {
            return false;
        }
        return true;
    }

    // Invite codes are always shareable, so the flag is a constant here.
    public final int hashCode() {
        // Adding the fixed 1231 after the two-field combination keeps hashCode consistent with
        // equals, since every instance adds the same amount.
        return Boolean.hashCode(true) + (this.code.hashCode() * 31 + this.joinUrl.hashCode()) * 31;
    }

    public final String toString() {
        return "RoomInviteCode(code=" + this.code + ", joinUrl=" + this.joinUrl + ", shareable=true)";
    }
}
