/*
 * Income entry step: three fixed fields for salary, real estate and stocks, plus any number of
 * extra labeled rows the user adds through a small dialog. The next button turns every field into
 * ContentValues keyed by label, sums the same numbers into total and passes the values to
 * saveIncome. The default saveIncome inserts the rows and opens OutGoingFragment with the total
 * under "INCOME"; IncomeEditFragment overrides it to replace the stored rows and pop back.
 * onCreate must run before any click, since the click code uses the context and activity captured
 * there.
 */
package moneymanager.kuupera.com.moneymanager.ui;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import moneymanager.kuupera.com.moneymanager.R;
import moneymanager.kuupera.com.moneymanager.util.Utils;

public class IncomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity, cast in onCreate and used by saveIncome to swap in the next step.
     */
    private MainActivity mainRoot;
    private ViewGroup root;
    private LinearLayout new_values_layout;
    private Context context;
    private ArrayList<LinearLayout> added_layout = new ArrayList<LinearLayout>();
    private static SharedPreferences preferences;
    /**
     * Sum of every field from the last next click that parsed; saveIncome reads it to pass the
     * income on.
     */
    private Double total;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = Utils.getApplicationSharedPreferences(getActivity());
        context = getActivity();
        mainRoot = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = (ViewGroup) inflater.inflate(R.layout.income, container, false);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        Button add_new_value = (Button) root.findViewById(R.id.income_button_add);
        Button next_button = (Button) root.findViewById(R.id.income_button_next);
        new_values_layout = (LinearLayout) root.findViewById(R.id.new_values_layout);

        add_new_value.setOnClickListener(this);
        next_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.income_button_add:
                // A new dialog is built on each add click. It closes through its own buttons or,
                // being cancelable, through back.
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.add_new_value_layout);
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                // Zero dim keeps the income form behind the dialog from being darkened.
                params.dimAmount = 0.0f;
                dialog.getWindow().setAttributes(params);
                dialog.setCancelable(true);
                dialog.show();
                Button add_button = (Button) dialog.findViewById(R.id.dial_add_button);
                Button cancel_button = (Button) dialog.findViewById(R.id.dial_cancel_button);
                final EditText dial_input = (EditText) dialog.findViewById(R.id.dial_input);

                add_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LayoutInflater inflater = getLayoutInflater(Bundle.EMPTY);
                        // Inflated against new_values_layout for its layout params but not
                        // attached; it is added only once the name passes the check below.
                        RelativeLayout extraValueLayout = (RelativeLayout) inflater.inflate(R.layout.extra_input_layout, new_values_layout, false);
                        TextView extratext = (TextView) extraValueLayout.findViewById(R.id.extras_tv);
                        // A name made only of spaces is rejected, but an accepted name is kept
                        // untrimmed, so "  Rent " keeps its spaces and becomes that row's database
                        // key.
                        if (!dial_input.getText().toString().trim().equals("")) {
                            extratext.setText(dial_input.getText().toString());
                            new_values_layout.addView(extraValueLayout);
                            dialog.dismiss();
                        } else {
                            // The dialog stays open with an error background and hint until a name
                            // is given or it is cancelled.
                            dial_input.setBackgroundResource(R.drawable.error_box);
                            dial_input.setHint(getResources().getString(R.string.empty_value));
                        }
                    }
                });

                cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;


            case R.id.income_button_next:

                EditText salary = (EditText) root.findViewById(R.id.income_salary_edit_text);
                EditText realestate = (EditText) root.findViewById(R.id.income_real_estate_edit_text);
                EditText stocks = (EditText) root.findViewById(R.id.income_stocks_edit_text);
                ContentValues cv = new ContentValues();
                try {
                    // Keys come from string resources. An empty field stores 0; non-numeric text,
                    // such as a lone ".", stores nothing and the step stays.
                    cv.put(getResources().getString(R.string.db_salary), salary.getText().toString().equals("") ? 0 : Double.valueOf(salary.getText().toString()));
                    cv.put(getResources().getString(R.string.db_realistate), realestate.getText().toString().equals("") ? 0 : Double.valueOf(realestate.getText().toString()));
                    cv.put(getResources().getString(R.string.db_stocks), stocks.getText().toString().equals("") ? 0 : Double.valueOf(stocks.getText().toString()));
                    // total parses the same three fields again; for example salary 1200, real
                    // estate empty and stocks 50.5 give 1250.5.
                    total = Double.valueOf(String.valueOf(salary.getText()).equals("") ? "0" : String.valueOf(salary.getText()));
                    total += Double.valueOf(String.valueOf(realestate.getText()).equals("") ? "0" : String.valueOf(realestate.getText()));
                    total += Double.valueOf(String.valueOf(stocks.getText()).equals("") ? "0" : String.valueOf(stocks.getText()));

                    // Each extra row adds its label as key and its value to total. A label that
                    // repeats, or that equals one of the three resource keys, replaces the earlier
                    // entry in cv.
                    int newValues = new_values_layout.getChildCount();

                    for (int i = 0; i < newValues; i++) {
                        EditText value = ((EditText) new_values_layout.getChildAt(i).findViewById(R.id.extras_edit_text));
                        String db_label = ((TextView) new_values_layout.getChildAt(i).findViewById(R.id.extras_tv)).getText().toString();
                        Double db_value = Double.valueOf(!(String.valueOf(value.getText()).equals("")) ? String.valueOf(value.getText()) : "0");
                        total += Double.valueOf(!(String.valueOf(value.getText()).equals("")) ? String.valueOf(value.getText()) : "0");
                        cv.put(db_label, db_value);
                    }
                } catch (NumberFormatException e) {
                    break;
                }
                saveIncome(cv);

                break;
        }
    }

    /**
     * Stores the income rows and goes on to the outgoings step.
     */
    void saveIncome(ContentValues cv) {
        // Inserts through the application context's resolver, then replaces this screen with the
        // next one.
        context.getApplicationContext().getContentResolver().insert(Utils.INCOMEURI, cv);

        OutGoingFragment fragment = new OutGoingFragment();
        Bundle args = new Bundle();
        // total is set by the click that calls this method, just before the call.
        args.putDouble("INCOME", total);
        fragment.setArguments(args);

        mainRoot.replaceFragment(fragment, false);
    }


}
