/*
 * Drives the app the way a user does, clicking real buttons in MainActivity and reading back
 * views, stored preferences, provider totals, alarms and notifications. Each test starts from
 * StartTest.launch, which shows the currency step first; firstRun then walks currency, income and
 * outgoings to the overview with its pie chart. The helpers idle the main looper after each click,
 * because fragment commits and the details task's result are posted there, so a screen's views
 * only exist once it has run. view searches the whole window, so a null result means that screen
 * is not shown.
 */
package moneymanager.kuupera.com.moneymanager.ui;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Calendar;
import java.util.List;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.view.LineChartView;
import lecho.lib.hellocharts.view.PieChartView;
import moneymanager.kuupera.com.moneymanager.R;
import moneymanager.kuupera.com.moneymanager.SplashAcitivy;
import moneymanager.kuupera.com.moneymanager.pojo.DetailItem;
import moneymanager.kuupera.com.moneymanager.util.DailyNotification;
import moneymanager.kuupera.com.moneymanager.util.MyReceiver;
import moneymanager.kuupera.com.moneymanager.util.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each screen's job, run from MainActivity by clicking its real buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // DetailTasker's background work runs at once; its result is still posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Each test gets its own launched activity, already idled.
        activity = StartTest.launch();
    }

    /**
     * Runs every posted message, queued fragment transactions included; a check made before this
     * would still see the old screen.
     */
    private void idle() {
        shadowOf(activity.getMainLooper()).idle();
    }

    /**
     * Returns null when no shown view has the id, which the tests use to tell which screen is up.
     */
    private View view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Idles after the click so the step or dialog the click opens is already in place.
     */
    private void click(int id) {
        view(id).performClick();
        idle();
    }

    /**
     * Only fills the field; nothing reads it until a later click.
     */
    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Adds a named row through the add dialog and types its amount. */
    private void addRow(int addButton, int rows, String name, String amount) {
        click(addButton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dial_input)).setText(name);
        // The add button closes the dialog and appends a row; idling lets that row appear before
        // it is looked up.
        dialog.findViewById(R.id.dial_add_button).performClick();
        idle();
        LinearLayout layout = (LinearLayout) view(rows);
        // The new row is taken as the last child, so this relies on rows being appended at the
        // end.
        View row = layout.getChildAt(layout.getChildCount() - 1);
        ((EditText) row.findViewById(R.id.extras_edit_text)).setText(amount);
    }

    /**
     * Reads column 0 of the first row, the single total each _SUM URI answers.
     */
    private double sum(Uri uri) {
        Cursor cursor = activity.getContentResolver().query(uri, null, "", null, "");
        cursor.moveToFirst();
        double value = cursor.getDouble(0);
        cursor.close();
        return value;
    }

    /** The whole first run: euro, the given income as salary, mortgage 450. */
    private void firstRun(String income) {
        click(R.id.submitbutton);
        type(R.id.income_salary_edit_text, income);
        click(R.id.income_button_next);
        // Only the mortgage is filled, so the overview's spent total is 450 and what is left of
        // 1000 is 550.
        type(R.id.outcome_morgage, "450");
        click(R.id.outcome_button_next);
    }

    @Test
    public void currencyIsStoredAndPreselected() {
        Spinner spinner = (Spinner) view(R.id.money_spinner);
        // Three currencies are offered; position 2 is expected to store "$" and lead on to the
        // income step.
        assertEquals(3, spinner.getCount());
        spinner.setSelection(2);
        click(R.id.submitbutton);
        assertEquals("$", Utils.getApplicationSharedPreferences(activity).getString(Utils.USER_MONEY, null));
        assertNotNull(view(R.id.income_salary_edit_text));

        // Writing the symbol directly and reopening the screen checks that the spinner preselects
        // from the stored value, here position 1.
        Utils.getApplicationSharedPreferences(activity).edit().putString(Utils.USER_MONEY, "£").commit();
        activity.replaceFragment(new CurrencyFragment(), true);
        idle();
        assertEquals(1, ((Spinner) view(R.id.money_spinner)).getSelectedItemPosition());
    }

    @Test
    public void incomeRowsAreSummedAndABlankNameIsRefused() {
        click(R.id.submitbutton);
        type(R.id.income_salary_edit_text, "1200");
        // A lone decimal point in stocks, which later holds the whole step back.
        type(R.id.income_stocks_edit_text, ".");

        click(R.id.income_button_add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.dial_input);
        // A name of only spaces counts as blank: the dialog stays open, the hint becomes the
        // empty_value text and the field gets the error_box background.
        name.setText("  ");
        dialog.findViewById(R.id.dial_add_button).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.empty_value), name.getHint().toString());
        Drawable background = name.getBackground();
        assertEquals(R.drawable.error_box, shadowOf(background).getCreatedFromResId());
        dialog.dismiss();

        addRow(R.id.income_button_add, R.id.new_values_layout, "bonus", "100");
        // A lone decimal point is no amount: nothing is stored and the step stays.
        click(R.id.income_button_next);
        assertEquals(0.0, sum(Utils.INCOMEURI_SUM), 0.001);
        type(R.id.income_stocks_edit_text, "50.5");
        click(R.id.income_button_next);
        // 1200 salary + 100 bonus + 50.5 stocks = 1350.5, and the outgoings step follows.
        assertEquals(1350.5, sum(Utils.INCOMEURI_SUM), 0.001);
        assertNotNull(view(R.id.outcome_morgage));
    }

    @Test
    public void outgoingsAreStoredAsLabelsAndTodaysSpending() {
        click(R.id.submitbutton);
        // Income is left empty and the step still moves on.
        click(R.id.income_button_next);
        type(R.id.outcome_morgage, "500");
        type(R.id.outcome_food, ".");
        addRow(R.id.outcome_button_add, R.id.new_values_layout_out, "gym", "30");
        click(R.id.outcome_button_next);
        // Food holds a lone point, so nothing is stored and the overview is not reached.
        assertEquals(0.0, sum(Utils.OUTCOMEURI_SUM), 0.001);
        assertNull(view(R.id.overall_chart));
        type(R.id.outcome_food, "120.5");
        click(R.id.outcome_button_next);

        Cursor labels = activity.getContentResolver().query(Utils.DAILY_LABELS, null, "", null, "");
        // Seven outgoing labels in all, the added one among them.
        assertEquals(7, labels.getCount());
        labels.close();
        // 500 mortgage + 120.5 food + 30 gym = 650.5.
        assertEquals(650.5, sum(Utils.OUTCOMEURI_SUM), 0.001);
        // Typed as "gym", the row is found under "Gym"; the details URI takes the label as its
        // selection.
        Cursor gym = activity.getContentResolver().query(Utils.SELECT_DETAILS_URI, null, "Gym", null, "");
        gym.moveToFirst();
        assertEquals(30.0, gym.getDouble(0), 0.001);
        gym.close();
        assertNotNull(view(R.id.overall_chart));
    }

    @Test
    public void overviewShowsBudgetSpentAndMoneyLeftPerDay() {
        firstRun("1000");
        assertEquals("1000.0 €", text(R.id.grapgh_budget_tv));
        assertEquals("450.0 €", text(R.id.grapgh_spent_tv));
        assertEquals(2, ((PieChartView) view(R.id.overall_chart)).getPieChartData().getValues().size());
        Calendar today = Calendar.getInstance();
        // Days left is the month's length minus today's date, at least 1 so the last day divides
        // by 1; in a 30-day month on the 10th that is 20, and 550 / 20 shows as 27.50 €.
        int daysLeft = Math.max(1, today.getActualMaximum(Calendar.DATE) - today.get(Calendar.DATE));
        assertEquals(String.format("%.2f", 550.0 / daysLeft) + " €", text(R.id.overall_daily));
    }

    @Test
    public void dailySpendingIsSavedAndTheOverviewReloads() {
        firstRun("1000");
        ((ViewPager) view(R.id.viewpager)).setCurrentItem(1);
        idle();
        LinearLayout rows = (LinearLayout) view(R.id.container);
        assertEquals(6, rows.getChildCount());
        ((EditText) rows.getChildAt(2).findViewById(R.id.daily_input)).setText(".");
        click(R.id.daily_submitt_button);
        assertNull(ShadowDialog.getLatestDialog());
        ((EditText) rows.getChildAt(2).findViewById(R.id.daily_input)).setText("20");
        // 20 is accepted and a confirmation dialog shows; OK closes it, clears the input, and the
        // reloaded spent total is 450 + 20 = 470.
        click(R.id.daily_submitt_button);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dial_button_ok).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("", ((EditText) rows.getChildAt(2).findViewById(R.id.daily_input)).getText().toString());
        assertEquals("470.0 €", text(R.id.grapgh_spent_tv));
    }

    @Test
    public void detailsShowOneLinePerLabelAndTheListByTotal() {
        firstRun("1000");
        // Five more outgoing labels, inserted straight through the provider, with no spending.
        for (int i = 0; i < 5; i++) {
            ContentValues label = new ContentValues();
            label.put("extra", "Extra" + i);
            activity.getContentResolver().insert(Utils.OUTCOMEURI, label);
        }
        click(R.id.details_button);
        idle();

        List<Line> lines = ((LineChartView) view(R.id.details_line_chart)).getLineChartData().getLines();
        // One chart line and one list row per label, ten in all.
        assertEquals(10, lines.size());
        ListView list = (ListView) view(R.id.detail_list);
        assertEquals(10, list.getAdapter().getCount());
        DetailItem first = (DetailItem) list.getAdapter().getItem(0);
        // Only the mortgage has spending, so 450 leads and the rest follow in non-increasing
        // order.
        assertEquals(450.0, first.getValue(), 0.001);
        for (int i = 1; i < 10; i++) {
            DetailItem item = (DetailItem) list.getAdapter().getItem(i);
            assertTrue(item.getValue() <= ((DetailItem) list.getAdapter().getItem(i - 1)).getValue());
        }
        View row = list.getAdapter().getView(0, null, list);
        // A row's total is drawn in its line's colour, tying the list to the chart.
        assertEquals(first.getLine(), ((TextView) row.findViewById(R.id.details_total_spent_value)).getCurrentTextColor());
        // The average is over the days the total covers: from a week back, or from day 1.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // On the 20th that is 450 / 8 = 56.25; on the 3rd, 450 / 3 = 150.00.
        assertEquals(String.format("%.2f", 450.0 / (today > 7 ? 8 : today)),
                ((TextView) row.findViewById(R.id.details_daily_value)).getText().toString());
        assertEquals(View.GONE, view(R.id.noData_tv).getVisibility());

        // The details screen was added to the back stack, so back returns to the overview.
        activity.onBackPressed();
        idle();
        assertNull(view(R.id.detail_list));
        assertNotNull(view(R.id.overall_chart));
    }

    @Test
    public void detailsWithNoLabelsShowTheNoDataText() {
        // Without a first run there are no labels: the no-data text shows and the chart is hidden.
        activity.replaceFragment(new DetailsFragment(), true);
        idle();
        assertEquals(View.VISIBLE, view(R.id.noData_tv).getVisibility());
        assertEquals(View.GONE, view(R.id.details_line_chart).getVisibility());
    }

    @Test
    public void sideMenuEntriesCloseTheMenuAndOpenTheirScreens() {
        firstRun("1000");
        // Paired by index: each menu entry and a view only its screen has.
        int[] entries = {R.id.change_currency_layout, R.id.change_income_layout, R.id.change_time_layout};
        int[] screens = {R.id.money_spinner, R.id.income_salary_edit_text, R.id.daily_timer};
        for (int i = 0; i < entries.length; i++) {
            click(R.id.menu_button);
            click(entries[i]);
            // Choosing an entry closes the menu, so its entries no longer exist.
            assertNull(view(R.id.change_currency_layout));
            assertNotNull(view(screens[i]));
            // Each entry's screen is expected on the back stack, so back returns to the overview.
            activity.onBackPressed();
            idle();
            assertNotNull(view(R.id.overall_chart));
        }
        // A changed currency goes on to the income step, from which back leaves the app.
        click(R.id.menu_button);
        click(R.id.change_currency_layout);
        // The income step reached from a changed currency is expected to come with a cleared back
        // stack: back then finishes the activity and the overview is gone.
        click(R.id.submitbutton);
        activity.onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
        assertNull(view(R.id.overall_chart));
    }

    @Test
    public void changedIncomeReplacesTheBudget() {
        firstRun("1000");
        click(R.id.menu_button);
        click(R.id.change_income_layout);
        type(R.id.income_salary_edit_text, "1500");
        // The budget shows 1500, not 2500: the new income replaces the old rather than adding to
        // it.
        click(R.id.income_button_next);
        assertEquals("1500.0 €", text(R.id.grapgh_budget_tv));
    }

    @Test
    public void savedReminderTimeSetsADailyAlarmThatPostsTheReminder() {
        firstRun("1000");
        click(R.id.menu_button);
        click(R.id.change_time_layout);
        TimePicker picker = (TimePicker) view(R.id.daily_timer);
        picker.setCurrentHour(9);
        picker.setCurrentMinute(30);
        // Saving is expected to schedule an alarm repeating daily at 9:30 whose PendingIntent
        // targets MyReceiver.
        click(R.id.alter_notifiaction_button);

        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(9, time.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, time.get(Calendar.MINUTE));
        assertEquals(MyReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // With the reminder on, one firing posts one notification; checking disable_me and saving
        // makes the next firing post none.
        assertEquals(1, fireAndCountNotifications(alarms));
        ((CheckBox) view(R.id.disable_me)).setChecked(true);
        click(R.id.alter_notifiaction_button);
        assertEquals(0, fireAndCountNotifications(alarms));
        // Saving a time again switches the reminder back on.
        ((CheckBox) view(R.id.disable_me)).setChecked(false);
        click(R.id.alter_notifiaction_button);
        assertEquals(1, fireAndCountNotifications(alarms));
    }

    /**
     * Counts the notifications one firing produces. Old ones are cleared first; the alarm's
     * broadcast reaches MyReceiver on idle, which is expected to start DailyNotification, and
     * since Robolectric only records that start, the service is built from the recorded intent and
     * its start command run here.
     */
    private int fireAndCountNotifications(ShadowAlarmManager alarms) {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idle();
        // Takes the intent off the recorded starts, so each firing is checked against its own
        // start.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DailyNotification.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(DailyNotification.class, started).create().startCommand(0, 1);
        return shadowOf(manager).getAllNotifications().size();
    }

    @Test
    public void welcomeScreenShowsItsPager() {
        // The welcome activity is built on its own and must show a ViewPager.
        SplashAcitivy splash = Robolectric.buildActivity(SplashAcitivy.class).setup().get();
        assertTrue(splash.findViewById(R.id.pager) instanceof ViewPager);
    }
}
