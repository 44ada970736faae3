/*
 * Wraps a raw room invite code string. Equality and hashing follow the string's value, while
 * toString prints one fixed text for every instance.
 */
package io.element.android.features.qrscan.api;

public final class OpaqueRoomInviteCode {
    public final String rawValue;

    public OpaqueRoomInviteCode(String rawValue) {
        this.rawValue = rawValue;
    }

    public boolean equals(Object o) {
        boolean equal = true;
        if (o instanceof OpaqueRoomInviteCode) {
            // A null rawValue on the receiving instance throws NullPointerException here and in
            // hashCode.
            if (!this.rawValue.equals(((OpaqueRoomInviteCode) o).rawValue)) {
                equal = false;
            }
            return equal;
        }
        return false;
    }

    public int hashCode() {
        return this.rawValue.hashCode();
    }

    public String toString() {
        // The same text comes back whatever rawValue holds, so printing an instance never shows
        // the code.
        return "<redacted-room-invite-code>";
    }
}
