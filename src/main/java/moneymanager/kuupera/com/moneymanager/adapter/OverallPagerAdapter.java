/*
 * Supplies the two pages of a swipe pager. Position 0 gets the overall-state fragment and position
 * 1 gets the daily-management fragment. getItem builds a new fragment each time it is asked.
 * FragmentStatePagerAdapter then saves and restores the fragments' state as pages leave the screen
 * and return.
 */
package moneymanager.kuupera.com.moneymanager.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import moneymanager.kuupera.com.moneymanager.R;
import moneymanager.kuupera.com.moneymanager.ui.DailyManagementFragment;
import moneymanager.kuupera.com.moneymanager.ui.OveralStateFragment;

public class OverallPagerAdapter extends FragmentStatePagerAdapter{
    /**
     * Kept only to reach resources for the page titles.
     */
    private FragmentActivity activity;

    public OverallPagerAdapter(FragmentManager fm,FragmentActivity activity) {
        super(fm);
        this.activity=activity;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment returnValue;

        switch (i) {

            case 0:

                returnValue = new OveralStateFragment();
                break;
            case 1:

                returnValue = new DailyManagementFragment();
                break;
            // Any position other than 0 or 1 falls back to the overall-state page, but getCount
            // keeps the pager within 0 and 1.
            default:
                returnValue = new OveralStateFragment();
                break;
        }
        return returnValue;

    }

    @Override
    public int getCount() {
        // Must stay in step with the cases in getItem and getPageTitle.
        return 2;
    }

    @Override
    public String getPageTitle(int position) {
        // Position 1 gets titleA, and every other position, including 0, gets titleB.
        return position == 1 ? activity.getResources().getString(R.string.titleA) : activity.getResources().getString(R.string.titleB);
    }
}
