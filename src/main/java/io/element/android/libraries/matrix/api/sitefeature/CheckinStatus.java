package io.element.android.libraries.matrix.api.sitefeature;

import java.time.LocalDate;
import java.util.List;

public final class CheckinStatus {
    public final boolean alreadyCheckedIn;
    public final int currentStreak;
    public final boolean checkedIn;
    public final LocalDate today;
    public final int totalPoints;
    public final int longestStreak;
    public final int pointsPerCheckin;
    public final List history;

    /**
     * Arguments follow the order used by equals, hashCode and toString, not the field
     * declarations; four ints sit next to each other, so swapping currentStreak, longestStreak,
     * pointsPerCheckin or totalPoints at a call site compiles silently.
     */
    public CheckinStatus(LocalDate today, boolean checkedIn, boolean alreadyCheckedIn, int currentStreak, int longestStreak, int pointsPerCheckin, int totalPoints, List history) {
        this.today = today;
        this.checkedIn = checkedIn;
        this.alreadyCheckedIn = alreadyCheckedIn;
        this.currentStreak = currentStreak;
        this.longestStreak = longestStreak;
        this.pointsPerCheckin = pointsPerCheckin;
        this.totalPoints = totalPoints;
        this.history = history;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CheckinStatus) {
                CheckinStatus that = (CheckinStatus) other;
                if (this.today.equals(that.today) && this.checkedIn == that.checkedIn && this.alreadyCheckedIn == that.alreadyCheckedIn && this.currentStreak == that.currentStreak && this.longestStreak == that.longestStreak && this.pointsPerCheckin == that.pointsPerCheckin && this.totalPoints == that.totalPoints && this.history.equals(that.history)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Folds the fields in constructor order, multiplying the running value by 31 before each
     * addition; booleans add 1231 for true and 1237 for false. today and history must be non-null
     * or this throws.
     */
    public final int hashCode() {
        int m = (this.today.hashCode() * 31 + Boolean.hashCode(this.checkedIn)) * 31;
        int m2 = (m + Boolean.hashCode(this.alreadyCheckedIn)) * 31;
        int m3 = (m2 + Integer.hashCode(this.currentStreak)) * 31;
        int m4 = (m3 + Integer.hashCode(this.longestStreak)) * 31;
        int m5 = (m4 + Integer.hashCode(this.pointsPerCheckin)) * 31;
        int m6 = (m5 + Integer.hashCode(this.totalPoints)) * 31;
        return this.history.hashCode() + m6;
    }

    public final String toString() {
        return "CheckinStatus(today=" + this.today + ", checkedIn=" + this.checkedIn + ", alreadyCheckedIn=" + this.alreadyCheckedIn + ", currentStreak=" + this.currentStreak + ", longestStreak=" + this.longestStreak + ", pointsPerCheckin=" + this.pointsPerCheckin + ", totalPoints=" + this.totalPoints + ", history=" + this.history + ")";
    }
}
