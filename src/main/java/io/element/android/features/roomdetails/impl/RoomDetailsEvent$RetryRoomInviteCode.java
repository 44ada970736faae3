/*
 * A data-free RoomDetailsEvent exposed through the shared INSTANCE, since a private constructor
 * blocks new instances outside the class.
 */
package io.element.android.features.roomdetails.impl;

public final class RoomDetailsEvent$RetryRoomInviteCode implements RoomDetailsEvent {
    public static final RoomDetailsEvent$RetryRoomInviteCode INSTANCE = new RoomDetailsEvent$RetryRoomInviteCode();

    private RoomDetailsEvent$RetryRoomInviteCode() {
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equality is by class only, matching the constant hashCode.
        return !(obj instanceof RoomDetailsEvent$RetryRoomInviteCode) ? false : true;
    }

    public final int hashCode() {
        return 363557997;
    }

    public final String toString() {
        return "RetryRoomInviteCode";
    }
}
