/*
 * Builds objects for a Metro dependency graph, with one factory class serving 23 different
 * bindings: the classId given at construction picks which branch of invoke() runs. Each branch
 * reads its two dependencies from the two stored providers in a fixed order, checks them for null
 * with getClass(), and returns a new instance. Nothing is cached here, so every invoke() call
 * builds a fresh object. The provider fields keep the names of the screen-tracker binding, but
 * only classId 0 actually reads an AnalyticsService and a SystemClock from them; the other
 * branches cast their results to whatever types they need.
 */
package io.element.android.services.analytics.impl;

import android.icu.text.MeasureFormat;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.Result;

import dev.zacsweers.metro.Provider;
import dev.zacsweers.metro.internal.DoubleCheck;
import dev.zacsweers.metro.internal.Factory;

import io.element.android.features.viewfolder.impl.DefaultTextFileViewer;
import io.element.android.libraries.audio.api.AudioFocus;
import io.element.android.libraries.core.coroutine.CoroutineDispatchers;
import io.element.android.libraries.core.meta.BuildMeta;
import io.element.android.libraries.dateformatter.impl.DateFormatters;
import io.element.android.libraries.dateformatter.impl.DefaultDurationFormatter;
import io.element.android.libraries.dateformatter.impl.DefaultLocaleChangeObserver;
import io.element.android.libraries.dateformatter.impl.LocalDateTimeProvider;
import io.element.android.libraries.dateformatter.impl.di.DateFormatterBindingContainer$$ExternalSyntheticLambda0;
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService;
import io.element.android.libraries.featureflag.impl.PreferencesFeatureFlagProvider;
import io.element.android.libraries.indicator.impl.DefaultIndicatorService;
import io.element.android.libraries.matrix.impl.encryption.RustEncryptionService;
import io.element.android.libraries.matrix.impl.paths.SessionPathsFactory;
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser;
import io.element.android.libraries.matrix.impl.verification.RustSessionVerificationService;
import io.element.android.libraries.matrix.ui.messages.RoomMemberProfilesCache;
import io.element.android.libraries.matrix.ui.messages.RoomNamesCache;
import io.element.android.libraries.mediaupload.impl.AndroidMediaPreProcessor;
import io.element.android.libraries.mediaupload.impl.DefaultMediaOptimizationConfigProvider;
import io.element.android.libraries.network.interceptors.DynamicHttpLoggingInterceptor;
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore;
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory;
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStore;
import io.element.android.libraries.push.impl.notifications.DefaultNotificationDrawerManager;
import io.element.android.libraries.push.impl.notifications.factories.DefaultNotificationCreator;
import io.element.android.libraries.push.impl.push.DefaultOnNotifiableEventReceived;
import io.element.android.libraries.push.impl.troubleshoot.PushProvidersTest;
import io.element.android.libraries.pushproviders.unifiedpush.DefaultUnifiedPushPushConfigProvider;
import io.element.android.libraries.pushproviders.unifiedpush.SharedPreferencesUnifiedPushStore;
import io.element.android.libraries.pushstore.impl.clientsecret.DefaultPushClientSecret;
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore;
import io.element.android.libraries.sessionstorage.impl.impl.SessionDatabaseImpl;
import io.element.android.libraries.sessionstorage.impl.observer.DefaultSessionObserver;
import io.element.android.libraries.textcomposer.mentions.DefaultMentionSpanFormatter;
import io.element.android.libraries.workmanager.impl.DefaultWorkManagerScheduler;
import io.element.android.services.analytics.api.AnalyticsService;
import io.element.android.services.analytics.impl.watchers.DefaultAnalyticsColdStartWatcher;
import io.element.android.services.toolbox.api.systemclock.SystemClock;
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider;
import io.element.android.x.oidc.DefaultOAuthRedirectUrlProvider;
import io.sentry.CombinedScopeView;
import io.sentry.PropagationContext;

import java.io.File;
import java.util.Locale;
import java.util.Set;

import kotlin.Lazy;
import kotlin.time.Clock;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.OkHttpCall$1;

/**
 * A Metro Factory whose invoke() result type depends on classId, which is why it returns Object
 * and callers must cast the result.
 */
public final class DefaultScreenTracker$MetroFactory implements Factory {
    /**
     * Fixed at construction and read on every invoke(). Values 0 to 21 each have their own case;
     * any other value, negative ones included, falls through to the default branch.
     */
    public final int classId;
    /**
     * Holds the first dependency for every branch and is always invoked before systemClock. Its
     * result is an AnalyticsService only for classId 0 and for the default branch.
     */
    public final Provider analyticsService;
    /**
     * Holds the second dependency. For classId 0 it yields a SystemClock, for classId 9 an
     * AnalyticsService, and other types elsewhere.
     */
    public final Provider systemClock;

