/*
 * Seeds a Food label and daily rows, then checks MainProvider's answers per URI and DetailTasker's
 * seven-day series against sums computed here. Before each test the label goes in through the
 * provider and the daily rows straight into moneymanager_daily: each day from 1 to today spends
 * the day's own number, plus two rows of 1000 in another month or year that the this-month queries
 * must leave out. Expected totals are then sums of day numbers, so on the 10th the month's total
 * is 1 + ... + 10 = 55.
 */
package moneymanager.kuupera.com.moneymanager.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import moneymanager.kuupera.com.moneymanager.R;
import moneymanager.kuupera.com.moneymanager.ui.DetailsFragment;
import moneymanager.kuupera.com.moneymanager.ui.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the screens rest on: MainProvider's answers by URI and DetailTasker's seven-day
 * windows, for whatever day of the month the tests run on.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private final Calendar now = Calendar.getInstance();
    private final int today = now.get(Calendar.DAY_OF_MONTH);
    private final int month = now.get(Calendar.MONTH);
    private final int year = now.get(Calendar.YEAR);

    @Before
    public void spendEachDaySoFar() {
        ContentValues label = new ContentValues();
        label.put("food", "Food");
        resolver.insert(Utils.OUTCOMEURI, label);
        // The provider insert above must come first: OPEN_READWRITE without CREATE_IF_NECESSARY
        // fails if the database file does not exist yet.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath(Utils.DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // On each day so far this month, as much as the day's number; 1000 last month, and 1000
        // today a year ago.
        for (int day = 1; day <= today; day++) {
            db.execSQL("INSERT INTO moneymanager_daily (txtvalue,intvalue,day,mounth,year) VALUES (?,?,?,?,?)",
                    new Object[]{"Food", day, day, month, year});
        }
        db.execSQL("INSERT INTO moneymanager_daily (txtvalue,intvalue,day,mounth,year) VALUES (?,?,?,?,?)",
                new Object[]{"Food", 1000, today, (month + 11) % 12, year});
        db.execSQL("INSERT INTO moneymanager_daily (txtvalue,intvalue,day,mounth,year) VALUES (?,?,?,?,?)",
                new Object[]{"Food", 1000, today, month, year - 1});
        db.close();
    }

    private double first(Uri uri, String selection, String[] args) {
        Cursor cursor = resolver.query(uri, null, selection, args, "");
        cursor.moveToFirst();
        double value = cursor.getDouble(0);
        cursor.close();
        return value;
    }

    /**
     * Inclusive at both ends: sumOfDays(3, 10) is 52.
     */
    private static int sumOfDays(int from, int to) {
        int sum = 0;
        for (int day = from; day <= to; day++) {
            sum += day;
        }
        return sum;
    }

    @Test
    public void providerAnswersEachUri() {
        // getType answers each handled URI with its own string; INCOME_LABELS is expected to throw
        // IllegalArgumentException, and a query on INCOMEURI to give null.
        assertEquals(Utils.INCOMEURI.toString(), resolver.getType(Utils.INCOMEURI));
        assertEquals(Utils.OUTCOMEURI.toString(), resolver.getType(Utils.OUTCOMEURI));
        assertEquals(Utils.DAILYURI.toString(), resolver.getType(Utils.DAILYURI));
        assertEquals(Utils.SELECT_DETAILS_URI.toString(), resolver.getType(Utils.SELECT_DETAILS_URI));
        assertEquals(Utils.SELECT_LINE_VALUES.toString(), resolver.getType(Utils.SELECT_LINE_VALUES));
        try {
            resolver.getType(Utils.INCOME_LABELS);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertNull(resolver.query(Utils.INCOMEURI, null, "", null, ""));

        // This month's rows of this year only.
        assertEquals(today, (int) first(Utils.DAILYURI, "", null));
        // Either 1000 row would raise this total, so matching the day sum shows both were
        // excluded.
        assertEquals(sumOfDays(1, today), first(Utils.OUTCOMEURI_SUM, "", null), 0.001);
        // The label is the selection and the day the argument: today's row holds today's number.
        assertEquals(today, first(Utils.SELECT_LINE_VALUES, "Food", new String[]{String.valueOf(today)}), 0.001);

        // Details sum from a week back, or from day 1 in the month's first week.
        assertEquals(sumOfDays(today > 7 ? today - 7 : 1, today), first(Utils.SELECT_DETAILS_URI, "Food", null), 0.001);
    }

    @Test
    public void onlyIncomeRowsAreDeleted() {
        ContentValues income = new ContentValues();
        income.put("Salary", 1000.0);
        income.put("Stocks", 50.0);
        resolver.insert(Utils.INCOMEURI, income);
        assertEquals(0, resolver.delete(Utils.DAILYURI, null, null));
        assertEquals(2, resolver.delete(Utils.INCOMEURI, null, null));
        assertEquals(0.0, first(Utils.INCOMEURI_SUM, "", null), 0.001);
        assertEquals(sumOfDays(1, today), first(Utils.OUTCOMEURI_SUM, "", null), 0.001);
    }

    @Test
    public void detailsSeriesCoverTheLastSevenDaysOrTheFirstWeek() {
        // The fragment's own task runs inline; the test then builds a second tasker and calls
        // doInBackground directly to read its fields synchronously.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.replaceFragment(new DetailsFragment(), false);
        shadowOf(activity.getMainLooper()).idle();
        DetailTasker tasker = new DetailTasker(
                (DetailsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame));
        tasker.doInBackground();

        // Food is the only label, so it sorts first.
        assertEquals("Food", tasker.getSortItems()[0].getLabel());
        // The series starts six days back, or on day 1 before the 7th, and days after today are 0:
        // on the 3rd it is 1, 2, 3, 0, 0, 0, 0; on the 20th, 14 to 20.
        int from = today < 7 ? 1 : today - 6;
        List<Float> expected = new ArrayList<Float>();
        for (int day = from; day < from + 7; day++) {
            expected.add(day <= today ? (float) day : 0f);
        }
        assertEquals(expected, tasker.lineItems.get(0).getLineValues());
    }
}
