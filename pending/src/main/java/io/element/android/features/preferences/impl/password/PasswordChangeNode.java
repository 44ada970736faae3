package io.element.android.features.preferences.impl.password;

import androidx.compose.runtime.Composer$Companion;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.NeverEqualPolicy;
import androidx.compose.runtime.RecomposeScopeImpl;
import androidx.compose.ui.Modifier;
import androidx.work.ListenableFutureKt;

import com.bumble.appyx.core.modality.BuildContext;
import com.bumble.appyx.core.node.Node;

import io.element.android.features.logout.impl.AccountDeactivationPresenter;
import io.element.android.features.messages.impl.link.LinkViewKt$LinkView$3$1;
import io.element.android.features.preferences.impl.PreferencesFlowNode$resolve$1;
import io.element.android.features.preferences.impl.labs.LabsNode$View$1$1;
import io.element.android.features.reportroom.impl.ReportRoomNode$$ExternalSyntheticLambda0;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KFunction;

/**
 * Node for the password-change screen. Its presenter supplies PasswordChangeState, and the first
 * flow callback found among the plugins receives onDone.
 */
public final class PasswordChangeNode extends Node {
    public final AccountDeactivationPresenter presenter;
    public final PreferencesFlowNode$resolve$1 callback;

    public PasswordChangeNode(BuildContext buildContext, List list, AccountDeactivationPresenter accountDeactivationPresenter) {
        super(buildContext, list, 2);
        this.presenter = accountDeactivationPresenter;
        // Only the first PreferencesFlowNode$resolve$1 in the plugin list is kept. first throws
        // NoSuchElementException if the list has none, so one must be present.
        ArrayList callbacks = new ArrayList<>();
        for (Object plugin : list) {
            if (plugin instanceof PreferencesFlowNode$resolve$1) {
                callbacks.add(plugin);
            }
        }
        this.callback = (PreferencesFlowNode$resolve$1) CollectionsKt.first(callbacks);
    }

    @Override // com.bumble.appyx.core.node.Node
    public final void View(Modifier modifier, GapComposer composer, int i) {
        composer.startRestartGroup(716843757);
        // Change bits: 4 or 2 record whether modifier changed, 32 or 16 whether this node changed,
        // merged with the caller's flags.
        int dirty = (composer.changed(modifier) ? 4 : 2) | i | (composer.changed(this) ? 32 : 16);
        if (composer.shouldExecute(dirty & 1, (dirty & 19) != 18)) {
            PasswordChangeState state = this.presenter.present(8, composer);
            Boolean didSucceed = state.didSucceed;
            // (dirty & 112) == 32 means this node changed. The effect block is rebuilt when either
            // the state or the node changes.
            boolean changedInstance = composer.changedInstance(state) | ((dirty & 112) == 32);
            Object nextSlot = composer.rememberedValue();
            NeverEqualPolicy empty = Composer$Companion.Empty;
            if (changedInstance || nextSlot == empty) {
                nextSlot = new LinkViewKt$LinkView$3$1(state, this, null, 25);
                composer.updateRememberedValue(nextSlot);
            }
            // The effect is keyed on didSucceed, so it restarts only when that value changes, not
            // on every new state.
            EffectsKt.LaunchedEffect(composer, didSucceed, (Function2) nextSlot);
            PreferencesFlowNode$resolve$1 callback = this.callback;
            boolean changedInstance2 = composer.changedInstance(callback);
            Object nextSlot2 = composer.rememberedValue();
            if (changedInstance2 || nextSlot2 == empty) {
                // A bound reference to callback.onDone, recreated only when a different callback
                // instance is seen.
                LabsNode$View$1$1 onDone = new LabsNode$View$1$1(0, callback, PreferencesFlowNode$resolve$1.class, "onDone", "onDone()V", 0, 11);
                composer.updateRememberedValue(onDone);
                nextSlot2 = onDone;
            }
            // Shifting by 6 moves the modifier's change bits from mask 14 to mask 896, which is
            // its position as third argument. For example, 4 << 6 = 256.
            ListenableFutureKt.PasswordChangeView(state, (Function0) ((KFunction) nextSlot2), modifier, composer, (dirty << 6) & 896);
        } else {
            composer.skipToGroupEnd();
        }
        RecomposeScopeImpl endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            // When this scope is invalidated, it recomposes with the same modifier and caller
            // flags.
            endRestartGroup.block = new ReportRoomNode$$ExternalSyntheticLambda0(this, modifier, i, 1);
        }
    }
}
