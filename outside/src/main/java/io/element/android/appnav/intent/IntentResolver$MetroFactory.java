/*
 * Builds one of twelve different dependency objects on demand, chosen by the integer stored in
 * $r8$classId when the factory is constructed. Each constructor stores four upstream providers or
 * factories into the same four fields, but each uses its own parameter order. invoke() reads those
 * fields back with casts that depend on the chosen case. The field names therefore do not describe
 * what a given instance holds; only the matching case in invoke() shows which type each field
 * carries. Every call to invoke() asks all four upstreams for a value and returns a newly
 * constructed object.
 */
package io.element.android.appnav.intent;

import android.content.Context;

import androidx.appcompat.widget.TooltipPopup;
import androidx.collection.internal.Lock;
import androidx.webkit.internal.AssetHelper;

import coil3.ImageLoader$Builder;

import com.caverock.androidsvg.SVG;
import com.google.zxing.Result;
import com.posthog.PostHog$Companion;

import dev.zacsweers.metro.Provider;
import dev.zacsweers.metro.internal.Factory;
import dev.zacsweers.metro.internal.InstanceFactory;
import dev.zacsweers.metro.internal.SetFactory;

import io.element.android.appnav.DefaultAppUpdateCoordinatorBinding$MetroFactory;
import io.element.android.features.joinroom.impl.di.DefaultKnockRoom$MetroFactory;
import io.element.android.features.lockscreen.impl.LockScreenConfig;
import io.element.android.features.lockscreen.impl.pin.DefaultPinCodeManager;
import io.element.android.features.login.impl.DefaultLoginEntryPoint;
import io.element.android.features.login.impl.DefaultLoginIntentResolver$MetroFactory;
import io.element.android.features.login.impl.classic.DefaultElementClassicConnection;
import io.element.android.features.logout.impl.DefaultLogoutUseCase$MetroFactory;
import io.element.android.features.logout.impl.LogoutNode$MetroFactory;
import io.element.android.features.qrscan.impl.DataStorePendingRoomInviteStore;
import io.element.android.features.qrscan.impl.DefaultQrPayloadParser;
import io.element.android.features.roomdetails.impl.di.RoomMemberBindingContainer$providesRoomMemberDetailsPresenterFactory$1;
import io.element.android.features.signedout.impl.SignedOutPresenter;
import io.element.android.libraries.androidutils.clipboard.AndroidClipboardHelper;
import io.element.android.libraries.androidutils.filesize.AndroidFileSizeFormatter;
import io.element.android.libraries.core.coroutine.CoroutineDispatchers;
import io.element.android.libraries.core.meta.BuildMeta;
import io.element.android.libraries.matrix.api.MatrixClientProvider;
import io.element.android.libraries.matrix.api.auth.MatrixAuthenticationService;
import io.element.android.libraries.matrix.api.core.UserId;
import io.element.android.libraries.matrix.impl.RustMatrixClient;
import io.element.android.libraries.matrix.impl.encryption.RustEncryptionService;
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser;
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser$MetroFactory;
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom;
import io.element.android.libraries.oauth.impl.DefaultOAuthUrlParser$MetroFactory;
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore;
import io.element.android.libraries.push.impl.notifications.DefaultActiveNotificationsProvider;
import io.element.android.libraries.push.impl.notifications.factories.DefaultNotificationCreator;
import io.element.android.libraries.push.impl.pushgateway.DefaultPushGatewayApiFactory;
import io.element.android.libraries.push.impl.test.DefaultTestPush;
import io.element.android.libraries.push.impl.test.DefaultTestPush$MetroFactory;
import io.element.android.libraries.push.impl.troubleshoot.IgnoredUsersTest$MetroFactory;
import io.element.android.libraries.pushproviders.unifiedpush.DefaultUnifiedPushPushConfigProvider;
import io.element.android.libraries.pushproviders.unifiedpush.troubleshoot.UnifiedPushMatrixGatewayTest;
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore;
import io.element.android.libraries.sessionstorage.impl.observer.DefaultSessionObserver;
import io.element.android.libraries.voiceplayer.impl.DefaultVoiceMessagePresenterFactory;
import io.element.android.services.analytics.api.AnalyticsService;
import io.element.android.services.analytics.impl.DefaultAnalyticsService;
import io.element.android.services.analytics.impl.DefaultScreenTracker$MetroFactory;
import io.element.android.services.appnavstate.impl.DefaultActiveRoomsHolder;
import io.element.android.services.toolbox.api.systemclock.SystemClock;
import io.element.android.x.oidc.DefaultOAuthRedirectUrlProvider$MetroFactory;
import io.sentry.CombinedScopeView;
import io.sentry.PropagationContext;
import io.sentry.util.LoadClass;

