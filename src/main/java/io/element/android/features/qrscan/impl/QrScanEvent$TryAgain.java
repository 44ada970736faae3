/*
 * Stateless event, used through INSTANCE, asking to try again. Every instance equals every other
 * and all share one fixed hash.
 */
package io.element.android.features.qrscan.impl;

public final class QrScanEvent$TryAgain implements QrScanEvent {
    public static final QrScanEvent$TryAgain INSTANCE = new QrScanEvent$TryAgain();

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof QrScanEvent$TryAgain) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // A constant hash agrees with equals, which accepts any instance of this class.
        return -1167643091;
    }

    public String toString() {
        return "TryAgain";
    }
}