    /**
     * The first provider goes into analyticsService and the second into systemClock. The caller
     * must pass providers whose types match what the classId branch casts to; a mismatch shows up
     * as a ClassCastException on invoke(), not here.
     */
    public DefaultScreenTracker$MetroFactory(Provider provider, Provider provider2, int i) {
        this.classId = i;
        this.analyticsService = provider;
        this.systemClock = provider2;
    }

    @Override // dev.zacsweers.metro.Provider
    public final Object invoke() {
        int i = this.classId;
        Provider provider = this.systemClock;
        Provider provider2 = this.analyticsService;
        // Every case below reads provider2 and then provider. A branch that needs two dependencies
        // of the same type therefore depends only on the order the providers were passed to the
        // constructor.
        switch (i) {
            case 0:
                AnalyticsService analyticsService = (AnalyticsService) provider2.invoke();
                SystemClock systemClock2 = (SystemClock) provider.invoke();
                // Calling getClass() on a null dependency throws NullPointerException. Each branch
                // does this, so a provider that returns null fails here rather than inside the
                // built object.
                analyticsService.getClass();
                systemClock2.getClass();
                return new DefaultScreenTracker(analyticsService, systemClock2);
            case 1:
                LocalDateTimeProvider localDateTimeProvider = (LocalDateTimeProvider) provider2.invoke();
                DateFormatters dateFormatters = (DateFormatters) provider.invoke();
                localDateTimeProvider.getClass();
                dateFormatters.getClass();
                // BinaryBitmap is built with the literal 26 followed by the two date dependencies.
                // Case 7 reuses this class with 29 and different arguments, and both literals are
                // passed on unchanged.
                return new BinaryBitmap(26, localDateTimeProvider, dateFormatters);
            case 2:
                DefaultLocaleChangeObserver defaultLocaleChangeObserver = (DefaultLocaleChangeObserver) provider2.invoke();
                Locale locale = (Locale) provider.invoke();
                defaultLocaleChangeObserver.getClass();
                locale.getClass();
                // The formatter starts with no MeasureFormat. It is registered with the observer
                // and only then given one, so the listener list already holds it when formatter is
                // set.
                DefaultDurationFormatter defaultDurationFormatter = new DefaultDurationFormatter();
                // Each invoke adds the newly built formatter to the observer's listeners, so
                // repeated calls register separate instances.
                defaultLocaleChangeObserver.listeners.add(defaultDurationFormatter);
                // MeasureFormat.getInstance with FormatWidth.WIDE uses the injected Locale as it
                // is at build time. For example, an English locale gives spelled-out unit names
                // such as "minutes" rather than "min".
                MeasureFormat measureFormat = MeasureFormat.getInstance(locale, MeasureFormat.FormatWidth.WIDE);
                measureFormat.getClass();
                defaultDurationFormatter.formatter = measureFormat;
                return defaultDurationFormatter;
            case 3:
                Clock clock = (Clock) provider2.invoke();
                DateFormatterBindingContainer$$ExternalSyntheticLambda0 dateFormatterBindingContainer$$ExternalSyntheticLambda0 = (DateFormatterBindingContainer$$ExternalSyntheticLambda0) provider.invoke();
                clock.getClass();
                dateFormatterBindingContainer$$ExternalSyntheticLambda0.getClass();
                // The Clock and the DateFormatterBindingContainer lambda are passed in the same
                // order they were read from the providers.
                return new LocalDateTimeProvider(clock, dateFormatterBindingContainer$$ExternalSyntheticLambda0);
            case 4:
                AndroidStringProvider androidStringProvider = (AndroidStringProvider) provider2.invoke();
                DefaultPermalinkParser defaultPermalinkParser = (DefaultPermalinkParser) provider.invoke();
                androidStringProvider.getClass();
                defaultPermalinkParser.getClass();
                // Result is built with the literal 20 and the two dependencies, and the literal is
                // passed through unchanged.
                return new Result(20, androidStringProvider, defaultPermalinkParser);
            case 5:
                BuildMeta buildMeta = (BuildMeta) provider2.invoke();
                DefaultPreferencesDataStoreFactory defaultPreferencesDataStoreFactory = (DefaultPreferencesDataStoreFactory) provider.invoke();
                buildMeta.getClass();
                defaultPreferencesDataStoreFactory.getClass();
                // Uses the same two input types as case 14 but builds a
                // PreferencesFeatureFlagProvider instead of an app preferences store.
                return new PreferencesFeatureFlagProvider(buildMeta, defaultPreferencesDataStoreFactory);
            case 6:
                RustSessionVerificationService rustSessionVerificationService = (RustSessionVerificationService) provider2.invoke();
                RustEncryptionService rustEncryptionService = (RustEncryptionService) provider.invoke();
                rustSessionVerificationService.getClass();
                rustEncryptionService.getClass();
                return new DefaultIndicatorService(rustSessionVerificationService, rustEncryptionService);
            case 7:
                BuildMeta buildMeta2 = (BuildMeta) provider2.invoke();
                DefaultOAuthRedirectUrlProvider defaultOAuthRedirectUrlProvider = (DefaultOAuthRedirectUrlProvider) provider.invoke();
                buildMeta2.getClass();
                defaultOAuthRedirectUrlProvider.getClass();
                // BinaryBitmap is built with 29, the BuildMeta and the OAuth redirect URL
                // provider.
                return new BinaryBitmap(29, buildMeta2, defaultOAuthRedirectUrlProvider);
            case 8:
                // Both dependencies here are Files, so no cast can catch swapped providers. The
                // first constructor provider always becomes the first SessionPathsFactory
                // argument, and swapping the providers would silently swap the two directories.
                File file = (File) provider2.invoke();
                File file2 = (File) provider.invoke();
                file.getClass();
                file2.getClass();
                return new SessionPathsFactory(file, file2);
            case 9:
                BuildMeta buildMeta3 = (BuildMeta) provider2.invoke();
                // The PropagationContext is built inline with 14 rather than taken from a
                // provider. Each invoke creates a new one that is not shared with any other
                // object.
                PropagationContext propagationContext = new PropagationContext(14);
                AnalyticsService analyticsService2 = (AnalyticsService) provider.invoke();
                buildMeta3.getClass();
                analyticsService2.getClass();
                // The trailing 15 is passed through unchanged. The BuildMeta, the new
                // PropagationContext and the AnalyticsService from the second provider fill the
                // other arguments.
                return new CombinedScopeView(buildMeta3, propagationContext, analyticsService2, 15);
            case 10:
                DefaultSessionPreferencesStore defaultSessionPreferencesStore = (DefaultSessionPreferencesStore) provider2.invoke();
                DefaultFeatureFlagService defaultFeatureFlagService = (DefaultFeatureFlagService) provider.invoke();
                defaultSessionPreferencesStore.getClass();
                defaultFeatureFlagService.getClass();
                return new DefaultMediaOptimizationConfigProvider(defaultSessionPreferencesStore, defaultFeatureFlagService);
            case 11:
                AndroidMediaPreProcessor androidMediaPreProcessor = (AndroidMediaPreProcessor) provider2.invoke();
                DefaultMediaOptimizationConfigProvider defaultMediaOptimizationConfigProvider = (DefaultMediaOptimizationConfigProvider) provider.invoke();
                androidMediaPreProcessor.getClass();
                defaultMediaOptimizationConfigProvider.getClass();
                // OkHttpCall$1 is built with 4, and cases 12 and 15 use the same class with 5 and
                // 6 and their own arguments.
                return new OkHttpCall$1(4, androidMediaPreProcessor, defaultMediaOptimizationConfigProvider);
            case 12:
                DefaultTextFileViewer defaultTextFileViewer = (DefaultTextFileViewer) provider2.invoke();
                AudioFocus audioFocus = (AudioFocus) provider.invoke();
                defaultTextFileViewer.getClass();
                audioFocus.getClass();
                return new OkHttpCall$1(5, defaultTextFileViewer, audioFocus);
            case 13:
                DefaultAppPreferencesStore defaultAppPreferencesStore = (DefaultAppPreferencesStore) provider2.invoke();
                HttpLoggingInterceptor httpLoggingInterceptor = (HttpLoggingInterceptor) provider.invoke();
                defaultAppPreferencesStore.getClass();
                httpLoggingInterceptor.getClass();
                // Wraps the injected HttpLoggingInterceptor together with the app preferences
                // store; case 14 is the branch that builds a DefaultAppPreferencesStore.
                return new DynamicHttpLoggingInterceptor(defaultAppPreferencesStore, httpLoggingInterceptor);
            case 14:
                BuildMeta buildMeta4 = (BuildMeta) provider2.invoke();
                DefaultPreferencesDataStoreFactory defaultPreferencesDataStoreFactory2 = (DefaultPreferencesDataStoreFactory) provider.invoke();
                buildMeta4.getClass();
                defaultPreferencesDataStoreFactory2.getClass();
                // Takes the same BuildMeta and data store factory inputs as case 5.
                return new DefaultAppPreferencesStore(buildMeta4, defaultPreferencesDataStoreFactory2);
            case 15:
                AndroidStringProvider androidStringProvider2 = (AndroidStringProvider) provider2.invoke();
                DefaultNotificationCreator defaultNotificationCreator = (DefaultNotificationCreator) provider.invoke();
                androidStringProvider2.getClass();
                defaultNotificationCreator.getClass();
                return new OkHttpCall$1(6, androidStringProvider2, defaultNotificationCreator);
            case 16:
                DefaultNotificationDrawerManager defaultNotificationDrawerManager = (DefaultNotificationDrawerManager) provider2.invoke();
                CoroutineScope coroutineScope = (CoroutineScope) provider.invoke();
                defaultNotificationDrawerManager.getClass();
                coroutineScope.getClass();
                // The CoroutineScope comes from the second provider, and the drawer manager from
                // the first.
                return new DefaultOnNotifiableEventReceived(defaultNotificationDrawerManager, coroutineScope);
            case 17:
                Set set = (Set) provider2.invoke();
                AndroidStringProvider androidStringProvider3 = (AndroidStringProvider) provider.invoke();
                set.getClass();
                androidStringProvider3.getClass();
                // The Set is used as the provider gives it, and only a null set is rejected here;
                // an empty set is accepted.
                return new PushProvidersTest(set, androidStringProvider3);
            case 18:
                DefaultPushClientSecret defaultPushClientSecret = (DefaultPushClientSecret) provider2.invoke();
                SharedPreferencesUnifiedPushStore sharedPreferencesUnifiedPushStore = (SharedPreferencesUnifiedPushStore) provider.invoke();
                defaultPushClientSecret.getClass();
                sharedPreferencesUnifiedPushStore.getClass();
                // Builds the UnifiedPush config provider from the push client secret and the
                // shared-preferences UnifiedPush store, in that order.
                return new DefaultUnifiedPushPushConfigProvider(defaultPushClientSecret, sharedPreferencesUnifiedPushStore);
            case 19:
                SessionDatabaseImpl sessionDatabaseImpl = (SessionDatabaseImpl) provider2.invoke();
                CoroutineDispatchers coroutineDispatchers = (CoroutineDispatchers) provider.invoke();
                sessionDatabaseImpl.getClass();
                coroutineDispatchers.getClass();
                // The session database and the coroutine dispatchers are both read here on every
                // invoke, so each store gets whatever instances the providers return at that
                // moment.
                return new DatabaseSessionStore(sessionDatabaseImpl, coroutineDispatchers);
            case 20:
                RoomMemberProfilesCache roomMemberProfilesCache = (RoomMemberProfilesCache) provider2.invoke();
                RoomNamesCache roomNamesCache = (RoomNamesCache) provider.invoke();
                roomMemberProfilesCache.getClass();
                roomNamesCache.getClass();
                // Builds the mention formatter from the member profile cache and the room name
                // cache.
                return new DefaultMentionSpanFormatter(roomMemberProfilesCache, roomNamesCache);
            case 21:
                // The first provider is not invoked here; it is handed to the scheduler as a Lazy.
                // It is reused as is when it already implements Lazy, and otherwise wrapped in a
                // DoubleCheck, so this branch does not null-check it.
                Lazy lazy = provider2 instanceof Lazy ? (Lazy) provider2 : new DoubleCheck(provider2);
                // Only this second dependency is read eagerly, and it is the only one checked for
                // null in this branch.
                DefaultSessionObserver defaultSessionObserver = (DefaultSessionObserver) provider.invoke();
                defaultSessionObserver.getClass();
                return new DefaultWorkManagerScheduler(lazy, defaultSessionObserver);
            // Reached for any classId outside 0 to 21. A wrong id therefore yields a
            // DefaultAnalyticsColdStartWatcher instead of an error, provided the providers supply
            // an AnalyticsService and a CoroutineScope.
            default:
                AnalyticsService analyticsService3 = (AnalyticsService) provider2.invoke();
                CoroutineScope coroutineScope2 = (CoroutineScope) provider.invoke();
                analyticsService3.getClass();
                coroutineScope2.getClass();
                return new DefaultAnalyticsColdStartWatcher(analyticsService3, coroutineScope2);
        }
    }
}
