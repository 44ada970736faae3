package io.element.android.features.login.impl.screens.register;

import androidx.appcompat.widget.TooltipPopup;
import androidx.compose.runtime.Composer$Companion;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImpl;
import androidx.compose.ui.Modifier;

import com.bumble.appyx.core.modality.BuildContext;
import com.bumble.appyx.core.node.Node;

import dev.zacsweers.metro.Provider;

import io.element.android.features.login.impl.accountprovider.AccountProviderDataSource;
import io.element.android.features.login.impl.accountprovider.SaveAccountProviderToHistory;
import io.element.android.features.login.impl.login.LoginHomeserverPolicy;
import io.element.android.features.login.impl.screens.onboarding.DefaultOnBoardingLogoResIdProvider;
import io.element.android.features.logout.impl.LogoutNode$$ExternalSyntheticLambda0;
import io.element.android.features.logout.impl.LogoutNode$View$1$1;
import io.element.android.libraries.core.meta.BuildMeta;
import io.element.android.libraries.matrix.api.auth.MatrixAuthenticationService;
import io.element.android.libraries.matrix.impl.auth.DefaultMatrixRegistrationService;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KFunction;
import kotlin.text.Regex;

/**
 * Registration screen node. It builds its own presenter from the factory's providers and uses
 * navigateUp as the back action.
 */
public final class RegisterNode extends Node {
    public final RegisterPresenter presenter;

    public RegisterNode(BuildContext buildContext, List plugins, RegisterPresenter$Factory$Impl presenterFactory) {
        super(buildContext, plugins, 2);

        // The factory's providers are held in the fields of a reused TooltipPopup instance
        TooltipPopup delegateFactory = presenterFactory.delegateFactory;
        // Each provider is invoked once, so the presenter keeps the instances obtained at
        // construction.
        DefaultMatrixRegistrationService registrationService = (DefaultMatrixRegistrationService) ((Provider) delegateFactory.mContext).invoke();
        MatrixAuthenticationService authenticationService = (MatrixAuthenticationService) ((Provider) delegateFactory.mContentView).invoke();
        AccountProviderDataSource accountProviderDataSource = (AccountProviderDataSource) ((Provider) delegateFactory.mMessageView).invoke();
        SaveAccountProviderToHistory saveAccountProviderToHistory = (SaveAccountProviderToHistory) ((Provider) delegateFactory.mLayoutParams).invoke();
        BuildMeta buildMeta = (BuildMeta) ((Provider) delegateFactory.mTmpDisplayFrame).invoke();
        DefaultOnBoardingLogoResIdProvider logoResIdProvider = (DefaultOnBoardingLogoResIdProvider) ((Provider) delegateFactory.mTmpAnchorPos).invoke();
        LoginHomeserverPolicy homeserverPolicy = (LoginHomeserverPolicy) ((Provider) delegateFactory.mTmpAppPos).invoke();
        // These throw NullPointerException if any provider returned null, before the presenter is
        // built.
        registrationService.getClass();
        authenticationService.getClass();
        accountProviderDataSource.getClass();
        saveAccountProviderToHistory.getClass();
        buildMeta.getClass();
        logoResIdProvider.getClass();
        homeserverPolicy.getClass();
        this.presenter = new RegisterPresenter(registrationService, authenticationService, accountProviderDataSource, saveAccountProviderToHistory, buildMeta, logoResIdProvider, homeserverPolicy);
    }

    @Override
    public final void View(Modifier modifier, GapComposer composer, int changed) {
        modifier.getClass();
        // Fixed group key. Changing it discards what this group remembered.
        composer.startRestartGroup(211907005);
        int $dirty = (composer.changed(modifier) ? 4 : 2) | changed | (composer.changed(this) ? 32 : 16);
        if (composer.shouldExecute($dirty & 1, ($dirty & 0x13) != 18)) {
            RegisterState state = presenter.present(composer);
            // Bits 4-6 hold this node's state, and 32 means it changed since the last composition.
            boolean thisChanged = ($dirty & 112) == 32;
            Object remembered = composer.rememberedValue();
            // The navigateUp reference is recreated only for a new node instance or an empty slot.
            if (thisChanged || remembered == Composer$Companion.Empty) {
                remembered = new LogoutNode$View$1$1(0, this, RegisterNode.class, "navigateUp", "navigateUp()V", 0, 13);
                composer.updateRememberedValue(remembered);
            }

            Function0 onBack = (Function0) (KFunction) remembered;
            Regex phonePattern = RegisterState.PHONE_PATTERN;
            // The modifier is the view's third parameter, so its 3-bit state moves to bits 7-9: 4
            // << 6 = 256, within mask 896.
            RegisterViewKt.RegisterView(state, onBack, modifier, composer, (($dirty << 6) & 896));
        } else {
            composer.skipToGroupEnd();
        }

        RecomposeScopeImpl endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            // Reruns View with the same modifier and flags when the scope is invalidated.
            endRestartGroup.block = new LogoutNode$$ExternalSyntheticLambda0(this, modifier, changed, 15);
        }
    }
}
