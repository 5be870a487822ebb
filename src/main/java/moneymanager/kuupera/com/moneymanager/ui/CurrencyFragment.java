/*
 * Lets the user pick a currency symbol and keeps it in the app's shared preferences under
 * Utils.USER_MONEY. onActivityCreated reads the stored symbol, fills the spinner from the money
 * string array and preselects the matching row. The submit button maps the chosen item back to a
 * symbol, commits it and moves on to a new IncomeFragment. The symbol and the spinner text are
 * linked only through the index table and the prefix checks below, so those must change together
 * with the array.
 */
package moneymanager.kuupera.com.moneymanager.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import moneymanager.kuupera.com.moneymanager.R;
import moneymanager.kuupera.com.moneymanager.adapter.CurrencyAdapter;
import moneymanager.kuupera.com.moneymanager.util.Utils;

public class CurrencyFragment extends Fragment {
    private ViewGroup root;
    private SharedPreferences prefs;
    private Spinner currency_spinner;
    private MainActivity mainActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cast at creation so the click handler can call replaceFragment; the hosting activity
        // must be a MainActivity or this throws ClassCastException.
        mainActivity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = (ViewGroup) inflater.inflate(R.layout.welcome_language, container, false);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Falls back to "€" when nothing has been saved yet, which selects the first row.
        String currency = Utils.getApplicationSharedPreferences(this).getString(Utils.USER_MONEY, "€");

        currency_spinner = (Spinner) root.findViewById(R.id.money_spinner);
        CurrencyAdapter adapter = new CurrencyAdapter(getActivity().getApplicationContext(), R.layout.spinner_item, getActivity().getResources().getStringArray(R.array.money));

        currency_spinner.setAdapter(adapter);
        // These indexes assume the money array lists euro first, pound second and dollar third, so
        // a stored "$" selects row 2; any other symbol selects row 0.
        if (currency.equals("€")) {
            currency_spinner.setSelection(0);
        } else if (currency.equals("$")) {
            currency_spinner.setSelection(2);
        } else if (currency.equals("£")) {
            currency_spinner.setSelection(1);
        } else currency_spinner.setSelection(0);


        Button submittbutton = (Button) root.findViewById(R.id.submitbutton);
        submittbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matched by text prefix, not by position: an item starting with "Dol" stores "$",
                // and an item matching none of the three prefixes stores "€".
                String selected_value = currency_spinner.getSelectedItem().toString();
                if (selected_value.startsWith("Eur")) {
                    // commit writes synchronously, so the symbol is saved before the screen is
                    // replaced.
                    Utils.getApplicationSharedPreferences(CurrencyFragment.this).edit().putString(Utils.USER_MONEY, "€").commit();
                } else if (selected_value.startsWith("Dol")) {
                    Utils.getApplicationSharedPreferences(CurrencyFragment.this).edit().putString(Utils.USER_MONEY, "$").commit();
                } else if (selected_value.startsWith("Poun")) {
                    Utils.getApplicationSharedPreferences(CurrencyFragment.this).edit().putString(Utils.USER_MONEY, "£").commit();
                } else {
                    Utils.getApplicationSharedPreferences(CurrencyFragment.this).edit().putString(Utils.USER_MONEY, "€").commit();
                }
                IncomeFragment fragment = new IncomeFragment();
                mainActivity.replaceFragment(fragment, false);
            }
        });
    }
}