import java.util.Set;

import kotlinx.coroutines.CoroutineScope;

import okio.internal.DefaultSocket;

import retrofit2.OkHttpCall$1;

public final class IntentResolver$MetroFactory implements Factory {
    /**
     * Selects the branch in invoke(). Values 0 through 10 each have their own case, and any other
     * value, negative ones included, falls through to the default branch.
     */
    public final int $r8$classId;
    /**
     * Holds whichever upstream the constructor put in this slot, and its type varies per case; for
     * id 5 it yields an AndroidFileSizeFormatter, for id 1 a SystemClock.
     */
    public final Provider qrPayloadParser;
    /**
     * Typed as Factory rather than Provider because several cases cast it to a concrete factory
     * class, such as SetFactory for id 9 and the default branch, or InstanceFactory for ids 5 and
     * 6.
     */
    public final Factory oAuthIntentResolver;
    /**
     * Like the other slots, its content depends on the id; for id 3 it yields the pin code manager
     * and for id 8 the UnifiedPush config provider.
     */
    public final Provider shareIntentHandler;
    /**
     * For ids 8 and 9 this slot must yield a UserId, whose string value is unwrapped before use.
     */
    public final Provider permalinkParser;

    /**
     * Fixes the id at 4 to match the casts in case 4. The first argument must be the factory that
     * case 4 casts to DefaultKnockRoom$MetroFactory, and the last must be the one it casts to
     * DefaultOAuthUrlParser$MetroFactory.
     */
    public IntentResolver$MetroFactory(DefaultKnockRoom$MetroFactory oAuthIntentResolver, Provider permalinkParser, Provider qrPayloadParser, DefaultOAuthUrlParser$MetroFactory shareIntentHandler) {
        this.$r8$classId = 4;
        this.oAuthIntentResolver = oAuthIntentResolver;
        this.permalinkParser = permalinkParser;
        this.qrPayloadParser = qrPayloadParser;
        this.shareIntentHandler = shareIntentHandler;
    }

    /**
     * The constructors that take an explicit id differ only in parameter order and declared types.
     * A caller must pick the one whose order matches the casts of the case it selects. A mismatch
     * is not detected here; it fails with a ClassCastException on the first invoke().
     */
    public IntentResolver$MetroFactory(Factory oAuthIntentResolver, Factory shareIntentHandler, Provider permalinkParser, Provider qrPayloadParser, int id) {
        this.$r8$classId = id;
        this.oAuthIntentResolver = oAuthIntentResolver;
        this.shareIntentHandler = shareIntentHandler;
        this.permalinkParser = permalinkParser;
        this.qrPayloadParser = qrPayloadParser;
    }

    /**
     * Three Factory parameters let callers pass concrete factories for the slots that a case casts
     * directly, while the fourth slot stays a plain Provider.
     */
    public IntentResolver$MetroFactory(Factory permalinkParser, Factory oAuthIntentResolver, Factory shareIntentHandler, Provider qrPayloadParser, int id) {
        this.$r8$classId = id;
        this.permalinkParser = permalinkParser;
        this.oAuthIntentResolver = oAuthIntentResolver;
        this.shareIntentHandler = shareIntentHandler;
        this.qrPayloadParser = qrPayloadParser;
    }

