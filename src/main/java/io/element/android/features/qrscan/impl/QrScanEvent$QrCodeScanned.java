/*
 * Event carrying the raw bytes of a scanned QR code. Equality, hashing and printing use Arrays
 * helpers, so two events compare by byte content rather than by array reference.
 */
package io.element.android.features.qrscan.impl;

import java.util.Arrays;

public final class QrScanEvent$QrCodeScanned implements QrScanEvent {
    public final byte[] data;

    public QrScanEvent$QrCodeScanned(byte[] data) {
        // The array is stored as passed. Changing its contents later changes this event's equality
        // and hash.
        this.data = data;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof QrScanEvent$QrCodeScanned)) {
            return false;
        }
        if (!Arrays.equals(this.data, ((QrScanEvent$QrCodeScanned) other).data)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return Arrays.hashCode(this.data);
    }

    public String toString() {
        // Every byte is printed as a signed number, so two bytes 1 and 2 print as
        // QrCodeScanned(data=[1, 2]).
        return "QrCodeScanned(data=" + Arrays.toString(this.data) + ")";
    }
}
