/*
 * Side menu with three rows that open the currency picker, the income editor and the notification
 * time editor. Each click closes the menu through MainActivity.closeMenu, handing it a new
 * transaction from the activity's support fragment manager. It then replaces the main content with
 * a fresh target fragment, passing true to replaceFragment, whereas the CurrencyFragment and
 * IncomeFragment steps pass false.
 */
package moneymanager.kuupera.com.moneymanager.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import moneymanager.kuupera.com.moneymanager.R;

public class MenuFragment extends Fragment implements View.OnClickListener {

    private ViewGroup root;
    private MainActivity mainActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cast here so click handling can reach closeMenu and replaceFragment; the host must be a
        // MainActivity.
        mainActivity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = (ViewGroup) inflater.inflate(R.layout.menu_fragment, container, false);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LinearLayout currency_layout = (LinearLayout) root.findViewById(R.id.change_currency_layout);
        LinearLayout change_income_layout = (LinearLayout) root.findViewById(R.id.change_income_layout);
        LinearLayout change_time_lauout = (LinearLayout) root.findViewById(R.id.change_time_layout);

        currency_layout.setOnClickListener(this);
        change_income_layout.setOnClickListener(this);
        change_time_lauout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every branch closes the menu before replacing the content. Each click creates a new
        // fragment instance, so no state carries over from an earlier visit.
        switch (v.getId()) {
            case R.id.change_currency_layout:
                CurrencyFragment currencyFragment = new CurrencyFragment();
                mainActivity.closeMenu(mainActivity.getSupportFragmentManager().beginTransaction());
                mainActivity.replaceFragment(currencyFragment, true);
                break;
            case R.id.change_income_layout:
                // IncomeEditFragment reuses the income form, but on next it deletes and reinserts
                // the stored income and pops the back stack instead of moving on to the outgoings
                // step.
                IncomeEditFragment fragment = new IncomeEditFragment();
                mainActivity.closeMenu(mainActivity.getSupportFragmentManager().beginTransaction());
                mainActivity.replaceFragment(fragment, true);
                break;

            case R.id.change_time_layout:
                NotifyEditFragment notifyEditFragment = new NotifyEditFragment();
                mainActivity.closeMenu(mainActivity.getSupportFragmentManager().beginTransaction());
                mainActivity.replaceFragment(notifyEditFragment, true);
                break;
        }
    }
}
