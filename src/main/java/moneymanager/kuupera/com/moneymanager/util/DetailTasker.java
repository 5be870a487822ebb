/*
 * Loads per-label spending details and seven-day line-chart values off the main thread for a
 * DetailsFragment, then hands the results back on the UI thread. doInBackground reads every label
 * from DAILY_LABELS and queries a total and a window of daily values for each. It fills two
 * parallel lists, items and lineItems, with one entry per label in cursor order. onPostExecute
 * then calls loadData, or noData when no label exists. The fragment must stay attached to an
 * activity while the task runs, because every query goes through getActivity().
 */
package moneymanager.kuupera.com.moneymanager.util;

import android.database.Cursor;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Calendar;

import moneymanager.kuupera.com.moneymanager.pojo.DetailItemSQL;
import moneymanager.kuupera.com.moneymanager.pojo.LineValues;
import moneymanager.kuupera.com.moneymanager.ui.DetailsFragment;

public class DetailTasker extends AsyncTask<Void,Void,Boolean> {
    DetailsFragment fragment;
    DetailItemSQL[] loadeableItems, sortItems;
    ArrayList<LineValues> lineItems;
    public DetailTasker(DetailsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // A null array means the label cursor was empty, because sortValues returns null for an
        // empty list.
        if(getSortItems() != null) {
            loadeableItems = getSortItems();
            // lineItems holds one entry per label in the same order as loadeableItems, so index i
            // in both refers to the same label.
            fragment.loadData(loadeableItems, lineItems);
        }
        else {
            fragment.noData();
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        ArrayList<DetailItemSQL> items = new ArrayList<DetailItemSQL>();
        ArrayList<Float> lineValues = null;
        lineItems = new ArrayList<LineValues>();
        Cursor cursor = fragment.getActivity().getContentResolver().query(Utils.DAILY_LABELS, null, "", null, "");
        for(int i = 0;i<cursor.getCount();i++){
            cursor.moveToPosition(i);
            String label = cursor.getString(cursor.getColumnIndex("_id"));
            // The label goes in as the selection string; the total is read from the first column
            // of the first row.
            Cursor c = fragment.getActivity().getContentResolver().query(Utils.SELECT_DETAILS_URI, null, label, null, "");
            c.moveToPosition(0);
            String value =  c.getString(0);
            c.close();
            // A null total, meaning no amount for that label, is stored as 0 so every label still
            // gets an entry.
            if(value!= null) {
                items.add(new DetailItemSQL(label, Double.valueOf(value)));
            }
            else{
                items.add(new DetailItemSQL(label, Double.valueOf(0)));
            }
        }
        // per label, collect seven daily values ending at the current day of the month
        for(int i = 0;i<cursor.getCount();i++){
            cursor.moveToPosition(i);
            String label = cursor.getString(cursor.getColumnIndex("_id"));
            // The day of the month picks the window. For example, on day 20 the else branch reads
            // days 14 to 20.
            int totalDay = Calendar.getInstance().get(Calendar.DATE);
            Cursor valuecursor;
            // Before day 7 a full week back isn't in this month, so days 1 to 7 are read instead.
            // On day 4, selectday is 3 and the outer loop makes four passes; each pass rebuilds
            // the list from day 1, so the list kept is days 1 to 7.
            if(totalDay < 7) {
                int selectday = totalDay-1;
                for(int k = 0; k <= selectday;k++) {
                    int startday = 1;
                    lineValues = new ArrayList<Float>();
                    for(int j = 0; j<7;j++) {
                        String[] selectionargs = {String.valueOf(startday)};
                        valuecursor = fragment.getActivity().getContentResolver().query(Utils.SELECT_LINE_VALUES, null, label, selectionargs, "");
                        valuecursor.moveToPosition(0);
                        String value = valuecursor.getString(0);
                        valuecursor.close();
                        // Days with no value are stored as 0, so each list always holds exactly
                        // seven floats.
                        if (value != null) {
                            lineValues.add(Float.parseFloat(value));
                        } else {
                            lineValues.add(Float.valueOf(0));
                        }
                        startday++;
                    }
                }
            }
            else{
                int startday = totalDay-6;
                lineValues = new ArrayList<Float>();
                for(int j = 0; j<7;j++) {
                    String[] selectionargs = {String.valueOf(startday)};
                    valuecursor = fragment.getActivity().getContentResolver().query(Utils.SELECT_LINE_VALUES, null, label, selectionargs, "");
                    valuecursor.moveToPosition(0);
                    String value = valuecursor.getString(0);
                    valuecursor.close();
                    if (value != null) {
                        lineValues.add(Float.parseFloat(value));
                    } else {
                        lineValues.add(Float.valueOf(0));
                    }
                    startday++;
                }
            }



            // lineValues is only ever the list from the last pass, and one LineValues is added per
            // label, keeping lineItems aligned with items.
            LineValues lineItem = new LineValues(lineValues);
            lineItems.add(lineItem);
        }
        cursor.close();

        // sortValues already assigns the field, so this setter writes the same array again.
        setSortItems(sortValues(items));

        return true;
    }
    /**
     * Copies the list into an array in the same order without reordering it, storing the result in
     * sortItems; it returns null for an empty list, which onPostExecute reads as no data.
     */
    private DetailItemSQL[] sortValues(ArrayList<DetailItemSQL> items){

        if(items.size()!= 0) {
            sortItems = new DetailItemSQL[items.size()];
            for (int i = 0; i < items.size(); i++) {
                sortItems[i] = items.get(i);
            }

            return sortItems;
        }
        else{

            return null;
        }
    }

    public DetailItemSQL[] getSortItems() {
        return sortItems;
    }

    public void setSortItems(DetailItemSQL[] sortItems) {
        this.sortItems = sortItems;
    }
}
