/*
 * Value type for a scanned room payload that holds a site origin Uri and a code. Two instances are
 * equal only when both fields are equal, and the hash combines them as origin hash × 31 + code
 * hash.
 */
package io.element.android.features.qrscan.api;

import android.net.Uri;

public final class QrPayload$Room implements QrPayload {
    public final String code;
    public final Uri siteOrigin;

    public QrPayload$Room(Uri siteOrigin, String code) {
        this.siteOrigin = siteOrigin;
        this.code = code;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof QrPayload$Room)) {
            return false;
        }
        QrPayload$Room room = (QrPayload$Room) o;
        // Both fields of this instance must be non-null, or the equals call on them throws.
        if (!this.siteOrigin.equals(room.siteOrigin) || !this.code.equals(room.code)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // For example, an origin hash of 2 and a code hash of 5 give 2 × 31 + 5 = 67.
        return (this.siteOrigin.hashCode() * 31) + this.code.hashCode();
    }

    public String toString() {
        // Unlike OpaqueRoomInviteCode, this prints the code in full.
        return "Room(siteOrigin=" + this.siteOrigin + ", code=" + this.code + ")";
    }
}
