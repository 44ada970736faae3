/*
 * Plugin that forwards both callback methods to a wrapped delegate, so a caller's callback can sit
 * in a node's plugin list under this type. Equality uses delegate identity (==), while hashCode
 * uses the delegate's own hashCode.
 */
package io.element.android.features.qrscan.impl;

import io.element.android.features.qrscan.api.QrScanAndUserCardEntryPoint$Callback;

public final class QrScanAndUserCardNode$CallbackPlugin implements QrScanAndUserCardEntryPoint$Callback {
    public final QrScanAndUserCardEntryPoint$Callback delegate;

    public QrScanAndUserCardNode$CallbackPlugin(QrScanAndUserCardEntryPoint$Callback delegate) {
        this.delegate = delegate;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof QrScanAndUserCardNode$CallbackPlugin) {
            // This is a reference comparison: wrappers around two distinct delegates are unequal
            // even if those delegates' equals would say otherwise.
            return this.delegate == ((QrScanAndUserCardNode$CallbackPlugin) other).delegate;
        }
        return false;
    }

    public int hashCode() {
        // A null delegate throws here, in both forwarding methods and when equals is called on
        // another wrapper.
        return this.delegate.hashCode();
    }

    public void onDone() {
        this.delegate.onDone();
    }

    public void onRoomSelected_iqeR7AE(String roomId) {
        this.delegate.onRoomSelected_iqeR7AE(roomId);
    }

    public String toString() {
        return "CallbackPlugin(delegate=" + this.delegate + ")";
    }
}
