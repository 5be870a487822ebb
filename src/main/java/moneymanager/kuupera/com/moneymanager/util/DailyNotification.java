/*
 * Posts the daily reminder each time it is started, unless the stored DAILY_NOTIFICATION flag is
 * false, then stops itself at once either way; it is only started, and binding returns no binder.
 */
package moneymanager.kuupera.com.moneymanager.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import moneymanager.kuupera.com.moneymanager.R;
import moneymanager.kuupera.com.moneymanager.ui.MainActivity;

/**
 * Started by MyReceiver when the daily alarm goes off. Unless reminders are switched off, it posts
 * one notification that opens MainActivity, then stops itself.
 */
public class DailyNotification extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The flag defaults to true, so reminders are on until a false value has been stored.
        if (getSharedPreferences(Utils.PREFERENCE_PACKAGE, MODE_PRIVATE).getBoolean(Utils.DAILY_NOTIFICATION, true)) {
            PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);
            // Tapping opens MainActivity and removes the notification; it is posted under id 1, so
            // a new one replaces an unread earlier one instead of adding a second.
            Notification notification = new Notification.Builder(this)
                    .setSmallIcon(android.R.drawable.ic_dialog_info)
                    .setContentTitle(getString(R.string.notify_title))
                    .setContentText(getString(R.string.notify_text))
                    .setContentIntent(open)
                    .setAutoCancel(true)
                    .build();
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(1, notification);
        }
        stopSelf();
        // Not sticky: once stopped or killed it is not restarted, and the next alarm starts it
        // again through MyReceiver.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
