package io.element.android.features.login.impl.screens.qrcode.scan;

import androidx.compose.runtime.Composer$Companion;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImpl;
import androidx.compose.ui.Modifier;

import com.bumble.appyx.core.modality.BuildContext;
import com.bumble.appyx.core.navigation.BaseNavModel$1;
import com.bumble.appyx.core.node.Node;

import io.element.android.appnav.root.RootPresenter;
import io.element.android.features.login.impl.qrcode.QrCodeLoginFlowNode$resolve$callback$2;
import io.element.android.features.logout.impl.LogoutNode$$ExternalSyntheticLambda0;
import io.element.android.features.logout.impl.LogoutNode$View$1$1;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KFunction;

import okio.Path$$ExternalSyntheticBUOutline0;

/**
 * Screen node for scanning a login QR code. Scanned data and cancel go to the single callback
 * plugin.
 */
public final class QrCodeScanNode extends Node {
    public final RootPresenter presenter;

    public final QrCodeLoginFlowNode$resolve$callback$2 callback;

    public QrCodeScanNode(BuildContext buildContext, List plugins, RootPresenter presenter) {
        super(buildContext, plugins, 2);
        this.presenter = presenter;
        ArrayList nodePlugins = this.plugins;
        ArrayList matchingPlugins = new ArrayList();
        for (Object element : nodePlugins) {
            if (element instanceof QrCodeLoginFlowNode$resolve$callback$2) {
                matchingPlugins.add(element);
            }
        }
        // Null when no plugin matches or more than one does, so exactly one callback plugin must
        // be passed.
        Object callbackPlugin = CollectionsKt.singleOrNull(matchingPlugins);
        if (callbackPlugin == null) {
            // Construction does not complete here: the throw ends it even if the call returns.
            Path$$ExternalSyntheticBUOutline0.m("Make sure to actually pass a Callback plugin to your node");
            throw null;
        }

        this.callback = (QrCodeLoginFlowNode$resolve$callback$2) callbackPlugin;
    }

    @Override
    public final void View(Modifier modifier, GapComposer composer, int changed) {
        // Throws NullPointerException on a null modifier.
        modifier.getClass();
        composer.startRestartGroup(1631667875);
        int $dirty = (composer.changed(modifier) ? 4 : 2) | changed | (composer.changed(this) ? 32 : 16);
        // Skips only when modifier (2) and node (16) are both unchanged and bit 1 is clear: $dirty
        // & 0x13 == 18.
        if (composer.shouldExecute($dirty & 1, ($dirty & 0x13) != 18)) {
            QrCodeScanState state = presenter.present_6(8, composer);
            QrCodeLoginFlowNode$resolve$callback$2 currentCallback = callback;
            boolean callbackChanged = composer.changedInstance(currentCallback);
            // The handler slot is read before the cancel slot. Keep this order, as remembered
            // values are matched by position.
            Object remembered = composer.rememberedValue();
            if (callbackChanged || remembered == Composer$Companion.Empty) {
                // One-argument reference bound to the current callback, taking the scanned
                // MatrixQrCodeLoginData.
                remembered = new BaseNavModel$1(1, currentCallback, QrCodeLoginFlowNode$resolve$callback$2.class, "handleScannedCode", "handleScannedCode(Lio/element/android/libraries/matrix/api/auth/qrlogin/MatrixQrCodeLoginData;)V", 0, 24);
                composer.updateRememberedValue(remembered);
            }

            KFunction function = (KFunction) remembered;
            currentCallback = callback;
            callbackChanged = composer.changedInstance(currentCallback);
            remembered = composer.rememberedValue();
            if (callbackChanged || remembered == Composer$Companion.Empty) {
                remembered = new LogoutNode$View$1$1(0, currentCallback, QrCodeLoginFlowNode$resolve$callback$2.class, "cancel", "cancel()V", 0, 12);
                composer.updateRememberedValue(remembered);
            }

            // Cancel is passed second and the scan handler third, the reverse of the remember
            // order. The modifier's flags move to bits 10-12 (mask 0x1c00).
            QrCodeScanViewKt.QrCodeScanView(state, (Function0) ((KFunction) remembered), (Function1) function, modifier, composer, (($dirty << 9) & 0x1c00));
        } else {
            composer.skipToGroupEnd();
        }

        RecomposeScopeImpl endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            // Reruns View with the same arguments when the runtime invalidates this scope.
            endRestartGroup.block = new LogoutNode$$ExternalSyntheticLambda0(this, modifier, changed, 14);
        }
    }
}
