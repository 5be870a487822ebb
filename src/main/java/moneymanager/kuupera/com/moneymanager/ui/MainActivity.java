package moneymanager.kuupera.com.moneymanager.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import moneymanager.kuupera.com.moneymanager.R;
import moneymanager.kuupera.com.moneymanager.util.Utils;

/**
 * Hosts every screen in content_frame, starting with StartFragment, and MenuFragment in menu_frame
 * as the side menu, which the menu button opens and closes.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            replaceFragment(new StartFragment(), false);
        }
        findViewById(R.id.menu_button).setOnClickListener(this);
        Utils.setDailyAlarm(this);
    }

    /**
     * Shows the fragment in place of the current screen; with addToBackStack, back returns to
     * that screen, without it the back stack is cleared first, so back leaves the app.
     */
    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        } else {
            // Queued before the commit below, so the back stack is cleared before the replacement.
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        transaction.commit();
    }

    public void closeMenu(FragmentTransaction transaction) {
        transaction.remove(getSupportFragmentManager().findFragmentById(R.id.menu_frame)).commit();
    }

    @Override
    public void onClick(View v) {
        if (getSupportFragmentManager().findFragmentById(R.id.menu_frame) != null) {
            closeMenu(getSupportFragmentManager().beginTransaction());
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.menu_frame, new MenuFragment()).commit();
        }
    }
}
