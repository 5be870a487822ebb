/*
 * Hosts the main overview: a ViewPager filled by OverallPagerAdapter, with a SmartTabLayout tab
 * strip bound to it. Income and outgoing totals arrive as INCOME and OUTCOME arguments and are
 * kept in static fields. Other code can then read them through the static getters without a
 * reference to this fragment.
 */
package moneymanager.kuupera.com.moneymanager.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import moneymanager.kuupera.com.moneymanager.R;
import moneymanager.kuupera.com.moneymanager.adapter.OverallPagerAdapter;

public class MainActivityFragment extends Fragment {
    private ViewGroup root;
    public FragmentPagerItemAdapter adapter;
    /**
     * Static, so the value outlives this instance and is shared by every instance; it stays null
     * until an instance created with arguments has run onCreate.
     */
    public static Double income;
    private static Double outcome;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadExtras();
    }

    private void loadExtras() {
        if (getArguments() != null) {
            // Bundle.getDouble returns 0.0 for a missing key, so arguments lacking either key
            // store 0 rather than null. Without any arguments the earlier values are kept.
            income = getArguments().getDouble("INCOME");
            outcome = getArguments().getDouble("OUTCOME");
            setIncome(income);
            setOutcome(outcome);

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = (ViewGroup) inflater.inflate(R.layout.fragment_main, container, false);
        return root;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Built on the child fragment manager because the pages are fragments nested inside this
        // one.
        OverallPagerAdapter adapter = new OverallPagerAdapter(getChildFragmentManager(), getActivity());

        ViewPager viewPager = (ViewPager) root.findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        SmartTabLayout viewPagerTab = (SmartTabLayout) root.findViewById(R.id.viewpagertab_main);
        viewPagerTab.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public static Double getIncome() {
        return income;
    }

    public void setIncome(Double mincome) {
        income = mincome;
    }

    public static Double getOutcome() {
        return outcome;
    }

    public void setOutcome(Double outcome) {
        MainActivityFragment.outcome = outcome;
    }
}
