/*
 * Shows an array of strings in a spinner. The closed spinner uses the spinner_item layout and the
 * open list uses spinner_item_child. Both views put values[position] into the spinner_tv text
 * view. Each call inflates a new view and ignores the recycled one.
 */
package moneymanager.kuupera.com.moneymanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import moneymanager.kuupera.com.moneymanager.R;

public class CurrencyAdapter extends ArrayAdapter<String> {
    private Context mContext;
    /**
     * The same array handed to the superclass, so the positions the spinner asks for index it
     * directly.
     */
    private String[] values;
    public CurrencyAdapter(Context ctx, int txtViewResourceId,
                           String[] objects) {
        super(ctx, txtViewResourceId, objects);
        mContext = ctx;
        values = objects;
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        // The open drop-down list goes through getChildView and the child layout, while the closed
        // spinner goes through getCustomView.
        return getChildView(position, cnvtView, prnt);
    }
    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        return getCustomView(pos, cnvtView, prnt);
    }
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater =
                (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing parent with attachToRoot false applies the parent's layout params without adding
        // the row to the parent, which is the adapter's job.
        View mySpinner = inflater.inflate(R.layout.spinner_item, parent,
                false);
        TextView item = (TextView) mySpinner.findViewById(R.id. spinner_tv);
        item.setText(values[position]);
        return mySpinner;
    }

    private View getChildView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater =
                (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mySpinner = inflater.inflate(R.layout.spinner_item_child, parent,
                false);
        TextView item = (TextView) mySpinner.findViewById(R.id. spinner_tv);
        item.setText(values[position]);
        return mySpinner;
    }
}
