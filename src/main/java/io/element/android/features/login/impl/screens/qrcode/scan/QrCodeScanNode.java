/*
 * Hosts the QR code scan screen as a navigation node. The constructor picks out the one Callback
 * plugin. Each composition takes the presenter's state and hands it to QrCodeScanView, along with
 * a one-argument lambda that forwards scanned MatrixQrCodeLoginData to handleScannedCode and a
 * lambda that forwards to cancel. Both lambdas are kept in composition slots and rebuilt only when
 * the callback instance changes.
 */
package io.element.android.features.login.impl.screens.qrcode.scan;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;

import com.bumble.appyx.core.modality.BuildContext;
import com.bumble.appyx.core.node.EmptyNodeView;
import com.bumble.appyx.core.node.Node;
import com.bumble.appyx.core.plugin.Plugin;

import io.element.android.libraries.matrix.api.auth.qrlogin.MatrixQrCodeLoginData;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class QrCodeScanNode extends Node {
    /** What the scan screen asks of its flow. */
    public interface Callback extends Plugin {
        void handleScannedCode(MatrixQrCodeLoginData data);

        void cancel();
    }

    /**
     * Built by the caller; View calls present on it once per composition that is not skipped.
     */
    public final QrCodeScanPresenter presenter;

    public final Callback callback;

    public QrCodeScanNode(BuildContext buildContext, List plugins, QrCodeScanPresenter presenter) {
        super(buildContext, EmptyNodeView.INSTANCE, plugins);
        this.presenter = presenter;
        List nodePlugins = getPlugins();
        // Only plugins implementing Callback are collected. singleOrNull returns null for zero or
        // for several matches, so the exception below fires in both cases.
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
        composer = composer.startRestartGroup(1631667875);
        // Change flags: 4 or 2 records whether modifier changed, 32 or 16 whether this node did;
        // nothing changed with changed 0 sums to 18.
        int $dirty = (composer.changed(modifier) ? 4 : 2) | changed | (composer.changed(this) ? 32 : 16);
        // The 0x13 mask keeps the force bit and both unchanged bits. Only a value of exactly 18
        // with a skipping composer skips the body; changed | 1 from a restart yields 19 and runs
        // it.
        if (($dirty & 0x13) != 18 || !composer.getSkipping()) {
            QrCodeScanState state = presenter.present(composer, 0);
            final Callback scanCallback = callback;
            boolean callbackChanged = composer.changedInstance(scanCallback);
            // The scan handler is remembered first and cancel second. Slots are positional, so
            // this order must not change.
            Object remembered = composer.rememberedValue();
            if (callbackChanged || remembered == Composer.Companion.getEmpty()) {
                remembered = (Function1<MatrixQrCodeLoginData, Unit>) data -> {
                    scanCallback.handleScannedCode(data);
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(remembered);
            }

            Object function = remembered;
            final Callback cancelCallback = callback;
            callbackChanged = composer.changedInstance(cancelCallback);
            remembered = composer.rememberedValue();
            if (callbackChanged || remembered == Composer.Companion.getEmpty()) {
                remembered = (Function0<Unit>) () -> {
                    cancelCallback.cancel();
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(remembered);
            }

            // The view takes cancel before the scan handler, which is the reverse of the order
            // they were remembered in. The shift by 9 with mask 0x1c00 places the modifier's
            // change bits in the fourth argument's slot.
            QrCodeScanViewKt.QrCodeScanView(state, (Function0) remembered, (Function1) function, modifier, composer, (($dirty << 9) & 0x1c00), 0);
        } else {
            composer.skipToGroupEnd();
        }

        // The restart lambda lets Compose recompose only this View, passing the same modifier and
        // setting bit 1 to force the body.
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((nextComposer, force) -> {
                View(modifier, nextComposer, changed | 1);
                return Unit.INSTANCE;
            });
        }
    }
}
