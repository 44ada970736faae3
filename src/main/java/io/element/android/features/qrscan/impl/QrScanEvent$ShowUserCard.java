/*
 * Stateless event, used through INSTANCE, asking to show the user card. Every instance equals
 * every other and all share one fixed hash.
 */
package io.element.android.features.qrscan.impl;

public final class QrScanEvent$ShowUserCard implements QrScanEvent {
    public static final QrScanEvent$ShowUserCard INSTANCE = new QrScanEvent$ShowUserCard();

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof QrScanEvent$ShowUserCard) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // A constant hash agrees with equals, which accepts any instance of this class.
        return 6986592;
    }

    public String toString() {
        return "ShowUserCard";
    }
}
