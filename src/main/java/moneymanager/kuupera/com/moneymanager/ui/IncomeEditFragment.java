package moneymanager.kuupera.com.moneymanager.ui;

import android.support.v4.app.Fragment;

/**
 * Empty screen, opened as is by the menu's change-income entry.
 */
public class IncomeEditFragment extends Fragment {
}
