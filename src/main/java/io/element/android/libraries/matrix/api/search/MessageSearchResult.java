/*
 * Immutable value for one message search hit: the room, event and sender ids, the sender's
 * profile, the event content and a timestamp. equals, hashCode and toString all use the six fields
 * in the same order, so results compare by value rather than by identity.
 */
package io.element.android.libraries.matrix.api.search;

import io.element.android.libraries.matrix.api.timeline.item.event.EventContent;
import io.element.android.libraries.matrix.api.timeline.item.event.ProfileDetails;

public final class MessageSearchResult {
    public final String roomId;
    public final String eventId;
    public final String senderId;
    public final ProfileDetails senderProfile;
    public final EventContent content;
    public final long timestamp;

    /**
     * Each argument is assigned to its field as given, with no null checks.
     */
    public MessageSearchResult(
            String roomId,
            String eventId,
            String senderId,
            ProfileDetails senderProfile,
            EventContent content,
            long timestamp
    ) {
        this.roomId = roomId;
        this.eventId = eventId;
        this.senderId = senderId;
        this.senderProfile = senderProfile;
        this.content = content;
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MessageSearchResult)) {
            return false;
        }
        MessageSearchResult that = (MessageSearchResult) other;
        // Every reference field must be non-null, since equals and hashCode call methods on them
        // directly. Two results match only if ProfileDetails and EventContent also compare equal
        // by their own equals.
        return this.roomId.equals(that.roomId)
                && this.eventId.equals(that.eventId)
                && this.senderId.equals(that.senderId)
                && this.senderProfile.equals(that.senderProfile)
                && this.content.equals(that.content)
                && this.timestamp == that.timestamp;
    }

    @Override
    public int hashCode() {
        int result = roomId.hashCode();
        result = 31 * result + eventId.hashCode();
        result = 31 * result + senderId.hashCode();
        result = 31 * result + senderProfile.hashCode();
        result = 31 * result + content.hashCode();
        // Folds each field into the running hash with the multiplier 31, in the same order as
        // equals, so equal results get equal hashes.
        return 31 * result + Long.hashCode(timestamp);
    }

    @Override
    public String toString() {
        return "MessageSearchResult(roomId=" + roomId
                + ", eventId=" + eventId
                + ", senderId=" + senderId
                + ", senderProfile=" + senderProfile
                + ", content=" + content
                + ", timestamp=" + timestamp
                + ")";
    }
}
