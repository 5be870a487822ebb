/*
 * Launches the app through the launch intent the package manager reports, so the screen checked is
 * the one the launcher opens, and draws that first screen into a 480 by 800 picture saved as
 * target/start.png. launch is shared with JobsTest. A second launch in the same test is expected
 * to open the overview with two tabs instead of the currency step.
 */
package moneymanager.kuupera.com.moneymanager.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import moneymanager.kuupera.com.moneymanager.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does and saves a picture of its first screen as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    static MainActivity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher activity is not a MainActivity.
        MainActivity activity = (MainActivity) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(MainActivity.class), intent).setup().get();
        // Idling lets the first fragment's transaction run, so its views can be found.
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void firstRunAsksTheCurrencyThenLaterRunsShowTheOverview() throws Exception {
        MainActivity activity = launch();
        Spinner spinner = (Spinner) activity.findViewById(R.id.money_spinner);
        assertEquals(3, spinner.getAdapter().getCount());

        View screen = activity.getWindow().getDecorView();
        // Measuring and laying out at exact sizes gives the views their bounds; without it the
        // decor view has no size and draws nothing. NATIVE graphics mode makes the draw produce
        // real pixels.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream needs the target directory to exist already, otherwise it throws
        // FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        activity = launch();
        assertNotNull(activity.findViewById(R.id.overall_chart));
        SmartTabLayout tabs = (SmartTabLayout) activity.findViewById(R.id.viewpagertab_main);
        // The tab layout's first child is expected to hold one view per tab.
        assertEquals(2, ((ViewGroup) tabs.getChildAt(0)).getChildCount());
    }
}
