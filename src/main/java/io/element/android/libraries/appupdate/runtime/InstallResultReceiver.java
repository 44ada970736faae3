package io.element.android.libraries.appupdate.runtime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import io.element.android.libraries.appupdate.api.InstallResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class InstallResultReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        context.getClass();
        intent.getClass();
        // A missing status extra defaults to 1, PackageInstaller's general failure code, so it
        // ends up as FAILURE.
        int status = intent.getIntExtra("android.content.pm.extra.STATUS", 1);
        InstallResult result;
        // -1 means the system is waiting for the user to confirm, so the install is not finished
        // and no final result is stored.
        if (status == -1) {
            Intent confirm = (Intent) intent.getParcelableExtra("android.intent.extra.INTENT");
            AppUpdateInstallSession.pendingUserAction = confirm;
            if (confirm != null) {
                // Saved as a URI string so the confirmation can be relaunched after a process
                // restart has cleared the in-memory copy.
                context.getSharedPreferences("app-update-session", 0).edit().putString("pendingAction", confirm.toUri(0)).apply();
            }
            Function1<InstallResult, Unit> handler = AppUpdateInstallSession.handler;
            if (handler != null) {
                handler.invoke(InstallResult.USER_ACTION_REQUIRED);
            }
        } else {
            if (status == 0) {
                result = InstallResult.SUCCESS;
            } else if (status == 5) {
                result = InstallResult.CONFLICT;
            } else if (status == 6) {
                result = InstallResult.STORAGE_FULL;
            } else if (status == 4) {
                result = InstallResult.INVALID_PACKAGE;
            } else if (status != 8) {
                result = InstallResult.FAILURE;
            } else {
                result = InstallResult.TIMEOUT;
            }
            SharedPreferences prefs = context.getSharedPreferences("app-update-session", 0);
            result.getClass();
            // Clearing first removes any stored pendingAction, so only the final result remains.
            prefs.edit().clear().putString("result", result.name()).apply();
            AppUpdateInstallSession.pendingUserAction = null;
            Function1<InstallResult, Unit> handler2 = AppUpdateInstallSession.handler;
            if (handler2 != null) {
                handler2.invoke(result);
            }
        }
    }
}
