/*
 * Serves a content provider whose URI paths map to raw SQLite queries and inserts over three
 * tables: income entries, spending labels and dated daily spending. onCreate opens one writable
 * database through the nested helper, and every query and insert uses it. Queries read the current
 * Calendar on each call, so their month and year filters follow the device clock at query time.
 * Inserts turn each key/value pair of the ContentValues into one row, so one call can add several
 * rows. Only income rows can be deleted, and update writes nothing.
 */
package moneymanager.kuupera.com.moneymanager.provider;

import android.annotation.TargetApi;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import moneymanager.kuupera.com.moneymanager.util.Utils;

/**
 * Keeps income, labels and daily spending in one SQLite database. Days, months and years are
 * stored as Calendar values, so months are zero-based (January is 0).
 */
public class MainProvider extends ContentProvider {
    /**
     * Serves both as the URI authority registered below and, through DBHelper, as the database
     * file name.
     */
    private static final String PROVIDER_NAME = "com.kuupera.moneymanager";
    /**
     * Codes that uriMatcher.match returns. An unknown path gives UriMatcher.NO_MATCH, which no
     * switch handles, so query returns null and insert adds nothing.
     */
    private static final int INCOME = 1;
    private static final int OUT_GOING = 2;
    private static final int DAILY = 3;
    private static final int INCOME_SUM = 4;
    private static final int OUTCOME_SUM = 5;
    private static final int DAILY_LABELS = 6;
    private static final int DETAILS = 7;
    private static final int LINES = 8;
    private static String INCOME_TABLE_NAME = "moneymanager_income";
    private static String OUTCOME_TABLE_NAME = "moneymanager_labels";
    private static String DAILY_TABLE = "moneymanager_daily";


    private static final String CREATE_TABLE_INCOME = " CREATE TABLE " + INCOME_TABLE_NAME
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + " txtvalue TEXT NOT NULL, "
            + " intvalue double);";

    private static final String CREATE_TABLE_OUTCOME = " CREATE TABLE " + OUTCOME_TABLE_NAME
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + " txtvalue TEXT NOT NULL ); ";

    /**
     * Each spending row carries its label, amount and the Calendar day, zero-based month and year
     * of its insert.
     */
    private static final String CREATE_TABLE_DAILY = "CREATE TABLE " + DAILY_TABLE +
            " (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "txtvalue TEXT NOT NULL, " +
            "intvalue double ," +
            "day int NOT NULL," +
            "mounth int NOT NULL," +
            "year int);";

