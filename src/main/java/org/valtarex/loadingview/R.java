package org.valtarex.loadingview;

public final class R {
    public static final class attr {
        public static final int lv_color = 2130772032;
        public static final int lv_loading = 2130772031;
        public static final int lv_title = 2130772030;
    }

    public static final class id {
        public static final int LoadingView_text = 2131689623;
    }

    public static final class layout {
        public static final int loadingview_layout = 2130968617;
    }

    public static final class styleable {
        public static final int[] LoadingView = new int[]{2130772030, 2130772031, 2130772032};
        public static final int LoadingView_lv_color = 2;
        public static final int LoadingView_lv_loading = 1;
        public static final int LoadingView_lv_title = 0;
    }
}
