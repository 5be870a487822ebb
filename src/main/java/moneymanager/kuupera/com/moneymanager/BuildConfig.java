package moneymanager.kuupera.com.moneymanager;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "moneymanager.kuupera.com";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "en";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
