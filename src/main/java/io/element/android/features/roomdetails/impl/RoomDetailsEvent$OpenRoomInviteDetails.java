/*
 * A RoomDetailsEvent carrying no data. Receivers tell it apart from other events by its type or by
 * comparing it with INSTANCE.
 */
package io.element.android.features.roomdetails.impl;

public final class RoomDetailsEvent$OpenRoomInviteDetails implements RoomDetailsEvent {
    public static final RoomDetailsEvent$OpenRoomInviteDetails INSTANCE = new RoomDetailsEvent$OpenRoomInviteDetails();

    private RoomDetailsEvent$OpenRoomInviteDetails() {
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // With no fields, the instanceof test is the whole equality check.
        return !(obj instanceof RoomDetailsEvent$OpenRoomInviteDetails) ? false : true;
    }

    public final int hashCode() {
        return 175516552;
    }

    public final String toString() {
        return "OpenRoomInviteDetails";
    }
}
