/*
 * A stateless RoomDetailsEvent whose instances are all equal. Callers pass the shared INSTANCE
 * rather than building their own.
 */
package io.element.android.features.roomdetails.impl;

public final class RoomDetailsEvent$RevokeRoomInviteCode implements RoomDetailsEvent {
    public static final RoomDetailsEvent$RevokeRoomInviteCode INSTANCE = new RoomDetailsEvent$RevokeRoomInviteCode();

    private RoomDetailsEvent$RevokeRoomInviteCode() {
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // No field comparison follows the type test, because there are no fields.
        return !(obj instanceof RoomDetailsEvent$RevokeRoomInviteCode) ? false : true;
    }

    public final int hashCode() {
        return 550665891;
    }

    public final String toString() {
        return "RevokeRoomInviteCode";
    }
}
