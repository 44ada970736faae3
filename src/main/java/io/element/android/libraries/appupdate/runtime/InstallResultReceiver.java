/*
 * Receives PackageInstaller status broadcasts and turns each status into an InstallResult that it
 * shares through AppUpdateInstallSession. A pending-user-action status saves the confirmation
 * intent in AppUpdateInstallSession.pendingUserAction and, as a URI, in the "app-update-session"
 * preferences, then reports USER_ACTION_REQUIRED. Any other status is mapped to a final result.
 * That result replaces all stored session preferences and clears the pending intent before the
 * handler, if one is set, is invoked.
 */
package io.element.android.libraries.appupdate.runtime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInstaller;

import io.element.android.libraries.appupdate.api.InstallResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class InstallResultReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        context.getClass();
        intent.getClass();
        // A missing status extra defaults to PackageInstaller's general failure code, so it ends up
        // as FAILURE.
        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
        InstallResult result;
        // The system is waiting for the user to confirm, so the install is not finished and no
        // final result is stored.
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            // The confirmation intent may be absent; a null still overwrites any earlier pending
            // intent in memory, but the stored preference then keeps its old value.
            Intent confirm = (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT);
            AppUpdateInstallSession.pendingUserAction = confirm;
            if (confirm != null) {
                // toUri(0) flattens the intent into a string so it can be kept in preferences,
                // which outlive the in-memory field.
                context.getSharedPreferences("app-update-session", Context.MODE_PRIVATE).edit().putString("pendingAction", confirm.toUri(0)).apply();
            }
            Function1<InstallResult, Unit> handler = AppUpdateInstallSession.handler;
            if (handler != null) {
                handler.invoke(InstallResult.USER_ACTION_REQUIRED);
            }
        } else {
            if (status == PackageInstaller.STATUS_SUCCESS) {
                result = InstallResult.SUCCESS;
            } else if (status == PackageInstaller.STATUS_FAILURE_CONFLICT) {
                result = InstallResult.CONFLICT;
            } else if (status == PackageInstaller.STATUS_FAILURE_STORAGE) {
                result = InstallResult.STORAGE_FULL;
            } else if (status == PackageInstaller.STATUS_FAILURE_INVALID) {
                result = InstallResult.INVALID_PACKAGE;
            } else if (status != PackageInstaller.STATUS_FAILURE_TIMEOUT) {
                result = InstallResult.FAILURE;
            } else {
                result = InstallResult.TIMEOUT;
            }
            SharedPreferences prefs = context.getSharedPreferences("app-update-session", Context.MODE_PRIVATE);
            result.getClass();
            // clear() drops the pending-action entry along with any older result, so only "result"
            // remains after a final status.
            prefs.edit().clear().putString("result", result.name()).apply();
            // The handler runs after the state is written, so by then it sees no pending intent.
            AppUpdateInstallSession.pendingUserAction = null;
            Function1<InstallResult, Unit> handler2 = AppUpdateInstallSession.handler;
            if (handler2 != null) {
                handler2.invoke(result);
            }
        }
    }
}
