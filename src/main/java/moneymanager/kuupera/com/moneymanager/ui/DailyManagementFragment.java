/*
 * Daily spending entry screen. loadLabels builds one row per label from the DAILY_LABELS content
 * URI, each with a label text and an input box. The submit button gathers every row into
 * ContentValues keyed by label and hands them to DailyInserter. On success a completion dialog
 * appears, and its OK button clears all inputs and broadcasts Utils.LoadOverall. Both buttons
 * share this fragment's onClick, which tells them apart by view id.
 */
package moneymanager.kuupera.com.moneymanager.ui;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import moneymanager.kuupera.com.moneymanager.R;
import moneymanager.kuupera.com.moneymanager.util.DailyInserter;
import moneymanager.kuupera.com.moneymanager.util.Utils;

public class DailyManagementFragment extends Fragment implements View.OnClickListener {
    private ViewGroup root;
    private LinearLayout container;


    private Cursor cursor;
    private Button update_button;
    /**
     * Totals filled by reloadbudget from the income and outgoing sum URIs.
     */
    private Double spent_money;
    private Double budget;
    /**
     * Kept so the dialog's OK click, which comes back through onClick, can dismiss it; it stays
     * null until a save succeeds.
     */
    private AlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = (ViewGroup) inflater.inflate(R.layout.daily_layout, container, false);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        container = (LinearLayout) root.findViewById(R.id.container);
        update_button = (Button) root.findViewById(R.id.daily_submitt_button);

        update_button.setOnClickListener(this);
        loadLabels();
    }

    /**
     * Queries with an empty selection and sort order, builds the rows, then closes the cursor. Any
     * exception is printed and leaves whatever rows were already added. The cursor returned is
     * already closed.
     */
    private Cursor loadLabels() {
        try {
            cursor = getActivity().getContentResolver().query(Utils.DAILY_LABELS, null, "", null, "");
            setLayout(cursor);
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }


    private void setLayout(Cursor cursor) {

        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);

            // A fresh row is inflated for each label without a parent and appended to the
            // container, so running this twice would list the labels twice.
            View item = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.daily_item, null);
            TextView dataText = (TextView) item.findViewById(R.id.daily_label);
            // The text shown, which later becomes the ContentValues key for that row, is the row's
            // _id column.
            dataText.setText(cursor.getString(cursor.getColumnIndex("_id")));

            container.addView(item);
        }

    }


    /**
     * Only builds the dialog; the caller shows it. Its OK button is routed to this fragment's
     * onClick.
     */
    private AlertDialog buildAndShowDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View dialog = getActivity().getLayoutInflater().inflate(R.layout.input_complete, null);
        builder.setView(dialog);

        Button dismissbutton = (Button) dialog.findViewById(R.id.dial_button_ok);
        dismissbutton.setOnClickListener(this);

        return builder.create();
    }
    /**
     * Each sum query is read from the first column of its first row, so each sum URI must return
     * at least one row.
     */
    private void reloadbudget() {
        Cursor cur1 = getActivity().getContentResolver().query(Utils.INCOMEURI_SUM, null, "", null, "");
        cur1.moveToFirst();
        budget = cur1.getDouble(0);
        cur1.close();

        Cursor cur2 = getActivity().getContentResolver().query(Utils.OUTCOMEURI_SUM, null, "", null, "");
        cur2.moveToFirst();
        spent_money = cur2.getDouble(0);
        cur2.close();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.daily_submitt_button:

                ContentValues cv = new ContentValues();

                // The try wraps the whole loop, so one unparsable field abandons the save for
                // every row.
                try {
                    for (int i=0; i<container.getChildCount(); i++) {
                        TextView label_tv = ((TextView) container.getChildAt(i).findViewById(R.id.daily_label));
                        EditText value_box = ((EditText) container.getChildAt(i).findViewById(R.id.daily_input));
                        String label = label_tv.getText().toString();
                        // An empty field counts as 0. Non-numeric text, such as a lone ".", saves
                        // nothing and leaves the entries to be corrected.
                        Double db_value = Double.valueOf(!(String.valueOf(value_box.getText()).equals("")) ? String.valueOf(value_box.getText()) : "0");
                        cv.put(label, db_value);
                    }
                } catch (NumberFormatException e) {
                    break;
                }
                // doInBackground is called directly, so the insert runs on the thread handling the
                // click, and its boolean decides whether the dialog appears.
                DailyInserter inserter = new DailyInserter(getActivity(), cv);
                if(inserter.doInBackground()) {
                    dialog = buildAndShowDialog();
                    dialog.show();
                }

                break;

            case R.id.dial_button_ok:

                // Inputs are cleared and the broadcast sent only when a dialog exists, that is
                // after a successful save.
                if (dialog != null ) {
                    dialog.dismiss();
                    for (int i=0; i<container.getChildCount(); i++) {
                        EditText value_box = ((EditText) container.getChildAt(i).findViewById(R.id.daily_input));
                        value_box.setText("");
                    }
                    // Broadcast so any receiver registered for Utils.LoadOverall can refresh its
                    // totals.
                    Intent intent = new Intent(Utils.LoadOverall);
                    getActivity().sendBroadcast(intent);
                }

                break;
        }
    }
}