    public IntentResolver$MetroFactory(Provider permalinkParser, Factory qrPayloadParser, Factory oAuthIntentResolver, Provider shareIntentHandler, int id) {
        this.$r8$classId = id;
        this.permalinkParser = permalinkParser;
        this.qrPayloadParser = qrPayloadParser;
        this.oAuthIntentResolver = oAuthIntentResolver;
        this.shareIntentHandler = shareIntentHandler;
    }

    public IntentResolver$MetroFactory(Provider permalinkParser, Factory oAuthIntentResolver, Provider qrPayloadParser, Provider shareIntentHandler, int id) {
        this.$r8$classId = id;
        this.permalinkParser = permalinkParser;
        this.oAuthIntentResolver = oAuthIntentResolver;
        this.qrPayloadParser = qrPayloadParser;
        this.shareIntentHandler = shareIntentHandler;
    }

    /**
     * Fixes the id at 0. The concrete factory types it accepts for oAuthIntentResolver and
     * shareIntentHandler are exactly the casts case 0 applies to those fields.
     */
    public IntentResolver$MetroFactory(DefaultTestPush$MetroFactory oAuthIntentResolver, DefaultPermalinkParser$MetroFactory permalinkParser, DefaultKnockRoom$MetroFactory shareIntentHandler, Provider qrPayloadParser) {
        this.$r8$classId = 0;
        this.oAuthIntentResolver = oAuthIntentResolver;
        this.permalinkParser = permalinkParser;
        this.shareIntentHandler = shareIntentHandler;
        this.qrPayloadParser = qrPayloadParser;
    }

