/*
 * Shows the overall budget against the money spent. Two sums read from the content provider feed a
 * two-slice pie chart, two amount labels and a per-day allowance for the rest of the month.
 * onActivityCreated reads the sums, binds the views and fills them, and reloadBudget repeats the
 * read and refill whenever a broadcast with the Utils.LoadOverall action arrives. The receiver is
 * registered only between onResume and onPause, so it fires only after the views exist. The
 * details button opens DetailsFragment.
 */
package moneymanager.kuupera.com.moneymanager.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

import moneymanager.kuupera.com.moneymanager.R;
import moneymanager.kuupera.com.moneymanager.util.Utils;

public class OveralStateFragment extends Fragment implements View.OnClickListener{


    /**
     * Created with its filter in onCreate and reused for each register and unregister pair.
     */
    private StateReceiver stateReceiever;
    private IntentFilter filter;
    private MainActivity baseActivity;
    private ViewGroup root;
    private PieChartView pieView;
    private TextView income;
    private TextView spent;
    private TextView daily_left;
    /**
     * Both sums are set by setValuesFromDb before any view is filled.
     */
    private Double budget;
    private Double spent_money;
    private Button detailsbutton;

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        baseActivity= (MainActivity)getActivity();
        stateReceiever = new StateReceiver();
        filter = new IntentFilter(Utils.LoadOverall);

    }

    private void setValuesFromDb() {
        // Each sum query should return one row whose first column holds the total; moveToFirst
        // positions the cursor on that row before getDouble.
        Cursor cur1 = getActivity().getContentResolver().query(Utils.INCOMEURI_SUM,null,"",null,"");
        cur1.moveToFirst();
        budget = cur1.getDouble(0);
        cur1.close();
        Cursor cur2 = getActivity().getContentResolver().query(Utils.OUTCOMEURI_SUM,null,"",null,"");
        cur2.moveToFirst();
        spent_money = cur2.getDouble(0);
        cur2.close();
    }

    private void setValuesFromFrag(){
        budget = MainActivityFragment.getIncome();
        spent_money=MainActivityFragment.getOutcome();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        root = (ViewGroup)inflater.inflate(R.layout.overal_layout,container,false);
        return root;
    }

    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        setValuesFromDb();
        pieView = (PieChartView)root.findViewById(R.id.overall_chart);
        income=(TextView)root.findViewById(R.id.grapgh_budget_tv);
        spent=(TextView)root.findViewById(R.id.grapgh_spent_tv);
        daily_left=(TextView)root.findViewById(R.id.overall_daily);
        detailsbutton= (Button)root.findViewById(R.id.details_button);

        detailsbutton.setOnClickListener(this);
        pieView.setPieChartData(loadPieData());
        // Amounts are shown as the Double's own string followed by the stored currency, or by
        // nothing when no currency was stored.
        income.setText(budget + " " + Utils.getApplicationSharedPreferences(this).getString(Utils.USER_MONEY, ""));
        spent.setText(spent_money + " " + Utils.getApplicationSharedPreferences(this).getString(Utils.USER_MONEY, ""));
        calculateDailyBudget(budget, spent_money);
    }

    private void calculateDailyBudget(Double budget, Double spent_money) {
        Calendar calendar = Calendar.getInstance();
        // Counts the days remaining after today: the 21st of a 31-day month gives 10, and with a
        // budget of 1000 and 400 spent the daily allowance is 60.00.
        int daysleft = calendar.getActualMaximum(Calendar.DATE) - calendar.get(Calendar.DATE);
        // on the last day of the month, spread the rest over that one day
        if(daysleft==0) daysleft=1;
        Double daily= (budget-spent_money)/daysleft;
        // Rounded to two decimals in the default locale's number format.
        daily_left.setText(String.format("%.2f", daily) + " " + Utils.getApplicationSharedPreferences(this).getString(Utils.USER_MONEY, ""));
    }

    private PieChartData loadPieData() {
        List<SliceValue> values = new ArrayList<>();

        // The slices are the full budget and the spent amount, so the chart shows their ratio;
        // 1000 and 400 fill five sevenths and two sevenths of the circle.
        values.add(new SliceValue(budget.floatValue(), getActivity().getResources().getColor(R.color.chart_green)).setLabel(getActivity().getResources().getString(R.string.overall_budget)));
        values.add(new SliceValue(spent_money.floatValue(), getActivity().getResources().getColor(R.color.chart_red)).setLabel(getActivity().getResources().getString(R.string.spent)));
        PieChartData data = new PieChartData();
        data.setValues(values);
        return data;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.details_button:
                DetailsFragment fragment = new DetailsFragment();
                // Unlike the other replaceFragment calls in these screens, this one passes true.
                baseActivity.replaceFragment(fragment,true);
                break;
        }
    }

    public void onResume(){
        super.onResume();
        // Registered here and unregistered in onPause, so reloads happen only while the fragment
        // is resumed and its views are bound.
        getActivity().registerReceiver(stateReceiever,filter);
    }

    public void onPause(){
        super.onPause();
        getActivity().unregisterReceiver(stateReceiever);
    }

    public void reloadBudget() {
        setValuesFromDb();
        pieView.setPieChartData(loadPieData());
        // Unlike onActivityCreated, a currency that was never stored shows as "€" here.
        income.setText(budget + " " + getActivity().getSharedPreferences(Utils.PREFERENCE_PACKAGE, Context.MODE_PRIVATE).getString(Utils.USER_MONEY, "€"));
        spent.setText(spent_money + " " + getActivity().getSharedPreferences(Utils.PREFERENCE_PACKAGE, Context.MODE_PRIVATE).getString(Utils.USER_MONEY, "€"));
        calculateDailyBudget(budget, spent_money);
    }

    public class StateReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
                // Any broadcast matching the filter triggers a full reload; the intent's extras
                // are not read.
                reloadBudget();
        }
    }
}
