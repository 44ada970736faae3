/*
 * Builds the update coordinator for the app named by the site, using the installed app's version
 * code and signing certificate digest as the baseline. It creates the installer, manifest source,
 * preference-backed storage, cache downloader, verifier and downloader, and passes them to the
 * coordinator. It then registers the install-session handler. Only after that does it replay any
 * result or pending user action saved in the "app-update-session" preferences, so both reach the
 * coordinator through the launched scope.
 */
package io.element.android.libraries.appupdate.runtime

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import io.element.android.libraries.appupdate.api.AppUpdateSite
import io.element.android.libraries.appupdate.api.InstallResult
import io.element.android.libraries.appupdate.api.InstalledApp
import io.element.android.libraries.appupdate.impl.ApkDownloader
import io.element.android.libraries.appupdate.impl.ApkInstaller
import io.element.android.libraries.appupdate.impl.ApkVerifier
import io.element.android.libraries.appupdate.impl.AppUpdateStorage
import io.element.android.libraries.appupdate.impl.DefaultAppUpdateCoordinator
import io.element.android.libraries.appupdate.impl.ManifestSource
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object RuntimeAppUpdate {
    @JvmStatic
    fun create(
        context: Context,
        scope: CoroutineScope,
        site: AppUpdateSite,
        supportedAbis: List<String>
    ): DefaultAppUpdateCoordinator {
        val appContext = context.applicationContext
        // getPackageInfo throws NameNotFoundException when site.applicationId is not installed,
        // and then create fails.
        val packageInfo = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            @Suppress("DEPRECATION")
            appContext.packageManager.getPackageInfo(
                site.applicationId,
                PackageManager.GET_SIGNATURES
            )
        } else {
            appContext.packageManager.getPackageInfo(
                site.applicationId,
                PackageManager.GET_SIGNING_CERTIFICATES
            )
        }
        // Only the first signer is used, and a missing certificate makes create throw
        // IllegalStateException.
        val certificate = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.signingInfo?.apkContentsSigners?.firstOrNull()
        } else {
            @Suppress("DEPRECATION")
            packageInfo.signatures?.firstOrNull()
        })?.toByteArray() ?: error("installed app has no signing certificate")
        // The arguments are, in order, version code, application id and certificate digest; passed
        // as expected to PackageApkVerifier.verify, this digest is what an update's signer must
        // equal.
        val installed = InstalledApp(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode
            } else {
                @Suppress("DEPRECATION")
                packageInfo.versionCode.toLong()
            },
            site.applicationId,
            digest(certificate)
        )
        val installer = ApkInstaller(appContext)
        val manifestSource = ManifestSource(site.httpsOrigin)
        val store = AppUpdateStorage(appContext.getSharedPreferences("app-update-recovery", Context.MODE_PRIVATE))
        // Downloads go to cacheDir/app-update, which is created if absent.
        val cache = PrivateCacheDownloader(appContext, File(appContext.cacheDir, "app-update").also { it.mkdirs() }, site.httpsOrigin)
        val verifier = ApkVerifier(appContext.packageManager)
        val downloader = ApkDownloader(appContext, cache, verifier, installed)
        val coordinator = DefaultAppUpdateCoordinator(
            site,
            installed,
            supportedAbis,
            manifestSource,
            store,
            downloader,
            verifier,
            installer,
            {},
            scope
        )
        // The handler is a shared static, so each call to create replaces the previous
        // coordinator's routing.
        AppUpdateInstallSession.handler = { result -> scope.launch { coordinator.onInstallResult(result) } }
        // Deliver an install result stored by an earlier session.
        val storedResult = appContext.getSharedPreferences("app-update-session", Context.MODE_PRIVATE)
            .getString("result", null)
            ?.let { runCatching { InstallResult.valueOf(it) }.getOrNull() }
        if (storedResult != null) {
            scope.launch {
                coordinator.onInstallResult(storedResult)
                val preferences = appContext.getSharedPreferences("app-update-session", Context.MODE_PRIVATE)
                // The key is removed only if it still holds the same value, so a newer result
                // written meanwhile is kept.
                if (preferences.getString("result", null) == storedResult.name) {
                    preferences.edit().remove("result").apply()
                }
            }
        }
        // The pending action is stored as an intent URI; one that fails to parse is ignored, and
        // this key is not cleared here.
        val pending = appContext.getSharedPreferences("app-update-session", Context.MODE_PRIVATE)
            .getString("pendingAction", null)
            ?.let { runCatching { Intent.parseUri(it, 0) }.getOrNull() }
        if (pending != null) {
            AppUpdateInstallSession.pendingUserAction = pending
            scope.launch { coordinator.onInstallResult(InstallResult.USER_ACTION_REQUIRED) }
        }
        return coordinator
    }
}
