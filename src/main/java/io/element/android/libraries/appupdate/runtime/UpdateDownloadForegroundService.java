/*
 * Keeps an update download running as a foreground service that shows one progress notification,
 * id 4017. Callers begin with start, passing the total size, and end with stop. onCreate creates
 * the notification channel and enters the foreground with an indeterminate bar, and each later
 * start intent carrying "done" redraws the progress. An intent with "failure" set swaps in a
 * dismissable error notification, leaves the foreground while keeping that notification shown, and
 * stops the service. notification builds every variant, and tapping it opens the app's launch
 * activity.
 */
package io.element.android.libraries.appupdate.runtime;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import info.birdchat.app.R;

public final class UpdateDownloadForegroundService extends Service {
    /** Puts the download in the foreground with its progress notification. */
    public static void start(Context context, long total) {
        // Passing done 0 makes the first onStartCommand show 0 of total; a total of 0 or less
        // gives an indeterminate bar.
        Intent intent = new Intent(context, UpdateDownloadForegroundService.class).putExtra("done", 0L).putExtra("total", total);
        // From Android O a service started with startForegroundService must call startForeground
        // soon after it starts, which onCreate does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, UpdateDownloadForegroundService.class));
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("app-update", getString(R.string.screen_app_update_notification_channel), NotificationManager.IMPORTANCE_LOW);
            NotificationManager systemService = getSystemService(NotificationManager.class);
            systemService.createNotificationChannel(channel);
        }
        // Entering the foreground in onCreate, before any start command arrives, meets that
        // startForegroundService deadline; the bar starts indeterminate because total is 0.
        startForeground(4017, notification(0, 0, false));
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getBooleanExtra("failure", false)) {
            NotificationManager systemService = getSystemService(NotificationManager.class);
            systemService.notify(4017, notification(0, 0, true));
            // Passing false keeps the failure notification on screen after the service leaves the
            // foreground.
            stopForeground(false);
            stopSelf();
        } else if (intent != null && intent.hasExtra("done")) {
            // Calling startForeground again with the same id updates the existing notification in
            // place.
            startForeground(4017, notification(intent.getLongExtra("done", 0), intent.getLongExtra("total", 0), false));
        }
        // The service is not recreated after being killed.
        return START_NOT_STICKY;
    }

    public final Notification notification(long done, long total, boolean failure) {
        Notification.Builder builder;
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(this, "app-update");
        } else {
            builder = new Notification.Builder(this);
        }
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(getPackageName());
            intent.getClass();
        }
        // FLAG_UPDATE_CURRENT replaces the extras of any existing PendingIntent that has request
        // code 4018, and FLAG_IMMUTABLE stops other apps from changing the intent.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 4018, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        String string = getString(R.string.error_app_update_download_notification);
        string.getClass();
        // The notification is ongoing only while the download has not failed, so the error
        // notification can be swiped away; setAutoCancel(false) keeps it shown when tapped.
        Notification.Builder contentTitle = builder.setContentIntent(contentIntent).setAutoCancel(false).setOngoing(!failure).setContentTitle(!failure ? getString(R.string.screen_app_update_notification_title) : string);
        // setProgress takes ints, so byte counts are clamped; for example, done 3,000,000,000 of
        // total 5,000,000,000 shows as 2,147,483,647 of 2,147,483,647, a full bar.
        if (total > Integer.MAX_VALUE) {
            total = Integer.MAX_VALUE;
        }
        if (done > Integer.MAX_VALUE) {
            done = Integer.MAX_VALUE;
        }
        // The bar is indeterminate only while the total is unknown (0 or less) and the download
        // has not failed.
        notification = contentTitle.setSmallIcon(android.R.drawable.stat_sys_download).setProgress((int) total, (int) done, total <= 0 && !failure).build();
        notification.getClass();
        return notification;
    }
}
