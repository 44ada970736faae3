/*
 * A stateless RoomDetailsEvent with no fields, so every instance is interchangeable and callers
 * can use the shared INSTANCE.
 */
package io.element.android.features.roomdetails.impl;

public final class RoomDetailsEvent$CloseRoomInviteDetails implements RoomDetailsEvent {
    public static final RoomDetailsEvent$CloseRoomInviteDetails INSTANCE = new RoomDetailsEvent$CloseRoomInviteDetails();

    private RoomDetailsEvent$CloseRoomInviteDetails() {
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Type alone decides equality here, which agrees with the fixed hash code below.
        return !(obj instanceof RoomDetailsEvent$CloseRoomInviteDetails) ? false : true;
    }

    public final int hashCode() {
        return 1116531314;
    }

    public final String toString() {
        return "CloseRoomInviteDetails";
    }
}
