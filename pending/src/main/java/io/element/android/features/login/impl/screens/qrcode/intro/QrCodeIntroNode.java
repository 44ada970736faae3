package io.element.android.features.login.impl.screens.qrcode.intro;

import androidx.compose.runtime.Composer$Companion;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImpl;
import androidx.compose.ui.Modifier;

import com.bumble.appyx.core.modality.BuildContext;
import com.bumble.appyx.core.node.Node;

import io.element.android.features.login.impl.qrcode.QrCodeLoginFlowNode$resolve$callback$1;
import io.element.android.features.logout.impl.LogoutNode$$ExternalSyntheticLambda0;
import io.element.android.features.logout.impl.LogoutNode$View$1$1;
import io.element.android.features.signedout.impl.SignedOutPresenter;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KFunction;

import okio.Path$$ExternalSyntheticBUOutline0;

/**
 * Screen node for the QR code intro. It forwards cancel and scan requests to the single callback
 * plugin it was given.
 */
public final class QrCodeIntroNode extends Node {
    public final SignedOutPresenter presenter;

    public final QrCodeLoginFlowNode$resolve$callback$1 callback;

    public QrCodeIntroNode(BuildContext buildContext, List plugins, SignedOutPresenter presenter) {
        super(buildContext, plugins, 2);
        this.presenter = presenter;
        ArrayList nodePlugins = this.plugins;
        ArrayList matchingPlugins = new ArrayList();
        for (Object element : nodePlugins) {
            if (element instanceof QrCodeLoginFlowNode$resolve$callback$1) {
                matchingPlugins.add(element);
            }
        }
        // singleOrNull yields null both when no plugin matches and when more than one does, so
        // exactly one callback plugin is required.
        Object callbackPlugin = CollectionsKt.singleOrNull(matchingPlugins);
        if (callbackPlugin == null) {
            // Construction does not complete on that null: the throw after this call ends it even
            // if the call returns.
            Path$$ExternalSyntheticBUOutline0.m("Make sure to actually pass a Callback plugin to your node");
            throw null;
        }

        this.callback = (QrCodeLoginFlowNode$resolve$callback$1) callbackPlugin;
    }

    @Override
    public final void View(Modifier modifier, GapComposer composer, int changed) {
        // Throws NullPointerException on a null modifier.
        modifier.getClass();
        composer.startRestartGroup(590324074);
        // The modifier's change state sits in bits 1-3 (4 changed, 2 same) and this node's in bits
        // 4-6 (32 changed, 16 same).
        int $dirty = (composer.changed(modifier) ? 4 : 2) | changed | (composer.changed(this) ? 32 : 16);
        // With both unchanged, $dirty & 0x13 is 2 | 16 = 18, so the body may be skipped unless bit
        // 1 forces it.
        if (composer.shouldExecute($dirty & 1, ($dirty & 0x13) != 18)) {
            QrCodeIntroState state = presenter.present_2(composer);
            QrCodeLoginFlowNode$resolve$callback$1 cancelCallback = callback;
            boolean cancelChanged = composer.changedInstance(cancelCallback);
            // Remembered slots are read by position, so the cancel and scan lookups must keep this
            // order on every composition.
            Object cancelFunction = composer.rememberedValue();
            // The reference is rebuilt only when the callback instance differs or the slot is
            // still empty.
            if (cancelChanged || cancelFunction == Composer$Companion.Empty) {
                cancelFunction = new LogoutNode$View$1$1(0, cancelCallback, QrCodeLoginFlowNode$resolve$callback$1.class, "cancel", "cancel()V", 0, 10);
                composer.updateRememberedValue(cancelFunction);
            }

            Function0 onCancel = (Function0) (KFunction) cancelFunction;
            QrCodeLoginFlowNode$resolve$callback$1 scanCallback = callback;
            boolean scanChanged = composer.changedInstance(scanCallback);
            Object scanFunction = composer.rememberedValue();
            if (scanChanged || scanFunction == Composer$Companion.Empty) {
                scanFunction = new LogoutNode$View$1$1(0, scanCallback, QrCodeLoginFlowNode$resolve$callback$1.class, "navigateToQrCodeScan", "navigateToQrCodeScan()V", 0, 11);
                composer.updateRememberedValue(scanFunction);
            }

            // Moves the modifier's 3-bit state into the view's fourth-parameter slot: 4 << 9 =
            // 0x800, within mask 0x1c00.
            QrCodeIntroViewKt.QrCodeIntroView(state, onCancel, (Function0) (KFunction) scanFunction, modifier, composer, (($dirty << 9) & 0x1c00));
        } else {
            composer.skipToGroupEnd();
        }

        RecomposeScopeImpl endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            // Lets the runtime rerun View with the same modifier and flags when this scope is
            // invalidated.
            endRestartGroup.block = new LogoutNode$$ExternalSyntheticLambda0(this, modifier, changed, 13);
        }
    }
}
