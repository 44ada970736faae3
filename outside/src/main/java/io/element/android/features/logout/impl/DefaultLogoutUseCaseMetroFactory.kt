/*
 * Builds one of many unrelated objects from three injected providers, with classId, fixed at
 * construction, choosing which. Each call to invoke reads the three providers, casts each value to
 * the type the chosen branch expects and passes them on. classId and the providers must therefore
 * be wired together: a provider holding another type makes its cast throw ClassCastException. The
 * provider names do not bound what they yield, since each provider is cast to many different types
 * across the branches.
 */
package io.element.android.features.logout.impl

import com.caverock.androidsvg.SVG

import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory

import io.element.android.features.enterprise.impl.DefaultEnterpriseService
import io.element.android.features.lockscreen.impl.pin.DefaultPinCodeManager
import io.element.android.features.lockscreen.impl.storage.PreferencesLockScreenStore
import io.element.android.features.login.impl.accountprovider.AccountProviderDataSource
import io.element.android.features.messages.impl.utils.DefaultTextPillificationHelper
import io.element.android.features.poll.impl.model.DefaultPollContentStateFactory
import io.element.android.features.preferences.impl.tasks.DefaultClearCacheUseCase
import io.element.android.features.rageshake.impl.DefaultRageshakeFeatureAvailability
import io.element.android.features.rageshake.impl.crash.PreferencesCrashDataStore
import io.element.android.features.rageshake.impl.preferences.DefaultRageshakePreferencesPresenter
import io.element.android.features.rageshake.impl.rageshake.DefaultRageShake
import io.element.android.features.rageshake.impl.screenshot.DefaultScreenshotHolder
import io.element.android.features.signedout.impl.SignedOutPresenter
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.cryptography.impl.AESEncryptionDecryptionService
import io.element.android.libraries.cryptography.impl.KeyStoreSecretKeyRepository
import io.element.android.libraries.dateformatter.impl.DateFormatters
import io.element.android.libraries.dateformatter.impl.DefaultDateFormatter
import io.element.android.libraries.dateformatter.impl.LocalDateTimeProvider
import io.element.android.libraries.featureflag.impl.DefaultFeatureFlagService
import io.element.android.libraries.matrix.api.MatrixClientProvider
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.encryption.RecoveryKeyMaintenanceService
import io.element.android.libraries.matrix.api.permalink.PermalinkBuilder
import io.element.android.libraries.matrix.impl.media.RustMediaPreviewService
import io.element.android.libraries.matrix.impl.permalink.DefaultPermalinkParser
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.preferences.impl.store.DefaultSessionPreferencesStoreFactory
import io.element.android.libraries.push.api.PushService
import io.element.android.libraries.push.impl.DefaultPusherSubscriber
import io.element.android.libraries.push.impl.notifications.CallNotificationEventResolver
import io.element.android.libraries.push.impl.notifications.DefaultNotificationBitmapLoader
import io.element.android.libraries.push.impl.notifications.DefaultNotificationDrawerManager
import io.element.android.libraries.push.impl.notifications.DefaultSyncNotificationForwarder
import io.element.android.libraries.push.impl.notifications.NotifiableEventResolver
import io.element.android.libraries.push.impl.notifications.NotificationResultProcessor
import io.element.android.libraries.push.impl.notifications.factories.DefaultNotificationCreator
import io.element.android.libraries.push.impl.troubleshoot.CurrentPushProviderTest
import io.element.android.libraries.pushstore.impl.DefaultUserPushStoreFactory
import io.element.android.libraries.pushstore.impl.clientsecret.DefaultPushClientSecret
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.sessionstorage.impl.observer.DefaultSessionObserver
import io.element.android.libraries.textcomposer.mentions.MentionSpanProvider
import io.element.android.services.toolbox.api.systemclock.SystemClock
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider
import io.sentry.CombinedScopeView

import kotlinx.coroutines.CoroutineScope

import okio.internal.DefaultSocket

