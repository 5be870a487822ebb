/*
 * Collects the month's outgoing amounts, six fixed fields plus any number of extra rows the user
 * adds through a dialog, then stores them and moves on to the summary screen. The add button opens
 * a dialog whose label, if not blank, becomes a new row in new_items_layout. The next button reads
 * every field and extra row and builds two maps: one from label keys to column names, one from
 * column names to amounts. It inserts the first through the content resolver and the second
 * through DailyInserter, and on success opens MainActivityFragment with the summed outgoings and
 * the income from the previous screen.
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

import moneymanager.kuupera.com.moneymanager.R;
import moneymanager.kuupera.com.moneymanager.util.DailyInserter;
import moneymanager.kuupera.com.moneymanager.util.Utils;

public class OutGoingFragment extends Fragment implements View.OnClickListener{


    private ViewGroup root;
    private LinearLayout new_items_layout;
    private Context context;
    /**
     * Income handed over in the "INCOME" argument. It stays 0 when no arguments were set, and it
     * is only passed on to the next screen.
     */
    private double income;
    /**
     * Sum of all fixed and extra amounts, rebuilt on every press of next and read only when the
     * next screen is opened.
     */
    private Double total;
    private SharedPreferences preferences;
    private MainActivity mainRoot;
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        preferences = Utils.getApplicationSharedPreferences(getActivity());
        context = getActivity();
        mainRoot = (MainActivity) getActivity();
        // The activity is cast to MainActivity once here, because the next button needs it for
        // replaceFragment.
        loadIntentExtras();
    }

    /**
     * Runs from onCreate, so income is known before any click; getDouble gives 0 when the key is
     * missing.
     */
    private void loadIntentExtras() {
        if(getArguments()!=null){
            income = getArguments().getDouble("INCOME");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        root = (ViewGroup)inflater.inflate(R.layout.out_going,container,false);
        return root;
    }

    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        Button next_button = (Button)root.findViewById(R.id.outcome_button_next);
        new_items_layout = (LinearLayout)root.findViewById(R.id.new_values_layout_out);
        Button add_button = (Button)root.findViewById(R.id.outcome_button_add);

        next_button.setOnClickListener(this);
        add_button.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.outcome_button_next:
                // cv_for_label maps a fixed key, or an extra row's own label, to its column name;
                // cv_for_daily maps that column name to the entered amount.
                ContentValues cv_for_label = new ContentValues();
                ContentValues cv_for_daily = new ContentValues();
                EditText morgage = (EditText) root.findViewById(R.id.outcome_morgage);
                EditText utilities = (EditText) root.findViewById(R.id.outcome_utils);
                EditText food = (EditText) root.findViewById(R.id.outcome_food);
                EditText fun = (EditText) root.findViewById(R.id.outcome_fun);
                EditText car = (EditText) root.findViewById(R.id.outcome_car);
                EditText gas = (EditText) root.findViewById(R.id.outcome_gas);

                try {
                    // An empty field is stored as 0. Any other text has to parse as a double, or
                    // nothing is stored and the entries stay to be corrected.
                    cv_for_daily.put(getResources().getString(R.string.db_morgage), Double.valueOf((!String.valueOf(morgage.getText()).equals("")) ? String.valueOf(morgage.getText()) : "0"));
                    cv_for_daily.put(getResources().getString(R.string.db_utilites), Double.valueOf((!String.valueOf(utilities.getText()).equals("")) ? String.valueOf(utilities.getText()) : "0"));
                    cv_for_daily.put(getResources().getString(R.string.db_food), Double.valueOf((!String.valueOf(food.getText()).equals("")) ? String.valueOf(food.getText()) : "0"));
                    cv_for_daily.put(getResources().getString(R.string.db_fun), Double.valueOf((!String.valueOf(fun.getText()).equals("")) ? String.valueOf(fun.getText()) : "0"));
                    cv_for_daily.put(getResources().getString(R.string.db_car), Double.valueOf((!String.valueOf(car.getText()).equals("")) ? String.valueOf(car.getText()) : "0"));
                    cv_for_daily.put(getResources().getString(R.string.db_gas), Double.valueOf((!String.valueOf(gas.getText()).equals("")) ? String.valueOf(gas.getText()) : "0"));

                    cv_for_label.put("morgage", getResources().getString(R.string.db_morgage));
                    cv_for_label.put("utilities", getResources().getString(R.string.db_utilites));
                    cv_for_label.put("food", getResources().getString(R.string.db_food));
                    cv_for_label.put("fun", getResources().getString(R.string.db_fun));
                    cv_for_label.put("car", getResources().getString(R.string.db_car));
                    cv_for_label.put("gas", getResources().getString(R.string.db_gas));

                    // Counted before the loop; each child is one row added through the dialog
                    // below.
                    int newValues = new_items_layout.getChildCount();
                    // The fixed fields are parsed a second time for the sum, with the same
                    // empty-as-0 rule: morgage "500", food empty and gas "20.5" give 520.5 before
                    // any extras.
                    total = Double.valueOf((!String.valueOf(morgage.getText()).equals("")) ? String.valueOf(morgage.getText()) : "0");
                    total = total + Double.valueOf((!String.valueOf(utilities.getText()).equals("")) ? String.valueOf(utilities.getText()) : "0");
                    total = total + Double.valueOf((!String.valueOf(food.getText()).equals("")) ? String.valueOf(food.getText()) : "0");
                    total = total + Double.valueOf((!String.valueOf(fun.getText()).equals("")) ? String.valueOf(fun.getText()) : "0");
                    total = total + Double.valueOf((!String.valueOf(car.getText()).equals("")) ? String.valueOf(car.getText()) : "0");
                    total = total + Double.valueOf((!String.valueOf(gas.getText()).equals("")) ? String.valueOf(gas.getText()) : "0");

                    // Each extra row's label is capitalised, and its value is stored under that
                    // capitalised label. A repeated label overwrites the earlier entry in both maps,
                    // while total still adds every row.
                    for(int i=0;i<newValues;i++){
                         EditText value = (EditText)new_items_layout.getChildAt(i).findViewById(R.id.extras_edit_text);
                         String db_label=((TextView)new_items_layout.getChildAt(i).findViewById(R.id.extras_tv)).getText().toString();
                         Double db_value=Double.valueOf((!String.valueOf(value.getText()).equals("")) ? String.valueOf(value.getText()) : "0");
                         // The first character is upper-cased, so a row labelled "rent" holding
                         // "40" adds Rent with 40.0 to cv_for_daily and rent with Rent to
                         // cv_for_label.
                         StringBuilder builder = new StringBuilder(db_label);
                        builder.setCharAt(0,Character.toUpperCase(db_label.charAt(0)));
                         cv_for_daily.put(builder.toString(),db_value);
                         cv_for_label.put(db_label,builder.toString());
                         total+=db_value;
                    }
                } catch (NumberFormatException e) {
                    break;
                }

                // The label map is inserted before the amounts, and it is inserted whether or not
                // the amount insert succeeds.
                context.getApplicationContext().getContentResolver().insert(Utils.OUTCOMEURI, cv_for_label);

                DailyInserter inserter = new DailyInserter(getActivity(),cv_for_daily);
                // doInBackground is called directly, so the insert runs on this thread and its
                // result decides the next step; when it returns false the user stays on this
                // screen with the entries kept.
                if(inserter.doInBackground()) {
                    MainActivityFragment fragment = new MainActivityFragment();
                    Bundle args = new Bundle();
                    // The next screen gets the outgoing sum and the income under these two keys.
                    args.putDouble("OUTCOME", total);
                    args.putDouble("INCOME", income);
                    fragment.setArguments(args);
                    mainRoot.replaceFragment(fragment, false);
                }
                break;
            case R.id.outcome_button_add:
                // The dialog has no title, leaves the screen behind it undimmed (dimAmount 0), and
                // can be closed with back because it is cancelable.
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.add_new_value_layout);
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.dimAmount = 0;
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
                        // Inflated against new_items_layout for its layout parameters but not
                        // attached, so a refused label leaves no empty row behind.
                        RelativeLayout extraValueLayout = (RelativeLayout) inflater.inflate(R.layout.extra_input_layout, new_items_layout, false);
                        TextView extratext = (TextView) extraValueLayout.findViewById(R.id.extras_tv);
                        // A label made only of spaces is refused, but an accepted label is stored
                        // untrimmed, exactly as typed, and that text later becomes the column
                        // name.
                        if (!dial_input.getText().toString().trim().equals("")) {
                            extratext.setText(dial_input.getText().toString());
                            new_items_layout.addView(extraValueLayout);
                            dialog.dismiss();


                        } else {
                            // On refusal the dialog stays open, and the input gets the error
                            // background and the empty-value hint.
                            dial_input.setBackgroundResource(R.drawable.error_box);
                            dial_input.setHint(getResources().getString(R.string.empty_value));
                        }
                    }
                });
                cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel closes the dialog without adding a row.
                        dialog.dismiss();
                    }
                });
                break;
        }
    }
}
