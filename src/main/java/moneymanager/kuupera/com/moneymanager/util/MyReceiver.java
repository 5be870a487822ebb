/*
 * Starts the DailyNotification service whenever a broadcast arrives; Utils.setDailyAlarm aims its
 * daily alarm at this receiver.
 */
package moneymanager.kuupera.com.moneymanager.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service1 = new Intent(context, DailyNotification.class);
        context.startService(service1);
    }
}
