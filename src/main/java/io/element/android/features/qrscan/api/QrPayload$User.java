/*
 * Value type for a scanned user payload that carries only a user ID string. It is compared, hashed
 * and printed by that string.
 */
package io.element.android.features.qrscan.api;

public final class QrPayload$User implements QrPayload {
    public final String userId;

    public QrPayload$User(String userId) {
        this.userId = userId;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof QrPayload$User)) {
            return false;
        }
        // A null userId on this instance would throw NullPointerException here and in hashCode.
        if (!this.userId.equals(((QrPayload$User) o).userId)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return this.userId.hashCode();
    }

    public String toString() {
        return "User(userId=" + this.userId + ")";
    }
}