    /**
     * For example, the path "outcome_labels" under the authority matches DAILY_LABELS, which lists
     * the label table.
     */
    static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(PROVIDER_NAME, "income", INCOME);
        uriMatcher.addURI(PROVIDER_NAME, "outgoing", OUT_GOING);
        uriMatcher.addURI(PROVIDER_NAME, "daily", DAILY);
        uriMatcher.addURI(PROVIDER_NAME, "income_sum", INCOME_SUM);
        uriMatcher.addURI(PROVIDER_NAME, "outcome_sum", OUTCOME_SUM);
        uriMatcher.addURI(PROVIDER_NAME, "outcome_labels", DAILY_LABELS);
        uriMatcher.addURI(PROVIDER_NAME, "details", DETAILS);
        uriMatcher.addURI(PROVIDER_NAME, "lines", LINES);

    }

    private SQLiteDatabase database;


    @Override
    public boolean onCreate() {

        Context context = getContext();
        DBHelper dbHelper = new DBHelper(context);
        // Opens the database once. On first use this creates the tables through DBHelper.onCreate,
        // or runs onUpgrade when Utils.DB_VERSION is higher than the stored version.
        database = dbHelper.getWritableDatabase();

        // A false result tells the system that the provider failed to load.
        return (database != null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // Stays null for any URI without a case here, including income and outgoing.
        Cursor cursor=null;
        switch (uriMatcher.match(uri)) {
            case OUTCOME_SUM:
                 cursor = selectOutComeSUM();
                break;
            case INCOME_SUM:
                 cursor = selectIncomeSUM();
                 break;
            case DAILY:
                 cursor = selectCount();
                 break;
            case DAILY_LABELS:
                cursor = selectOutComeLabels();
                break;
            case DETAILS:
                // The selection string is used as the label value, not as a WHERE clause.
                cursor = selectDetails(selection);
                break;
            case LINES:
                //selection is key > the label you want the values for.
                if (selectionArgs==null){
                    cursor=selectLineValues(selection);
                }else {
                    cursor=selectLineValuesDay(selection,selectionArgs);
                }

                break;
        }

        return cursor;

    }
    /**
     * Sums one label's amounts on a single day of the current month and year. For example,
     * selection "food" with selectionArgs {"5"} sums food rows on day 5. The bound values must
     * follow the order of the placeholders: day, label, year.
     */
    @TargetApi(16) private Cursor selectLineValuesDay(String selection,String[] selectionArgs) {
        Calendar c = Calendar.getInstance();

        int mounth = c.get(Calendar.MONTH);

        Cursor cursor = database.rawQuery(
                "Select  Sum (intvalue) FROM  "
                        + DAILY_TABLE
                        + " WHERE mounth="+ mounth +" AND day==? AND txtvalue=? AND year=?;",
                new String[]{String.valueOf(selectionArgs[0]), String.valueOf(selection), String.valueOf(c.get(Calendar.YEAR))}, null);

        return cursor;
    }
    @TargetApi(16) private Cursor selectLineValues(String selection) {
        Calendar c = Calendar.getInstance();

        int day = c.get(Calendar.DAY_OF_MONTH);
        int mounth = c.get(Calendar.MONTH);

        // Picks a single day a week back within this month. Day 20 gives 13, and days 1 to 7 give
        // 1.
        int startDay = day > 7 ? day - 7 : 1;

        Cursor cursor = database.rawQuery(
                "Select  Sum (intvalue) FROM  "
                        + DAILY_TABLE
                        + " WHERE mounth="+ mounth +" AND day==" + startDay + " AND txtvalue=? AND year=?;",
                new String[]{String.valueOf(selection), String.valueOf(c.get(Calendar.YEAR))}, null);

        return cursor;
    }

    /**
     * Returns one row whose column 0 is the label's total for days from startDay onward this
     * month. SQL SUM gives NULL when no row matches.
     */
    @TargetApi(16) private Cursor selectDetails(String selection) {

        Calendar c = Calendar.getInstance();

        int day = c.get(Calendar.DAY_OF_MONTH);
        int mounth = c.get(Calendar.MONTH);

        // Sums from a week back, or from day 1 in the month's first week.
        int startDay = day > 7 ? day - 7 : 1;

        Cursor cursor = database.rawQuery(
                "Select SUM(intvalue) FROM  "
                        + DAILY_TABLE
                        + " WHERE mounth="+ mounth +" AND day>=" + startDay + " AND txtvalue=? AND year=?;",
                new String[]{String.valueOf(selection), String.valueOf(c.get(Calendar.YEAR))}, null);

        return cursor;

    }

    @TargetApi(16) private Cursor selectBaseMounth() {

        Cursor cursor = database.rawQuery(
                "Select Distinct mounth FROM " + OUTCOME_TABLE_NAME + " ;", null, null);

        return cursor;

    }

    /**
     * Aliasing the label as _id lets cursor adapters, which require an _id column, take this list
     * directly. DISTINCT collapses repeated labels.
     */
    @TargetApi(16) private Cursor selectOutComeLabels() {

        Cursor cursor = database.rawQuery(
                "Select Distinct txtvalue AS _id FROM " + OUTCOME_TABLE_NAME + " ;", null, null);

        return cursor;
    }

    @TargetApi(16) private Cursor selectIncomeSUM() {

        // Totals every income row regardless of date. The result is NULL when the table is empty.
        Cursor cursor = database.rawQuery(
                "Select sum (intvalue) FROM " + INCOME_TABLE_NAME + " ;", null, null);

        return cursor;

    }

    /**
     * Totals all daily spending whose month and year match the current Calendar.
     */
    @TargetApi(16) private Cursor selectOutComeSUM() {

        Calendar c = Calendar.getInstance();
        int mounth = c.get(Calendar.MONTH);


        Cursor cursor = database.rawQuery(
                "Select sum (intvalue) FROM " + DAILY_TABLE + " where mounth= " + mounth + " AND year=? ;",
                new String[]{String.valueOf(c.get(Calendar.YEAR))}, null);

        return cursor;

    }

    /**
     * The count comes back in a column named total, one row per call.
     */
    @TargetApi(16) private Cursor selectCount() {

        Calendar c = Calendar.getInstance();

        int mounth = c.get(Calendar.MONTH);

        Cursor cursor = database.rawQuery("Select count(1) as total from " + DAILY_TABLE + " where mounth= " + mounth + " AND year=? ;",
                new String[]{String.valueOf(c.get(Calendar.YEAR))}, null);

        return cursor;

    }


    @Override
    public String getType(Uri uri) {
        // Returns the string of the matching Utils URI constant. INCOME_SUM, OUTCOME_SUM and
        // DAILY_LABELS have no case here, so they throw just like unknown URIs.
        String result=null;
        switch (uriMatcher.match(uri)) {
            case INCOME:
                result=Utils.INCOMEURI.toString();
                break;
            case OUT_GOING:
                result=Utils.OUTCOMEURI.toString();
                break;
            case DAILY:
                result=Utils.DAILYURI.toString();
                break;
            case DETAILS:
                result=Utils.SELECT_DETAILS_URI.toString();
                break;
            case LINES:
                result=Utils.SELECT_LINE_VALUES.toString();
                break;
            default:
                // The exception is logged before it is thrown, so the URI shows in the log even if
                // a caller catches it.
                Log.e("error", new IllegalArgumentException("Unsupported URI: " + uri).toString());
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (uriMatcher.match(uri)) {
            case INCOME:

                // Each entry becomes one row, with its key as txtvalue and its value as text in
                // intvalue. For example, {"salary": 1500.0} inserts ("salary", "1500.0"), and the
                // double column's REAL affinity stores the number 1500.0.
                Set<Map.Entry<String, Object>> entries = values.valueSet();

                Iterator<Map.Entry<String, Object>> itr = entries.iterator();

                while (itr.hasNext()) {
                    Map.Entry<String, Object> entry = itr.next();

                    String key = entry.getKey();
                    Object value = entry.getValue();


                    database.execSQL("INSERT INTO " + INCOME_TABLE_NAME + " (txtvalue,intvalue) VALUES (?,?)",
                            new Object[]{key, String.valueOf(value)});

                }

                break;
            case OUT_GOING:


                Set<Map.Entry<String, Object>> transEntries = values.valueSet();

                Iterator<Map.Entry<String, Object>> list = transEntries.iterator();

                while (list.hasNext()) {
                    Map.Entry<String, Object> entry = list.next();

                    // Only the values are stored, each as a label text. The keys are ignored.
                    Object label = entry.getValue();


                    database.execSQL("INSERT INTO " + OUTCOME_TABLE_NAME + " (txtvalue) VALUES (?);",
                            new Object[]{String.valueOf(label)});

                }

                break;

            case DAILY:

                // Read once, so every row from this call shares the same day, month and year.
                Calendar calendar = Calendar.getInstance();


                Set<Map.Entry<String, Object>> dEntries = values.valueSet();

                Iterator<Map.Entry<String, Object>> dList = dEntries.iterator();


                while (dList.hasNext()) {
                    Map.Entry<String, Object> entry = dList.next();

                    String txtKey = entry.getKey();
                    Object doubleValue = entry.getValue();


                    // Day and month are written straight into the statement, and the year is
                    // bound. For example, an insert on 5 March stores day 5 and mounth 2.
                    database.execSQL("INSERT INTO " + DAILY_TABLE + " (txtvalue,intvalue,day,mounth,year) VALUES (?,?,'" + calendar.get(Calendar.DAY_OF_MONTH) + "','" + calendar.get(Calendar.MONTH) + "',?)",
                            new Object[]{txtKey, String.valueOf(doubleValue), calendar.get(Calendar.YEAR)});

                }

                break;


        }
        // Returns null for every URI, so callers get no URI for the new rows.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only the income rows can be deleted; every other URI deletes nothing and returns 0.
        switch (uriMatcher.match(uri)) {
            case INCOME:
                // The selection and args pass straight to SQLiteDatabase.delete, so a null
                // selection removes every income row, and the call returns the number of rows
                // deleted.
                return database.delete(INCOME_TABLE_NAME, selection, selectionArgs);
        }
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Reports 0 rows and changes nothing for every URI.
        return 0;
    }

    /**
     * Creates the schema on first open and changes it when the version number rises.
     */
    private static class DBHelper extends SQLiteOpenHelper {
        public DBHelper(Context context) {
            // The provider authority doubles as the database file name. Version 2 added the daily
            // rows' year, which onUpgrade adds to a version 1 database; rows stored before it have
            // no year and count in no month.
            super(context, PROVIDER_NAME, null, Utils.DB_VERSION);

        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_INCOME);
            db.execSQL(CREATE_TABLE_OUTCOME);
            db.execSQL(CREATE_TABLE_DAILY);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Runs for any oldVersion below Utils.DB_VERSION with this single step, which does not
            // check which version it starts from.
            db.execSQL("ALTER TABLE " + DAILY_TABLE + " ADD COLUMN year int;");
        }
    }
}
