package io.element.android.libraries.matrix.api.sitefeature;

public final class RoomInviteRedeemResult {
    public final boolean alreadyJoined;
    public final String roomId;
    public final boolean joined;

    /**
     * Parameter order differs from field declaration order; the two booleans are adjacent, so a
     * call with them swapped still compiles.
     */
    public RoomInviteRedeemResult(String roomId, boolean joined, boolean alreadyJoined) {
        this.roomId = roomId;
        this.joined = joined;
        this.alreadyJoined = alreadyJoined;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof RoomInviteRedeemResult) {
                RoomInviteRedeemResult that = (RoomInviteRedeemResult) other;
                if (this.roomId.equals(that.roomId) && this.joined == that.joined && this.alreadyJoined == that.alreadyJoined) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Example: with roomId hash h, joined true and alreadyJoined false, the result is (h * 31
        // + 1231) * 31 + 1237.
        int m = (this.roomId.hashCode() * 31 + Boolean.hashCode(this.joined)) * 31;
        return Boolean.hashCode(this.alreadyJoined) + m;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RoomInviteRedeemResult(roomId=");
        sb.append(this.roomId);
        sb.append(", joined=");
        sb.append(this.joined);
        sb.append(", alreadyJoined=");
        return sb.append(this.alreadyJoined).append(")").toString();
    }
}
