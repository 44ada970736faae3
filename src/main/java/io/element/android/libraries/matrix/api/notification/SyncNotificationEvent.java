/*
 * Immutable value holding a room id, an event id and a timestamp. Equality, hashing and the string
 * form all use all three fields, so the same room and event ids with different timestamps give
 * unequal values.
 */
package io.element.android.libraries.matrix.api.notification;

/**
 * An event fetched during a notification sync, identified by its room and event ids.
 */
public final class SyncNotificationEvent {
    public final String roomId;
    public final String eventId;
    public final long timestamp;

    /**
     * The timestamp comes first, unlike the field order, so positional callers must pass
     * (timestamp, roomId, eventId).
     */
    public SyncNotificationEvent(long timestamp, String roomId, String eventId) {
        this.roomId = roomId;
        this.eventId = eventId;
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SyncNotificationEvent)) {
            return false;
        }
        SyncNotificationEvent that = (SyncNotificationEvent) other;
        // roomId and eventId must be non-null, because equals and hashCode call methods on them
        // directly and would throw NullPointerException.
        return this.roomId.equals(that.roomId)
                && this.eventId.equals(that.eventId)
                && this.timestamp == that.timestamp;
    }

    @Override
    public int hashCode() {
        int result = roomId.hashCode();
        result = 31 * result + eventId.hashCode();
        return 31 * result + Long.hashCode(timestamp);
    }

    @Override
    public String toString() {
        return "SyncNotificationEvent(roomId=" + roomId
                + ", eventId=" + eventId
                + ", timestamp=" + timestamp
                + ")";
    }
}
