/*
 * Stateless event, used through INSTANCE, asking to show the scanner. Every instance equals every
 * other and all share one fixed hash.
 */
package io.element.android.features.qrscan.impl;

public final class QrScanEvent$ShowScanner implements QrScanEvent {
    public static final QrScanEvent$ShowScanner INSTANCE = new QrScanEvent$ShowScanner();

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof QrScanEvent$ShowScanner) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // A constant hash agrees with equals, which accepts any instance of this class.
        return -851146887;
    }

    public String toString() {
        return "ShowScanner";
    }
}
