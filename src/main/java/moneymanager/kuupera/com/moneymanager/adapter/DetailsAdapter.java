package moneymanager.kuupera.com.moneymanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import moneymanager.kuupera.com.moneymanager.R;
import moneymanager.kuupera.com.moneymanager.pojo.DetailItem;

/**
 * One table_grid row per DetailItem, showing label, total and average in the item's line colour.
 */
public class DetailsAdapter extends ArrayAdapter<DetailItem> {
    public DetailsAdapter(Context context, int tvResId, int tvId, ArrayList<DetailItem> list) {
        super(context, tvResId, tvId, list);
    }

    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        // A recycled row is rebound in place; a new table_grid is inflated only when there is
        // none.
        View v = cnvtView;
        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.table_grid, prnt, false);
            bindView(pos, v);
        } else {
            bindView(pos, v);
        }
        return v;
    }

    private void bindView(int pos, View v) {
        // The total runs from a week back (day - 7) to today, or from day 1 in the month's first
        // week.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int dateCount = today > 7 ? 8 : today;
        DetailItem line = super.getItem(pos);
        if (line != null) {
            TextView labelTextView = (TextView) v.findViewById(R.id.details_column_text);
            TextView sumTextView = (TextView) v.findViewById(R.id.details_total_spent_value);
            TextView avgTextView = (TextView) v.findViewById(R.id.details_daily_value);

            if(labelTextView!=null){
                labelTextView.setText(line.getLabel());
            }

            // getLine() is used as the text colour of all three columns.
            labelTextView.setTextColor(line.getLine());
            sumTextView.setText(line.getValue().toString());
            sumTextView.setTextColor(line.getLine());
            // The value is divided by the number of days its total covers. For example, 80 over 8
            // days gives "10.00". The separator follows the default locale.
            String average=String.format("%.2f", (line.getValue()/dateCount));
            avgTextView.setText(average);
            avgTextView.setTextColor(line.getLine());
        }
    }
}
