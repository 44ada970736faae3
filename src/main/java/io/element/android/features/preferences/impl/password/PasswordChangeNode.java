/*
 * Hosts the password change screen as a navigation node. The constructor keeps a Callback taken
 * from the plugin list. Whenever its body runs, View gets a PasswordChangeState from the presenter
 * and passes it, together with an onDone action, to PasswordChangeView. The onDone lambda is
 * remembered and rebuilt only when the callback instance changes. After the group ends, View
 * registers a restart scope that reruns it with the same modifier.
 */
package io.element.android.features.preferences.impl.password;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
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

public final class PasswordChangeNode extends Node {
    /** The flow that opens the screen: onDone leaves it. */
    public interface Callback extends Plugin {
        void onDone();
    }

    /**
     * Asked for the current screen state each time the body of View runs.
     */
    public final PasswordChangePresenter presenter;
    public final Callback callback;

    public PasswordChangeNode(BuildContext buildContext, List list, PasswordChangePresenter passwordChangePresenter) {
        super(buildContext, EmptyNodeView.INSTANCE, list);
        this.presenter = passwordChangePresenter;
        // Only the first Callback in the plugin list is kept. first throws
        // NoSuchElementException if the list has none, so one must be present.
        ArrayList callbacks = new ArrayList<>();
        for (Object plugin : list) {
            if (plugin instanceof Callback) {
                callbacks.add(plugin);
            }
        }
        this.callback = (Callback) CollectionsKt.first(callbacks);
    }

    @Override // com.bumble.appyx.core.node.Node
    public final void View(Modifier modifier, Composer composer, int i) {
        composer.startRestartGroup(716843757);
        // Example: an unchanged modifier and node with i = 0 give 2 | 0 | 16 = 18, while a changed
        // modifier gives 4 | 16 = 20.
        int dirty = (composer.changed(modifier) ? 4 : 2) | i | (composer.changed(this) ? 32 : 16);
        // The body is skipped only when dirty & 19 equals 18 and the composer allows skipping: 18
        // & 19 = 18 can skip, while 20 & 19 = 16 forces a run.
        if ((dirty & 19) != 18 || !composer.getSkipping()) {
            PasswordChangeState state = this.presenter.present(composer, 8);
            Object empty = Composer.Companion.getEmpty();
            Callback callback = this.callback;
            boolean changedInstance2 = composer.changedInstance(callback);
            Object nextSlot2 = composer.rememberedValue();
            if (changedInstance2 || nextSlot2 == empty) {
                Function0<Unit> onDone = () -> {
                    callback.onDone();
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(onDone);
                nextSlot2 = onDone;
            }
            // Moves the modifier's change bits six places into the 896 mask: with dirty = 20 this
            // passes 1280 & 896 = 256, and the node's own bit, shifted to 1024, drops out.
            PasswordChangeViewKt.PasswordChangeView(state, (Function0) nextSlot2, modifier, composer, (dirty << 6) & 896);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((c, changed) -> {
                // Lets the composer rerun this View on its own, with the same modifier and with i
                // having its lowest bit set.
                View(modifier, c, RecomposeScopeImplKt.updateChangedFlags(i | 1));
                return Unit.INSTANCE;
            });
        }
    }
}
