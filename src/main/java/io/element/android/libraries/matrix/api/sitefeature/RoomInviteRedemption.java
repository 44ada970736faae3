package io.element.android.libraries.matrix.api.sitefeature;

import java.time.Instant;

public final class RoomInviteRedemption {
    public final Instant joinedAt;
    public final String userId;

    public RoomInviteRedemption(String userId, Instant joinedAt) {
        this.userId = userId;
        this.joinedAt = joinedAt;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof RoomInviteRedemption) {
                RoomInviteRedemption that = (RoomInviteRedemption) other;
                // Instant.equals compares seconds and nanoseconds, so two instants one nanosecond
                // apart are unequal; a null userId or joinedAt on this instance throws.
                if (this.userId.equals(that.userId) && this.joinedAt.equals(that.joinedAt)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int result = this.userId.hashCode();
        return this.joinedAt.hashCode() + (result * 31);
    }

    public final String toString() {
        return "RoomInviteRedemption(userId=" + this.userId + ", joinedAt=" + this.joinedAt + ")";
    }
}
