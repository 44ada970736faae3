/*
 * Immutable value pairing a calendar date with an integer points amount, compared by both fields,
 * so lists of these entries can be checked for equality element by element.
 */
package io.element.android.libraries.matrix.api.sitefeature;

import java.time.LocalDate;

public final class CheckinHistoryEntry {
    public final LocalDate date;
    public final int points;

    public CheckinHistoryEntry(LocalDate date, int points) {
        this.date = date;
        this.points = points;
    }

    /**
     * Equal only when both dates are equal and the points match; the date is dereferenced on this
     * instance, so a null date throws instead of returning false.
     */
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CheckinHistoryEntry) {
                CheckinHistoryEntry that = (CheckinHistoryEntry) other;
                if (this.date.equals(that.date) && this.points == that.points) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int result = this.date.hashCode();
        return Integer.hashCode(this.points) + (result * 31);
    }

    public final String toString() {
        return "CheckinHistoryEntry(date=" + this.date + ", points=" + this.points + ")";
    }
}