    @Override
    public final Object invoke() {
        // Several merged factories share this class; the class id selects which binding is built.
        switch (this.$r8$classId) {
            // Besides the four fields, this case pulls a login entry point from the shared
            // DefaultLoginIntentResolver$MetroFactory.INSTANCE and creates a PostHog$Companion
            // itself, giving six constructor arguments in total.
            case 0: {
                PostHog$Companion companion = new PostHog$Companion(23);
                DefaultLoginEntryPoint loginEntryPoint = (DefaultLoginEntryPoint) DefaultLoginIntentResolver$MetroFactory.INSTANCE.invoke();
                DefaultTestPush testPush = (DefaultTestPush) ((DefaultTestPush$MetroFactory) this.oAuthIntentResolver).invoke();
                DefaultPermalinkParser permalinkParser = (DefaultPermalinkParser) this.permalinkParser.invoke();
                AssetHelper assetHelper = (AssetHelper) ((DefaultKnockRoom$MetroFactory) this.shareIntentHandler).invoke();
                DefaultQrPayloadParser qrPayloadParser = (DefaultQrPayloadParser) this.qrPayloadParser.invoke();
                return new SVG(companion, loginEntryPoint, testPush, permalinkParser, assetHelper, qrPayloadParser);
            }
            // Here permalinkParser carries the session store, and the values are passed to the
            // constructor in the same order they are fetched.
            case 1: {
                DatabaseSessionStore sessionStore = (DatabaseSessionStore) this.permalinkParser.invoke();
                DataStorePendingRoomInviteStore pendingRoomInviteStore = (DataStorePendingRoomInviteStore) ((DefaultOAuthUrlParser$MetroFactory) this.oAuthIntentResolver).invoke();
                SystemClock systemClock = (SystemClock) this.qrPayloadParser.invoke();
                MatrixClientProvider matrixClientProvider = (MatrixClientProvider) this.shareIntentHandler.invoke();
                return new SVG(sessionStore, pendingRoomInviteStore, systemClock, matrixClientProvider);
            }
            // The oAuthIntentResolver slot must hold a DefaultScreenTracker$MetroFactory for this
            // id, or the cast below throws.
            case 2: {
                MatrixClientProvider matrixClientProvider = (MatrixClientProvider) this.permalinkParser.invoke();
                DefaultAppPreferencesStore preferencesStore = (DefaultAppPreferencesStore) this.qrPayloadParser.invoke();
                CombinedScopeView scopeView = (CombinedScopeView) ((DefaultScreenTracker$MetroFactory) this.oAuthIntentResolver).invoke();
                DefaultActiveRoomsHolder activeRoomsHolder = (DefaultActiveRoomsHolder) this.shareIntentHandler.invoke();
                return new ImageLoader$Builder(matrixClientProvider, preferencesStore, scopeView, activeRoomsHolder);
            }
            // Builds the signed-out presenter. The oAuthIntentResolver slot must be a
            // DefaultAppUpdateCoordinatorBinding$MetroFactory, and the object it returns is cast
            // to LogoutNode$MetroFactory before being handed on.
            case 3: {
                LockScreenConfig lockScreenConfig = (LockScreenConfig) this.permalinkParser.invoke();
                LogoutNode$MetroFactory logoutNodeFactory = (LogoutNode$MetroFactory) ((DefaultAppUpdateCoordinatorBinding$MetroFactory) this.oAuthIntentResolver).invoke();
                BuildMeta buildMeta = (BuildMeta) this.qrPayloadParser.invoke();
                DefaultPinCodeManager pinCodeManager = (DefaultPinCodeManager) this.shareIntentHandler.invoke();
                return new SignedOutPresenter(lockScreenConfig, logoutNodeFactory, buildMeta, pinCodeManager);
            }
            // Both concrete factories are cast here. An instance with id 4 built through a generic
            // constructor must therefore still hold exactly these factory classes in
            // oAuthIntentResolver and shareIntentHandler.
            case 4: {
                AssetHelper assetHelper = (AssetHelper) ((DefaultKnockRoom$MetroFactory) this.oAuthIntentResolver).invoke();
                CoroutineScope coroutineScope = (CoroutineScope) this.permalinkParser.invoke();
                MatrixAuthenticationService authenticationService = (MatrixAuthenticationService) this.qrPayloadParser.invoke();
                Lock lock = (Lock) ((DefaultOAuthUrlParser$MetroFactory) this.shareIntentHandler).invoke();
                return new DefaultElementClassicConnection(assetHelper, coroutineScope, authenticationService, lock);
            }
            // The two InstanceFactory casts require those slots to hold InstanceFactory objects.
            // The dispatchers and the file size formatter come from ordinary providers.
            case 5: {
                Context context = (Context) ((InstanceFactory) this.oAuthIntentResolver).invoke();
                RustMatrixClient matrixClient = (RustMatrixClient) ((InstanceFactory) this.shareIntentHandler).invoke();
                CoroutineDispatchers dispatchers = (CoroutineDispatchers) this.permalinkParser.invoke();
                AndroidFileSizeFormatter fileSizeFormatter = (AndroidFileSizeFormatter) this.qrPayloadParser.invoke();
                return new ImageLoader$Builder(context, matrixClient, dispatchers, fileSizeFormatter);
            }
            // The test push value is fetched second but passed last, so the fetch order does not
            // mirror the argument order of the presenter factory constructor.
            case 6: {
                JoinedRustRoom room = (JoinedRustRoom) ((InstanceFactory) this.oAuthIntentResolver).invoke();
                DefaultTestPush testPush = (DefaultTestPush) ((DefaultOAuthUrlParser$MetroFactory) this.shareIntentHandler).invoke();
                RustEncryptionService encryptionService = (RustEncryptionService) this.permalinkParser.invoke();
                AndroidClipboardHelper clipboardHelper = (AndroidClipboardHelper) this.qrPayloadParser.invoke();
                return new RoomMemberBindingContainer$providesRoomMemberDetailsPresenterFactory$1(room, encryptionService, clipboardHelper, testPush);
            }
            // The notification creator and the active-notifications provider come from plain
            // providers, while the two middle arguments come from concrete factories cast per
            // slot.
            case 7: {
                DefaultNotificationCreator notificationCreator = (DefaultNotificationCreator) this.permalinkParser.invoke();
                CombinedScopeView scopeView = (CombinedScopeView) ((DefaultLogoutUseCase$MetroFactory) this.oAuthIntentResolver).invoke();
                OkHttpCall$1 call = (OkHttpCall$1) ((DefaultScreenTracker$MetroFactory) this.shareIntentHandler).invoke();
                DefaultActiveNotificationsProvider activeNotificationsProvider = (DefaultActiveNotificationsProvider) this.qrPayloadParser.invoke();
                // The trailing 7 is a constant argument written here, not a value read from any
                // field.
                return new DefaultSocket(notificationCreator, scopeView, call, activeNotificationsProvider, 7);
            }
            case 8: {
                // Only the string value of the UserId is kept, so the gateway test receives a
                // plain String rather than the wrapper.
                String userId = ((UserId) this.permalinkParser.invoke()).value;
                DefaultPushGatewayApiFactory pushGatewayApiFactory = (DefaultPushGatewayApiFactory) ((DefaultTestPush$MetroFactory) this.oAuthIntentResolver).invoke();
                CoroutineDispatchers coroutineDispatchers = (CoroutineDispatchers) this.qrPayloadParser.invoke();
                DefaultUnifiedPushPushConfigProvider unifiedPushConfigProvider = (DefaultUnifiedPushPushConfigProvider) this.shareIntentHandler.invoke();
                return new UnifiedPushMatrixGatewayTest(userId, pushGatewayApiFactory, coroutineDispatchers, unifiedPushConfigProvider);
            }
            case 9: {
                String userId = ((UserId) this.permalinkParser.invoke()).value;
                // The set comes from a SetFactory in the oAuthIntentResolver slot; a different
                // factory there would fail this cast.
                Set set = (Set) ((SetFactory) this.oAuthIntentResolver).invoke();
                DefaultTestPush testPush = (DefaultTestPush) ((DefaultOAuthUrlParser$MetroFactory) this.shareIntentHandler).invoke();
                AnalyticsService analyticsService = (AnalyticsService) this.qrPayloadParser.invoke();
                return new TooltipPopup(userId, set, testPush, analyticsService);
            }
            // Every dependency is fetched and passed in the same order, and both concrete
            // factories are cast from their slots.
            case 10: {
                AnalyticsService analyticsService = (AnalyticsService) this.permalinkParser.invoke();
                CoroutineScope coroutineScope = (CoroutineScope) this.qrPayloadParser.invoke();
                Result result = (Result) ((IgnoredUsersTest$MetroFactory) this.oAuthIntentResolver).invoke();
                OkHttpCall$1 call = (OkHttpCall$1) ((DefaultOAuthRedirectUrlProvider$MetroFactory) this.shareIntentHandler).invoke();
                return new DefaultVoiceMessagePresenterFactory(analyticsService, coroutineScope, result, call);
            }
            // Covers every id not listed above, including values above 10, and builds the
            // analytics service. Like case 0, it creates one argument itself, the LoadClass,
            // instead of reading it from a field.
            default: {
                Set set = (Set) ((SetFactory) this.oAuthIntentResolver).invoke();
                PropagationContext propagationContext = (PropagationContext) ((DefaultOAuthRedirectUrlProvider$MetroFactory) this.shareIntentHandler).invoke();
                CoroutineScope coroutineScope = (CoroutineScope) this.permalinkParser.invoke();
                DefaultSessionObserver sessionObserver = (DefaultSessionObserver) this.qrPayloadParser.invoke();
                LoadClass loadClass = new LoadClass(23);
                return new DefaultAnalyticsService(set, propagationContext, coroutineScope, sessionObserver, loadClass);
            }
        }
    }
}
