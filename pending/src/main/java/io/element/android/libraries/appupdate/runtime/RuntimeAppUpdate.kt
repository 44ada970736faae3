package io.element.android.libraries.appupdate.runtime

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.ui.platform.coreshims.AutofillIdCompat
import app.cash.molecule.`MoleculeKt$$ExternalSyntheticLambda1`
import io.element.android.features.space.impl.root.`SpacePresenter$present$1$1`
import io.element.android.libraries.appupdate.api.AppUpdateSite
import io.element.android.libraries.appupdate.api.InstallResult
import io.element.android.libraries.appupdate.api.InstalledApp
import io.element.android.libraries.appupdate.impl.DefaultAppUpdateCoordinator
import io.element.android.libraries.core.hash.`HashKt$$ExternalSyntheticLambda0`
import io.element.android.libraries.push.impl.test.DefaultTestPush
import io.sentry.BaggageHeader
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.LazyKt__LazyJVMKt
import kotlin.ResultKt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.unifiedpush.android.connector.internal.LegacyStore
import retrofit2.Retrofit

object RuntimeAppUpdate {
    /**
     * Builds the coordinator around the signing certificate and version code of the installed
     * site.applicationId. getPackageInfo throws NameNotFoundException if that package is not
     * installed.
     */
    @JvmStatic
    fun create(
        context: Context,
        scope: CoroutineScope,
        site: AppUpdateSite,
        rules: List<*>
    ): DefaultAppUpdateCoordinator {
        // Only the application context is kept, so nothing here or in the launched coroutines
        // holds an Activity.
        val context2 = context.applicationContext
        val packageInfo = if (Build.VERSION.SDK_INT < 28) {
            @Suppress("DEPRECATION")
            context2.packageManager.getPackageInfo(
                site.applicationId,
                PackageManager.GET_SIGNATURES
            )
        } else {
            context2.packageManager.getPackageInfo(
                site.applicationId,
                PackageManager.GET_SIGNING_CERTIFICATES
            )
        }
        // Only the first signer is used here, while the APK verifier demands exactly one. With no
        // signer, create fails with IllegalStateException.
        val certificate = (if (Build.VERSION.SDK_INT >= 28) {
            packageInfo.signingInfo?.apkContentsSigners?.firstOrNull()
        } else {
            @Suppress("DEPRECATION")
            packageInfo.signatures?.firstOrNull()
        })?.toByteArray() ?: error("installed app has no signing certificate")
        val installed = InstalledApp(
            if (Build.VERSION.SDK_INT >= 28) {
                packageInfo.longVersionCode
            } else {
                @Suppress("DEPRECATION")
                packageInfo.versionCode.toLong()
            },
            site.applicationId,
            ResultKt.digest(certificate)
        )
        val launcher = AutofillIdCompat(context2)
        val header = BaggageHeader(site.httpsOrigin, 6)
        val store = LegacyStore().apply {
            // Mode 0 is MODE_PRIVATE.
            preferences = context2.getSharedPreferences("app-update-recovery", 0)
        }
        val retrofit = Retrofit().apply {
            serviceMethodCache = context2
            callFactory = site.httpsOrigin
            baseUrl = AtomicBoolean(false)
            // mkdirs creates the cache directory if it is absent, and its result is ignored.
            callAdapterFactories = File(context2.cacheDir, "app-update").also { it.mkdirs() }
            callbackExecutor = LazyKt__LazyJVMKt.`Json$default`(`HashKt$$ExternalSyntheticLambda0`(10))
        }
        val push = DefaultTestPush(context2.packageManager)
        val request = RuntimeAppUpdateCallbacks(0)
        val coordinator = DefaultAppUpdateCoordinator(
            site,
            installed,
            rules,
            header,
            store,
            retrofit,
            push,
            launcher,
            request,
            scope
        )
        LazyKt__LazyJVMKt.handler = `MoleculeKt$$ExternalSyntheticLambda1`(
            scope,
            coordinator,
            context2,
            29
        )
        // Deliver an install result stored by an earlier session.
        val storedResult = context2.getSharedPreferences("app-update-session", Context.MODE_PRIVATE)
            .getString("result", null)
            ?.let { runCatching { InstallResult.valueOf(it) }.getOrNull() }
        // A stored value that names no InstallResult becomes null and stays in storage.
        if (storedResult != null) {
            scope.launch {
                coordinator.onInstallResult(storedResult)
                val preferences = context2.getSharedPreferences("app-update-session", Context.MODE_PRIVATE)
                // The result is removed only after delivery and only if it is unchanged, so a
                // value written meanwhile is kept.
                if (preferences.getString("result", null) == storedResult.name) {
                    preferences.edit().remove("result").apply()
                }
            }
        }
        // A URI that Intent.parseUri rejects is dropped, and no pending action is restored.
        val pending = context2.getSharedPreferences("app-update-session", Context.MODE_PRIVATE)
            .getString("pendingAction", null)
            ?.let { runCatching { Intent.parseUri(it, 0) }.getOrNull() }
        if (pending != null) {
            // This is set before the launched coroutine runs.
            LazyKt__LazyJVMKt.pendingUserAction = pending
            scope.launch(
                block = `SpacePresenter$present$1$1`(coordinator, null, 27) as suspend CoroutineScope.() -> Unit
            )
        }
        return coordinator
    }
}
