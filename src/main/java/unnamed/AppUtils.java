/*
 * Holds the server URLs, preference-file name, share text and ad unit ids used across the app. It
 * also has a connectivity check and two calls that each show a full-screen ad for a fixed unit.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** App-wide constants and helpers. */
public class AppUtils {
    /** The app-list and registration server; the system property "liveline.server" overrides it. */
    static final String SERVER = System.getProperty("liveline.server", "http://localhost:8080");
    /**
     * These two URLs are not final, so they can be repointed at run time; MatchDetailTestBase sets
     * both to its local server before each test.
     */
    public static String APP_LIST_URL = SERVER + "/applist";
    public static String REGISTER_URL = SERVER + "/register";
    public static final String prefsName = "liveline";
    public static final String SHARE_TEXT = "Follow every ball of the match live with me on Live Score!";
    public static final String AD_UNIT_ID = "banner-ad-unit";
    public static final String BANNER_PLACEMENT_ID = "banner-placement";
    static final String INTERSTITIAL_AD_UNIT_ID = "interstitial-ad-unit";
    static final String SIX_AD_UNIT_ID = "six-ad-unit";

    /** True when there is an active, connected network. */
    public static boolean isOnline(Context context) {
        // getActiveNetworkInfo gives null when there is no network, which is what setOnline(false)
        // in the test base produces, so this returns false.
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void showInterstitial(Context context) {
        new InterstitialAd(context, INTERSTITIAL_AD_UNIT_ID).show();
    }

    public static void showSixAd(Context context) {
        new InterstitialAd(context, SIX_AD_UNIT_ID).show();
    }
}
