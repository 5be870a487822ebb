/*
 * Shows the welcome layout and keeps handles to the app's private preferences and to the layout's
 * ViewPager, so later code in this activity can read settings and fill the pager.
 */
package moneymanager.kuupera.com.moneymanager;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import moneymanager.kuupera.com.moneymanager.util.Utils;

public class SplashAcitivy extends FragmentActivity {
    ViewPager pager;

    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened in MODE_PRIVATE under the shared Utils name, so this activity sees the same
        // stored settings as any other code that uses that name.
        preferences = getSharedPreferences(Utils.PREFERENCE_PACKAGE, MODE_PRIVATE);

        setContentView(R.layout.activity_welcome);

        pager = (ViewPager) findViewById(R.id.pager);

    }

}
