/*
 * Builds one of ten object kinds from a single stored dependency, with the kind chosen by an
 * integer that is fixed when the factory is created. Each invoke call fetches the dependency from
 * the provider and passes it into a new constructor call, so repeated calls return fresh
 * instances. Case 7 takes the longest path: it opens a preferences data store and attaches two
 * mapped flows to a context object before returning that object.
 */
package io.element.android.x.oidc;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.PreferenceDataStore;
import androidx.datastore.preferences.core.Preferences$Key;

import dev.zacsweers.metro.Provider;
import dev.zacsweers.metro.internal.Factory;

import io.element.android.libraries.core.meta.BuildMeta;
import io.element.android.libraries.matrix.impl.platform.RustInitPlatformService;
import io.element.android.libraries.network.RetrofitFactory;
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory;
import io.element.android.libraries.push.impl.push.DefaultMutableBatteryOptimizationStore;
import io.element.android.libraries.push.impl.pushgateway.DefaultPushGatewayApiFactory;
import io.element.android.libraries.push.impl.store.DefaultPushDataStore;
import io.element.android.libraries.pushproviders.unifiedpush.UnifiedPushRemovedGatewayThrottler;
import io.element.android.libraries.pushstore.impl.clientsecret.DataStorePushClientSecretStore;
import io.element.android.services.analytics.impl.store.DefaultAnalyticsStore$special$$inlined$map$1;
import io.element.android.services.apperror.impl.DefaultAppErrorStateService;
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider;
import io.sentry.FeedbackApi;
import io.sentry.PropagationContext;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlowKt;

import retrofit2.OkHttpCall$1;

// Shared factory: the class id selects which dependency is built from the single provider.
public final class DefaultOAuthRedirectUrlProvider$MetroFactory implements Factory {
    /**
     * Values 0 to 8 pick explicit cases; every other value, negative ones included, reaches the
     * default branch.
     */
    public final int classId;
    /**
     * Despite its name, it supplies whatever dependency the chosen case casts to, such as a data
     * store factory for ids 4, 5 and 7, so a mismatched provider and id fails with
     * ClassCastException only when invoke runs.
     */
    public final Provider stringProvider;

    /**
     * Arguments come as provider then id, the reverse of the field order.
     */
    public DefaultOAuthRedirectUrlProvider$MetroFactory(Provider provider, int i) {
        this.classId = i;
        this.stringProvider = provider;
    }

    @Override
    public final Object invoke() {
        int i = this.classId;
        // The provider is held as a Function0, so each dependency.invoke() below fetches the
        // dependency again inside the chosen branch.
        Function0 dependency = this.stringProvider;
        switch (i) {
            case 0:
                return new DefaultOAuthRedirectUrlProvider((AndroidStringProvider) dependency.invoke());
            case 1:
                return new DefaultMutableBatteryOptimizationStore((DefaultPushDataStore) dependency.invoke());
            case 2:
                return new DefaultPushGatewayApiFactory((RetrofitFactory) dependency.invoke(), 0);
            case 3:
                return new UnifiedPushRemovedGatewayThrottler((CoroutineScope) dependency.invoke());
            case 4:
                return new DataStorePushClientSecretStore((DefaultPreferencesDataStoreFactory) dependency.invoke());
            case 5:
                return new OkHttpCall$1((DefaultPreferencesDataStoreFactory) dependency.invoke());
            case 6:
                dependency.invoke();
                return new FeedbackApi(1, false);
            case 7: {
                // Analytics store backed by the "vector_analytics" preferences data store
                DefaultPreferencesDataStoreFactory factory = (DefaultPreferencesDataStoreFactory) dependency.invoke();
                // The context object is reused as the store: traceId and spanId hold preference
                // keys, parentSpanId holds the opened store, and sampled and baggage hold flows.
                PropagationContext context = new PropagationContext();
                context.traceId = new Preferences$Key("user_consent");
                context.spanId = new Preferences$Key("did_ask_user_consent");
                new Preferences$Key("analytics_id");
                // The created store is cast to PreferenceDataStore to reach its delegate, whose
                // data flow feeds both mapped flows.
                DataStore delegate = ((PreferenceDataStore) (context.parentSpanId = factory.create("vector_analytics"))).delegate;
                Flow data = delegate.getData();
                // Variant 0 of the mapper receives the context; distinctUntilChanged passes on
                // only values that differ from the previous one.
                context.sampled = StateFlowKt.distinctUntilChanged(new DefaultAnalyticsStore$special$$inlined$map$1(data,
                        context, 0));
                Flow data1 = delegate.getData();
                // Same wiring as above with variant 1, on its own getData subscription.
                context.baggage = StateFlowKt.distinctUntilChanged(new DefaultAnalyticsStore$special$$inlined$map$1(data1,
                        context, 1));
                delegate.getData();
                return context;
            }
            case 8:
                return new RustInitPlatformService((BuildMeta) dependency.invoke(), 1);
            default:
                // Any id outside 0 to 8, for example 9 or -1, builds this service from a string
                // provider.
                return new DefaultAppErrorStateService((AndroidStringProvider) dependency.invoke());
        }
    }
}
