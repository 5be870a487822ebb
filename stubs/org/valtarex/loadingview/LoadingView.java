package org.valtarex.loadingview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Stand-in for the outside LoadingView library, which no registry serves: a view that shows a
 * spinning progress indicator while the details load. Only layout inflation creates it.
 */
public class LoadingView extends FrameLayout {

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new ProgressBar(context));
    }
}