// Shared factory: classId selects which binding is built from the three providers.
public class `DefaultLogoutUseCase$MetroFactory`(
  @JvmField public val sessionStore: Provider<*>,
  @JvmField public val matrixClientProvider: Provider<*>,
  @JvmField public val recoveryKeyMaintenanceService: Provider<*>,
  @JvmField public val classId: Int,
) : Factory<Any> {
  /**
   * Nothing is cached here: every call asks the providers again, so whether objects are fresh
   * depends on the providers. Arguments are evaluated left to right, so if a cast fails the
   * providers after it are not read.
   */
  override fun invoke(): Any {
    // Values 0 through 16 each pick a branch, and any other value, negative or above 16, builds a
    // DefaultSocket. Example: classId 4 casts the three values to MentionSpanProvider,
    // DefaultPermalinkParser and PermalinkBuilder and returns a new
    // DefaultTextPillificationHelper.
    return when (classId) {
      // The trailing integer literal is a fixed fourth argument chosen per branch. Branches 0, 1
      // and 5 all build an SVG, but from different argument types and with 22, 18 and 25.
      0 -> SVG(sessionStore.invoke() as DatabaseSessionStore, matrixClientProvider.invoke() as MatrixClientProvider, recoveryKeyMaintenanceService.invoke() as RecoveryKeyMaintenanceService, 22) 
      // Here recoveryKeyMaintenanceService must supply a CoroutineScope rather than a recovery
      // service, as it also must in branches 3 and 10.
      1 -> SVG(sessionStore.invoke() as RustMediaPreviewService, matrixClientProvider.invoke() as DefaultAppPreferencesStore, recoveryKeyMaintenanceService.invoke() as CoroutineScope, 18) 
      // This is the only branch that builds DefaultPinCodeManager, taking the key repository, the
      // AES service and the lock-screen store in that order.
      2 -> DefaultPinCodeManager(sessionStore.invoke() as KeyStoreSecretKeyRepository, matrixClientProvider.invoke() as AESEncryptionDecryptionService, recoveryKeyMaintenanceService.invoke() as PreferencesLockScreenStore) 
      3 -> AccountProviderDataSource(sessionStore.invoke() as DefaultEnterpriseService, matrixClientProvider.invoke() as DefaultAppPreferencesStore, recoveryKeyMaintenanceService.invoke() as CoroutineScope) 
      4 -> DefaultTextPillificationHelper(sessionStore.invoke() as MentionSpanProvider, matrixClientProvider.invoke() as DefaultPermalinkParser, recoveryKeyMaintenanceService.invoke() as PermalinkBuilder) 
      5 -> SVG(sessionStore.invoke() as DefaultPollContentStateFactory, matrixClientProvider.invoke() as DefaultDateFormatter, recoveryKeyMaintenanceService.invoke() as CoroutineDispatchers, 25) 
      // Branches 6, 7 and 8 all build SignedOutPresenter. Branches 6 and 8 pass an extra integer,
      // while 7 passes only the three provider values.
      6 -> SignedOutPresenter(sessionStore.invoke() as AndroidStringProvider, matrixClientProvider.invoke() as DefaultFeatureFlagService, recoveryKeyMaintenanceService.invoke() as DefaultClearCacheUseCase, 7) 
      7 -> SignedOutPresenter(sessionStore.invoke() as BuildMeta, matrixClientProvider.invoke() as PreferencesCrashDataStore, recoveryKeyMaintenanceService.invoke() as DefaultRageshakeFeatureAvailability) 
      8 -> SignedOutPresenter(sessionStore.invoke() as DefaultScreenshotHolder, matrixClientProvider.invoke() as DefaultRageShake, recoveryKeyMaintenanceService.invoke() as DefaultRageshakePreferencesPresenter, 9) 
      // Branches 9, 12 and 13 build CombinedScopeView, each with its own argument types and
      // trailing integer (8, 20 and 21).
      9 -> CombinedScopeView(sessionStore.invoke() as AndroidStringProvider, matrixClientProvider.invoke() as LocalDateTimeProvider, recoveryKeyMaintenanceService.invoke() as DateFormatters, 8) 
      // This branch constructs nothing itself. It returns whatever get_a4Af_BQ on the store
      // factory yields for the raw string inside the UserId and the scope.
      10 -> (sessionStore.invoke() as DefaultSessionPreferencesStoreFactory).get_a4Af_BQ((matrixClientProvider.invoke() as UserId).value, recoveryKeyMaintenanceService.invoke() as CoroutineScope) 
      11 -> DefaultPusherSubscriber(sessionStore.invoke() as BuildMeta, matrixClientProvider.invoke() as DefaultPushClientSecret, recoveryKeyMaintenanceService.invoke() as DefaultUserPushStoreFactory) 
      12 -> CombinedScopeView(sessionStore.invoke() as MatrixClientProvider, matrixClientProvider.invoke() as DefaultNotificationDrawerManager, recoveryKeyMaintenanceService.invoke() as CallNotificationEventResolver, 20) 
      13 -> CombinedScopeView(sessionStore.invoke() as DefaultNotificationBitmapLoader, matrixClientProvider.invoke() as AndroidStringProvider, recoveryKeyMaintenanceService.invoke() as DefaultNotificationCreator, 21) 
      14 -> DefaultSyncNotificationForwarder(sessionStore.invoke() as NotifiableEventResolver, matrixClientProvider.invoke() as NotificationResultProcessor, recoveryKeyMaintenanceService.invoke() as SystemClock) 
      // The middle provider must hold a UserId, and only its unwrapped value is passed on, as in
      // branch 10.
      15 -> CurrentPushProviderTest(sessionStore.invoke() as PushService, (matrixClientProvider.invoke() as UserId).value, recoveryKeyMaintenanceService.invoke() as AndroidStringProvider) 
      // Branch 0 also takes a DatabaseSessionStore, but here the scope comes from
      // matrixClientProvider and the dispatchers from recoveryKeyMaintenanceService.
      16 -> DefaultSessionObserver(sessionStore.invoke() as DatabaseSessionStore, matrixClientProvider.invoke() as CoroutineScope, recoveryKeyMaintenanceService.invoke() as CoroutineDispatchers) 
      else -> DefaultSocket(sessionStore.invoke() as DefaultAppPreferencesStore, matrixClientProvider.invoke() as DefaultFeatureFlagService, recoveryKeyMaintenanceService.invoke() as AndroidStringProvider) 
    }
  }
}
