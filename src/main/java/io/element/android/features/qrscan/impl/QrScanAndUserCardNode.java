/*
 * Navigation node for the QR scan and user card screen. The constructor takes its Inputs and
 * exactly one Callback from the plugin list and throws if either is absent. Each run of View asks
 * the presenter for the current state and launches an effect keyed on that state's action. It also
 * keeps a remembered onDone lambda that calls the callback, then passes state, onDone, the
 * modifier and a scanner-only flag to QrScanAndUserCardView.
 */
package io.element.android.features.qrscan.impl;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;

import com.bumble.appyx.core.modality.BuildContext;
import com.bumble.appyx.core.node.EmptyNodeView;
import com.bumble.appyx.core.node.Node;
import com.bumble.appyx.core.plugin.Plugin;

import io.element.android.features.qrscan.api.QrScanAndUserCardEntryPoint$Callback;
import io.element.android.features.qrscan.api.QrScanEntryMode;
import io.element.android.libraries.architecture.NodeInputs;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class QrScanAndUserCardNode extends Node {
    public final QrScanAndUserCardEntryPoint$Callback callback;
    public final QrScanAndUserCardNode$Inputs inputs;
    public final QrScanPresenter presenter;

    public QrScanAndUserCardNode(BuildContext buildContext, List list, QrScanPresenter presenter) {
        super(buildContext, EmptyNodeView.INSTANCE, list);
        this.presenter = presenter;
        // Only the first Inputs plugin is used; any later ones are ignored.
        Object input = CollectionsKt.firstOrNull(CollectionsKt.filterIsInstance(getPlugins(), QrScanAndUserCardNode$Inputs.class));
        if (input == null) {
            throw new IllegalStateException("Make sure to actually pass NodeInputs plugin to your node".toString());
        }
        this.inputs = (QrScanAndUserCardNode$Inputs) ((NodeInputs) input);
        // Every plugin that implements the callback interface is collected, including a
        // QrScanAndUserCardNode$CallbackPlugin wrapper.
        ArrayList callbacks = new ArrayList();
        for (Object plugin : getPlugins()) {
            if (plugin instanceof QrScanAndUserCardEntryPoint$Callback) {
                callbacks.add(plugin);
            }
        }
        // singleOrNull gives null both for zero matches and for two or more, so either case throws
        // below. The list built by DefaultQrScanAndUserCardEntryPoint holds exactly one wrapper
        // and passes.
        Object callbackPlugin = CollectionsKt.singleOrNull(callbacks);
        if (callbackPlugin == null) {
            throw new IllegalStateException("Make sure to actually pass a Callback plugin to your node".toString());
        }
        this.callback = (QrScanAndUserCardEntryPoint$Callback) ((Plugin) callbackPlugin);
    }

    @Override
    public void View(Modifier modifier, Composer composer, int changed) {
        composer.startRestartGroup(-331593794);
        // Packs one change state per parameter: modifier uses 4 if changed, else 2, and this uses
        // 32 if changed, else 16, all merged with the caller's changed flags. With nothing changed
        // and changed = 0, dirty is 2 | 16 = 18.
        int dirty = (composer.changed(modifier) ? 4 : 2) | changed | (composer.changed(this) ? 32 : 16);
        // dirty & 19 equals 18 only when neither slot reports a change and the low bit is clear.
        // Only then may the body be skipped, and only if the composer is skipping. A changed
        // modifier gives 4 | 16 = 20, and 20 & 19 = 16, so the body runs.
        if ((dirty & 19) != 18 || !composer.getSkipping()) {
            QrScanState state = this.presenter.present(composer, 0);
            QrScanAction action = state.getAction();
            // (dirty & 112) == 32 means this node changed. Together with a new state instance,
            // either case rebuilds the effect block.
            boolean invalid = ((dirty & 112) == 32) | composer.changedInstance(state);
            Object effectBlock = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            // On first composition rememberedValue returns the Empty marker, so the block is built
            // then as well.
            if (invalid || effectBlock == empty) {
                effectBlock = QrScanAndUserCardNodeEffectKt.roomReadyEffect(state, this);
                composer.updateRememberedValue(effectBlock);
            }
            // LaunchedEffect restarts only when action changes. A block rebuilt for a new state
            // while the action stays the same does not relaunch the running effect.
            EffectsKt.LaunchedEffect(action, (Function2) effectBlock, composer, 0);
            QrScanAndUserCardEntryPoint$Callback callback = this.callback;
            boolean callbackChanged = composer.changedInstance(callback);
            Object onDone = composer.rememberedValue();
            // onDone is rebuilt only when the callback instance changes or nothing is remembered
            // yet, so the view receives the same function across recompositions.
            if (callbackChanged || onDone == empty) {
                Function0<Unit> reference = () -> {
                    callback.onDone();
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(reference);
                onDone = reference;
            }
            // (dirty << 6) & 896 moves the modifier's bits into the slot for the view's third
            // parameter. For example, dirty 20 becomes 1280 & 896 = 256, which is 4 << 6. The
            // boolean is true only in ScannerOnly mode.
            QrScannerViewKt.QrScanAndUserCardView(state, (Function0) onDone, modifier, this.inputs.mode == QrScanEntryMode.ScannerOnly, composer, QrScanState.$stable | ((dirty << 6) & 896));
        } else {
            // Skipping keeps the previous output of this group unchanged.
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((nextComposer, force) -> {
                // changed | 1 sets the low bit, which the dirty & 19 test treats as a reason to
                // run the body when the scope restarts.
                View(modifier, nextComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            });
        }
    }
}
