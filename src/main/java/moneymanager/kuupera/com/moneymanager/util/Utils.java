/*
 * Holds app-wide constants and small helpers. The content URIs share one authority built from
 * DB_NAME, and the preference keys and file name are used by the helpers here. The helpers open
 * the private preferences file and schedule the repeating daily alarm that triggers MyReceiver.
 */
package moneymanager.kuupera.com.moneymanager.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.Calendar;

public class Utils {
    /**
     * This string also serves as the content authority in every URI below, so changing it changes
     * all of their addresses.
     */
    public static final String DB_NAME = "com.kuupera.moneymanager";
    public static final int DB_VERSION = 2;
    public static final String LoadOverall = "com.kuupera.loadoverall";
    public static final String DAILY_NOTIFICATION = "com.kuupera.notify";
    public static final String DAILY_HOUR = "com.kuupera.daily_hour";
    public static final String DAILY_MINUTE = "com.kuupera.daily_minute";
    public static final Uri INCOMEURI = Uri.parse("content://"+DB_NAME+"/income");
    public static final Uri OUTCOMEURI = Uri.parse("content://"+DB_NAME+"/outgoing");
    public static final Uri DAILYURI = Uri.parse("content://"+DB_NAME+"/daily");
    public static Uri INCOMEURI_SUM = Uri.parse("content://"+DB_NAME+"/income_sum");
    public static Uri OUTCOMEURI_SUM = Uri.parse("content://"+DB_NAME+"/outcome_sum");
    /**
     * DAILY_LABELS and OUTCOME_LABELS parse the same path, so both query the same label set.
     */
    public static Uri DAILY_LABELS = Uri.parse("content://"+DB_NAME+"/outcome_labels");
    public static Uri SELECT_DETAILS_URI = Uri.parse("content://"+DB_NAME+"/details");
    public static Uri INCOME_LABELS = Uri.parse("content://"+DB_NAME+"/income_labels");
    public static Uri OUTCOME_LABELS = Uri.parse("content://"+DB_NAME+"/outcome_labels");
    public static Uri SELECT_LINE_VALUES = Uri.parse("content://"+DB_NAME+"/lines");
    public static final String FIRST_BOOT = "IS_FIRST";

    public static final String PREFERENCE_PACKAGE = "kuupera.moneymanager";
    public static final String ZERO = "0";
    public static String USER_MONEY = "CURRENCY";

    /**
     * Both overloads open the same private file named PREFERENCE_PACKAGE; this one takes the
     * activity directly.
     */
    public static SharedPreferences getApplicationSharedPreferences(FragmentActivity context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_PACKAGE, Context.MODE_PRIVATE);
        return sharedPreferences;
    }
    public static SharedPreferences getApplicationSharedPreferences(Fragment context){
        // Needs the fragment to be attached, because getActivity() supplies the context.
        SharedPreferences sharedPreferences = context.getActivity().getSharedPreferences(PREFERENCE_PACKAGE, Context.MODE_PRIVATE);
        return sharedPreferences;
    }

    /**
     * Sets a daily repeating alarm that broadcasts to MyReceiver at the saved hour and minute, from
     * the next such time to come. Until a time has been saved, no alarm is set.
     */
    public static void setDailyAlarm(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_PACKAGE, Context.MODE_PRIVATE);
        // Only the hour key is checked; if it exists but the minute is missing, the minute
        // defaults to 0.
        if (!preferences.contains(DAILY_HOUR)) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, preferences.getInt(DAILY_HOUR, 0));
        calendar.set(Calendar.MINUTE, preferences.getInt(DAILY_MINUTE, 0));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // An equal or past time moves to tomorrow. For example, with 08:30 saved and 09:00 now,
        // today's 08:30 has passed, so the first alarm is tomorrow at 08:30.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DATE, 1);
        }
        // With request code 0 and the same intent, calling again yields a matching PendingIntent,
        // so AlarmManager replaces the earlier alarm instead of adding a second one.
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, new Intent(context, MyReceiver.class), 0);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, operation);
    }

}
