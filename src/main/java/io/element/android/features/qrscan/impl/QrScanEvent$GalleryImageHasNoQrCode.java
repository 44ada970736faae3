/*
 * Stateless event, used through INSTANCE, reporting that an image picked from the gallery held no
 * QR code. Every instance equals every other.
 */
package io.element.android.features.qrscan.impl;

public final class QrScanEvent$GalleryImageHasNoQrCode implements QrScanEvent {
    public static final QrScanEvent$GalleryImageHasNoQrCode INSTANCE = new QrScanEvent$GalleryImageHasNoQrCode();

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof QrScanEvent$GalleryImageHasNoQrCode) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // A constant hash stays consistent with equals, which holds for every pair of instances.
        return -1537638440;
    }

    public String toString() {
        return "GalleryImageHasNoQrCode";
    }
}
