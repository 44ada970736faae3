/*
 * A RoomDetailsEvent with no payload, reached through INSTANCE. Equality, hashing and text depend
 * only on its type.
 */
package io.element.android.features.roomdetails.impl;

public final class RoomDetailsEvent$RetryRoomInviteRedemptions implements RoomDetailsEvent {
    public static final RoomDetailsEvent$RetryRoomInviteRedemptions INSTANCE = new RoomDetailsEvent$RetryRoomInviteRedemptions();

    private RoomDetailsEvent$RetryRoomInviteRedemptions() {
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return !(obj instanceof RoomDetailsEvent$RetryRoomInviteRedemptions) ? false : true;
    }

    public final int hashCode() {
        // Every instance returns this same value, which keeps hash-based lookups consistent with
        // equals.
        return 23872808;
    }

    public final String toString() {
        // The text is a fixed label with no field values, since none exist.
        return "RetryRoomInviteRedemptions";
    }
}
