/*
 * Node input that carries the entry mode. QrScanAndUserCardNode finds it among its plugins by type
 * and reads mode to decide whether only the scanner is shown.
 */
package io.element.android.features.qrscan.impl;

import io.element.android.features.qrscan.api.QrScanEntryMode;
import io.element.android.libraries.architecture.NodeInputs;

public final class QrScanAndUserCardNode$Inputs implements NodeInputs {
    public final QrScanEntryMode mode;

    public QrScanAndUserCardNode$Inputs(QrScanEntryMode mode) {
        this.mode = mode;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof QrScanAndUserCardNode$Inputs)) {
            return false;
        }
        // Each enum constant has a single instance, so != is enough to compare modes.
        if (this.mode != ((QrScanAndUserCardNode$Inputs) o).mode) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // A null mode would throw NullPointerException here.
        return this.mode.hashCode();
    }

    public String toString() {
        return "Inputs(mode=" + this.mode + ")";
    }
}
