/*
 * A field-free RoomDetailsEvent whose private constructor leaves INSTANCE as the one object this
 * class creates itself.
 */
package io.element.android.features.roomdetails.impl;

public final class RoomDetailsEvent$HideRevokeRoomInviteConfirmation implements RoomDetailsEvent {
    public static final RoomDetailsEvent$HideRevokeRoomInviteConfirmation INSTANCE = new RoomDetailsEvent$HideRevokeRoomInviteConfirmation();

    private RoomDetailsEvent$HideRevokeRoomInviteConfirmation() {
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Any object of this exact class counts as equal, since there is no state to compare.
        return !(obj instanceof RoomDetailsEvent$HideRevokeRoomInviteConfirmation) ? false : true;
    }

    public final int hashCode() {
        // Fixed because all instances are equal, so hashing stays consistent with equals.
        return -1724552371;
    }

    public final String toString() {
        return "HideRevokeRoomInviteConfirmation";
    }
}
