package io.element.android.libraries.matrix.api.sitefeature;

public final class CustomerSupportRoom {
    public final String roomId;
    public final String userId;

    public CustomerSupportRoom(String roomId, String userId) {
        this.roomId = roomId;
        this.userId = userId;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CustomerSupportRoom) {
                CustomerSupportRoom that = (CustomerSupportRoom) other;
                // Both ids on this instance are dereferenced, so a null roomId or userId here
                // throws, both in this method and in hashCode, rather than comparing as unequal.
                if (this.roomId.equals(that.roomId) && this.userId.equals(that.userId)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * The roomId hash times 31 plus the userId hash.
     */
    public final int hashCode() {
        int hashCode = this.roomId.hashCode();
        return this.userId.hashCode() + (hashCode * 31);
    }

    public final String toString() {
        return "CustomerSupportRoom(roomId=" + this.roomId + ", userId=" + this.userId + ")";
    }
}
