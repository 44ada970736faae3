package io.element.android.libraries.matrix.api.sitefeature;

public final class CustomerSupportInfo {
    public final boolean enabled;
    public final String userId;
    public final String roomId;

    public CustomerSupportInfo(String userId, String roomId, boolean enabled) {
        this.enabled = enabled;
        this.userId = userId;
        this.roomId = roomId;
    }

    public final boolean equals(Object obj) {
        String ownValue;
        String otherValue;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CustomerSupportInfo)) {
            return false;
        }
        CustomerSupportInfo info = (CustomerSupportInfo) obj;
        // Each string test is true when the values differ: if the own value is null they differ
        // unless the other is also null, otherwise they differ if the other is null or equals
        // returns false. So two nulls match, and null never matches a non-null string.
        if (this.enabled != info.enabled || (((ownValue = this.userId) == null ? (otherValue = info.userId) != null : (otherValue = info.userId) == null ? true : ownValue.equals(otherValue) ^ true) || ((ownValue = this.roomId) == null ? (otherValue = info.roomId) != null : (otherValue = info.roomId) == null ? true : ownValue.equals(otherValue) ^ true))) {
            return false;
        }
        return true;
    }

    /**
     * A null string adds 0. Example: enabled false with both strings null gives (1237 * 31 + 0) *
     * 31 + 0 = 1,188,757.
     */
    public final int hashCode() {
        int enabledHash = Boolean.hashCode(this.enabled) * 31;
        String userIdValue = this.userId;
        int roomIdHash = 0;
        int combinedHash = (enabledHash + (userIdValue == null ? 0 : userIdValue.hashCode())) * 31;
        String roomIdValue = this.roomId;
        if (roomIdValue != null) {
            roomIdHash = roomIdValue.hashCode();
        }
        return combinedHash + roomIdHash;
    }

    public final String toString() {
        String userIdText;
        StringBuilder sb = new StringBuilder();
        sb.append("CustomerSupportInfo(enabled=");
        sb.append(this.enabled);
        sb.append(", userId=");
        String userIdValue = this.userId;
        String roomIdText = "null";
        if (userIdValue == null) {
            userIdText = "null";
        } else {
            userIdText = userIdValue;
        }
        sb.append(userIdText);
        sb.append(", roomId=");
        String roomIdValue = this.roomId;
        if (roomIdValue != null) {
            roomIdText = roomIdValue;
        }
        return sb.append(roomIdText).append(")").toString();
    }
}
