package moneymanager.kuupera.com.moneymanager.ui;

import android.content.ContentValues;

import moneymanager.kuupera.com.moneymanager.util.Utils;

/**
 * The income form, opened by the menu's change-income entry. Its next button replaces the stored
 * income with what was entered and returns to the overview.
 */
public class IncomeEditFragment extends IncomeFragment {

    @Override
    void saveIncome(ContentValues cv) {
        getActivity().getContentResolver().delete(Utils.INCOMEURI, null, null);
        getActivity().getContentResolver().insert(Utils.INCOMEURI, cv);
        getFragmentManager().popBackStack();
    }
}
