// Stand-in for the ad SDK's full-screen interstitial. No ad service is reached: show() opens a
// plain dialog with the word "Ad", titled with its ad unit.
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

public class InterstitialAd {
    private final Context context;
    private final String adUnitId;

    public InterstitialAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void show() {
        new AlertDialog.Builder(context).setTitle(adUnitId).setMessage("Ad").show();
    }
}
