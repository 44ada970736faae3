package io.element.android.features.qrscan.impl;

import com.bumble.appyx.core.modality.BuildContext;
import com.bumble.appyx.core.node.Node;

import io.element.android.features.qrscan.api.QrScanAndUserCardEntryPoint$Callback;
import io.element.android.features.qrscan.api.QrScanEntryMode;
import io.element.android.libraries.matrix.impl.RustMatrixClient;
import io.element.android.libraries.permissions.impl.DefaultPermissionsPresenter;

import java.util.List;

/**
 * Holds no state of its own: it builds the QR scan and user card node for a flow that opens it.
 */
public final class DefaultQrScanAndUserCardEntryPoint {
    public Node createNode(BuildContext buildContext, QrScanEntryMode mode, QrScanAndUserCardEntryPoint$Callback callback, RustMatrixClient matrixClient) {
        QrScanPresenter presenter = new QrScanPresenter(matrixClient, new DefaultPermissionsPresenter.Factory(), new DefaultQrPayloadParser());
        return new QrScanAndUserCardNode(buildContext, List.of(new QrScanAndUserCardNode$Inputs(mode), new QrScanAndUserCardNode$CallbackPlugin(callback)), presenter);
    }
}
