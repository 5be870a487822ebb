/*
 * Picks the first real screen once the activity is ready, showing an empty layout meanwhile. On
 * the first launch it records that launch and opens CurrencyFragment; otherwise it opens
 * MainActivityFragment.
 */
package moneymanager.kuupera.com.moneymanager.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import moneymanager.kuupera.com.moneymanager.R;
import moneymanager.kuupera.com.moneymanager.util.Utils;

public class StartFragment extends Fragment {
    ViewGroup root;
    MainActivity rootActivity;
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        rootActivity = (MainActivity)getActivity();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        root = (ViewGroup)inflater.inflate(R.layout.empty_layout,container,false);
        return root;
    }

    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // FIRST_BOOT reads true when it was never stored. It is set to false and committed before
        // leaving, so the currency screen opens only on that first run.
        if(Utils.getApplicationSharedPreferences(this).getBoolean(Utils.FIRST_BOOT,true)) {
            Utils.getApplicationSharedPreferences(this).edit().putBoolean(Utils.FIRST_BOOT,false).commit();
            CurrencyFragment fragment = new CurrencyFragment();
            rootActivity.replaceFragment(fragment, false);
        }
        else {
            MainActivityFragment fragment = new MainActivityFragment();
            rootActivity.replaceFragment(fragment, false);
        }
    }
}
