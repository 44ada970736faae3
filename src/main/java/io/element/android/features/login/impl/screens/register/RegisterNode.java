/*
 * Hosts the registration screen as a navigation node. The constructor builds its own
 * RegisterPresenter from seven dependencies taken from the factory's providers, and picks out the
 * one RegisterCallback plugin. Each composition renders RegisterView from the presenter's state
 * with a back action that calls navigateUp on this node, then passes the same state and the
 * callback to RegisterCompletionEffect. The back lambda is kept in a composition slot and rebuilt
 * only when this node instance changes or the slot is still empty.
 */
package io.element.android.features.login.impl.screens.register;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;

import com.bumble.appyx.core.modality.BuildContext;
import com.bumble.appyx.core.node.EmptyNodeView;
import com.bumble.appyx.core.node.Node;

import io.element.android.features.login.impl.accountprovider.AccountProviderDataSource;
import io.element.android.features.login.impl.accountprovider.SaveAccountProviderToHistory;
import io.element.android.features.login.impl.login.LoginHomeserverPolicy;
import io.element.android.features.login.impl.screens.onboarding.DefaultOnBoardingLogoResIdProvider;
import io.element.android.libraries.core.meta.BuildMeta;
import io.element.android.libraries.matrix.api.auth.MatrixAuthenticationService;
import io.element.android.libraries.matrix.impl.auth.DefaultMatrixRegistrationService;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.Regex;

public final class RegisterNode extends Node {
    public final RegisterPresenter presenter;

    public final RegisterCallback callback;

    public RegisterNode(BuildContext buildContext, List plugins, RegisterPresenter$Factory$Impl presenterFactory) {
        super(buildContext, EmptyNodeView.INSTANCE, plugins);

        // Each provider is invoked exactly once here, so this node's presenter keeps the instances
        // obtained at construction for its whole life.
        RegisterPresenterProviders delegateFactory = presenterFactory.delegateFactory;
        DefaultMatrixRegistrationService registrationService = delegateFactory.getRegistrationService().invoke();
        MatrixAuthenticationService authenticationService = delegateFactory.getAuthenticationService().invoke();
        AccountProviderDataSource accountProviderDataSource = delegateFactory.getAccountProviderDataSource().invoke();
        SaveAccountProviderToHistory saveAccountProviderToHistory = delegateFactory.getSaveAccountProviderToHistory().invoke();
        BuildMeta buildMeta = delegateFactory.getBuildMeta().invoke();
        DefaultOnBoardingLogoResIdProvider logoResIdProvider = delegateFactory.getLogoResIdProvider().invoke();
        LoginHomeserverPolicy homeserverPolicy = delegateFactory.getHomeserverPolicy().invoke();
        // These getClass calls throw NullPointerException if any provider returned null, before
        // the presenter is built.
        registrationService.getClass();
        authenticationService.getClass();
        accountProviderDataSource.getClass();
        saveAccountProviderToHistory.getClass();
        buildMeta.getClass();
        logoResIdProvider.getClass();
        homeserverPolicy.getClass();
        this.presenter = new RegisterPresenter(registrationService, authenticationService, accountProviderDataSource, saveAccountProviderToHistory, buildMeta, logoResIdProvider, homeserverPolicy);
        // single throws unless exactly one plugin is a RegisterCallback: NoSuchElementException
        // when none is, IllegalArgumentException when several are.
        this.callback = CollectionsKt.single(CollectionsKt.filterIsInstance(getPlugins(), RegisterCallback.class));
    }

    @Override
    public final void View(Modifier modifier, Composer composer, int changed) {
        modifier.getClass();
        composer = composer.startRestartGroup(211907005);
        // Change flags: 4 or 2 for whether modifier differs, 32 or 16 for whether this node does;
        // nothing different with changed 0 gives 18.
        int $dirty = (composer.changed(modifier) ? 4 : 2) | changed | (composer.changed(this) ? 32 : 16);
        // With the 0x13 mask, only exactly 18 together with a skipping composer skips the body; a
        // forced restart carrying bit 1 yields 19 and runs it.
        if (($dirty & 0x13) != 18 || !composer.getSkipping()) {
            RegisterState state = presenter.present(composer, 0);
            // Mask 112 keeps this node's change bits, and 32 means a different instance. The back
            // lambda is rebuilt only then or on first composition, so it always calls navigateUp
            // on the current node.
            boolean thisChanged = ($dirty & 112) == 32;
            Object remembered = composer.rememberedValue();
            if (thisChanged || remembered == Composer.Companion.getEmpty()) {
                remembered = (Function0<Unit>) () -> {
                    navigateUp();
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(remembered);
            }

            Function0 onBack = (Function0) remembered;
            Regex phonePattern = RegisterState.Companion.getPHONE_PATTERN();
            // Shifting left 6 and masking 896 moves the modifier's change bits into RegisterView's
            // third argument slot.
            RegisterViewKt.RegisterView(state, onBack, modifier, composer, (($dirty << 6) & 896), 0);
            // Called after RegisterView in the same composition with the same state object, so
            // both see one presenter result per pass.
            RegisterCompletionKt.RegisterCompletionEffect(state, callback, composer, 0);
        } else {
            composer.skipToGroupEnd();
        }

        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            // The restart lambda reruns only this View with the same modifier; the added bit 1
            // forces the body past the skip check.
            endRestartGroup.updateScope((nextComposer, force) -> {
                View(modifier, nextComposer, changed | 1);
                return Unit.INSTANCE;
            });
        }
    }
}
