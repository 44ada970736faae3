/*
 * Plugin callback through which the scan flow reports that it is done or that a room, given as a
 * string, was selected.
 */
package io.element.android.features.qrscan.api;

import com.bumble.appyx.core.plugin.Plugin;

public interface QrScanAndUserCardEntryPoint$Callback extends Plugin {
    void onDone();

    void onRoomSelected_iqeR7AE(String str);
}
