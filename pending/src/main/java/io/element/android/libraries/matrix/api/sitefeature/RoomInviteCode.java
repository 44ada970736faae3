package io.element.android.libraries.matrix.api.sitefeature;

import androidx.camera.core.CameraSelector$$ExternalSyntheticOutline0;
import androidx.compose.material3.ChipKt$$ExternalSyntheticOutline0;

/**
 * An invite code with its join link. Both must be non-null, because equals and hashCode
 * dereference them.
 */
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
        if (!this.code.equals(roomInviteCode.code) || !this.joinUrl.equals(roomInviteCode.joinUrl)) {
            return false;
        }
        return true;
    }

    // Invite codes are always shareable, so the flag is a constant here.
    public final int hashCode() {
        // The constant true term adds the same 1231 to every hash, so it never changes which codes
        // collide.
        return Boolean.hashCode(true) + ChipKt$$ExternalSyntheticOutline0.m(this.code.hashCode() * 31, 31, this.joinUrl);
    }

    public final String toString() {
        return CameraSelector$$ExternalSyntheticOutline0.m("RoomInviteCode(code=", this.code, ", joinUrl=", this.joinUrl, ", shareable=true)");
    }
}
