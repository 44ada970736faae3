/*
 * Hosts the QR code login intro screen as a navigation node. The constructor picks out the one
 * Callback plugin. Each composition asks the presenter for state and passes it to QrCodeIntroView,
 * along with two lambdas that forward cancel and scan requests to that callback. The lambdas are
 * kept in composition slots and rebuilt only when the callback instance changes, so the view gets
 * the same function objects across recompositions.
 */
package io.element.android.features.login.impl.screens.qrcode.intro;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;

import com.bumble.appyx.core.modality.BuildContext;
import com.bumble.appyx.core.node.EmptyNodeView;
import com.bumble.appyx.core.node.Node;
import com.bumble.appyx.core.plugin.Plugin;


import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class QrCodeIntroNode extends Node {
    /** What the intro screen asks of its flow. */
    public interface Callback extends Plugin {
        void cancel();

        void navigateToQrCodeScan();
    }

    /**
     * Built by the caller; View calls present on it once per composition that is not skipped.
     */
    public final QrCodeIntroPresenter presenter;

    public final Callback callback;

    public QrCodeIntroNode(BuildContext buildContext, List plugins, QrCodeIntroPresenter presenter) {
        super(buildContext, EmptyNodeView.INSTANCE, plugins);
        this.presenter = presenter;
        List nodePlugins = getPlugins();
        // Exactly one plugin must implement Callback. singleOrNull gives null both when none match
        // and when two or more match, so a duplicate Callback plugin throws the same exception as
        // a missing one.
        ArrayList matchingPlugins = new ArrayList();
        for (Object element : nodePlugins) {
            if (element instanceof Callback) {
                matchingPlugins.add(element);
            }
        }
        Object callbackPlugin = CollectionsKt.singleOrNull(matchingPlugins);
        if (callbackPlugin == null) {
            throw new IllegalStateException("Make sure to actually pass a Callback plugin to your node");
        }

        this.callback = (Callback) callbackPlugin;
    }

    @Override
    public final void View(Modifier modifier, Composer composer, int changed) {
        modifier.getClass();
        composer = composer.startRestartGroup(590324074);
        // Change flags for the two inputs: 4 or 2 tells whether modifier differs from the last
        // composition, and 32 or 16 tells whether this node does. With changed 0 and nothing
        // different, the sum is 2 + 16 = 18.
        int $dirty = (composer.changed(modifier) ? 4 : 2) | changed | (composer.changed(this) ? 32 : 16);
        // The 0x13 mask keeps the force bit 1 plus the two unchanged bits. The body is skipped
        // only when the result is exactly 18 and the composer allows skipping; a restart passing
        // changed | 1 gives 19 and always runs it.
        if (($dirty & 0x13) != 18 || !composer.getSkipping()) {
            QrCodeIntroState state = presenter.present(composer, 0);
            Callback cancelCallback = callback;
            boolean cancelChanged = composer.changedInstance(cancelCallback);
            // Remembered slots are read positionally in call order, so this cancel slot must stay
            // ahead of the scan slot below.
            Object cancelFunction = composer.rememberedValue();
            if (cancelChanged || cancelFunction == Composer.Companion.getEmpty()) {
                cancelFunction = (Function0<Unit>) () -> {
                    cancelCallback.cancel();
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(cancelFunction);
            }

            Function0 onCancel = (Function0) cancelFunction;
            Callback scanCallback = callback;
            boolean scanChanged = composer.changedInstance(scanCallback);
            Object scanFunction = composer.rememberedValue();
            if (scanChanged || scanFunction == Composer.Companion.getEmpty()) {
                scanFunction = (Function0<Unit>) () -> {
                    scanCallback.navigateToQrCodeScan();
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(scanFunction);
            }

            // Shifting left 9 and masking 0x1c00 moves the modifier's change bits into the slot
            // for the view's fourth argument.
            QrCodeIntroViewKt.QrCodeIntroView(state, onCancel, (Function0) scanFunction, modifier, composer, (($dirty << 9) & 0x1c00), 0);
        } else {
            composer.skipToGroupEnd();
        }

        // Registers a restart lambda so Compose can rerun just this View with the same modifier;
        // the added bit 1 forces the body to run.
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((nextComposer, force) -> {
                View(modifier, nextComposer, changed | 1);
                return Unit.INSTANCE;
            });
        }
    }
}
