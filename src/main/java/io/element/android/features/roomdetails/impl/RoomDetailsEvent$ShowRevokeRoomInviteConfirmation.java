/*
 * A RoomDetailsEvent with no fields or behaviour beyond identity by type, shared as INSTANCE
 * through a private constructor.
 */
package io.element.android.features.roomdetails.impl;

public final class RoomDetailsEvent$ShowRevokeRoomInviteConfirmation implements RoomDetailsEvent {
    public static final RoomDetailsEvent$ShowRevokeRoomInviteConfirmation INSTANCE = new RoomDetailsEvent$ShowRevokeRoomInviteConfirmation();

    private RoomDetailsEvent$ShowRevokeRoomInviteConfirmation() {
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Any instance of this class is equal to any other, as no data distinguishes them.
        return !(obj instanceof RoomDetailsEvent$ShowRevokeRoomInviteConfirmation) ? false : true;
    }

    public final int hashCode() {
        // Constant, so equal objects always produce equal hash codes.
        return 1298715272;
    }

    public final String toString() {
        return "ShowRevokeRoomInviteConfirmation";
    }
}
