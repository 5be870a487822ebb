/*
 * Inserts one row of ContentValues through the content resolver at Utils.DAILYURI on a background
 * thread, using the activity it was given; the task always returns true.
 */
package moneymanager.kuupera.com.moneymanager.util;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

public class DailyInserter extends AsyncTask<Void,Void,Boolean> {
    FragmentActivity activity;
    ContentValues cv;
    public DailyInserter(FragmentActivity activity, ContentValues cv) {
        this.activity = activity;
        this.cv = cv;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        activity.getContentResolver().insert(Utils.DAILYURI, cv);
        return true;
    }
}
