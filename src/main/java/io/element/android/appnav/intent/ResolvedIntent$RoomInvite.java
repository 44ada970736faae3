/*
 * Immutable room invite target holding a site origin and an invite code, compared by both values.
 */
package io.element.android.appnav.intent;

public final class ResolvedIntent$RoomInvite implements ResolvedIntent {
    public final String code;
    public final String siteOrigin;

    public ResolvedIntent$RoomInvite(String siteOrigin, String code) {
        this.siteOrigin = siteOrigin;
        this.code = code;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResolvedIntent$RoomInvite)) {
            return false;
        }
        ResolvedIntent$RoomInvite resolvedIntent$RoomInvite = (ResolvedIntent$RoomInvite) obj;
        return this.siteOrigin.equals(resolvedIntent$RoomInvite.siteOrigin) && this.code.equals(resolvedIntent$RoomInvite.code);
    }

    @Override
    public final int hashCode() {
        // Equal invites give equal hashes; e.g. origin "a" (97) and code "b" (98) give 97*31+98 =
        // 3105.
        return this.code.hashCode() + (this.siteOrigin.hashCode() * 31);
    }

    @Override
    public final String toString() {
        // Only the origin is printed, so the code value never appears in the string.
        return "RoomInvite(siteOrigin=" + this.siteOrigin + ", code=<redacted-room-invite-code>)";
    }
}
