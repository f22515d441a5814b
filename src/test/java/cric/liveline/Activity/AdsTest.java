/*
 * Checks MatchDetail's ads through Robolectric's dialog shadows. An online start puts one
 * placeholder view reading "Ad" in each banner container and shows a "Please Wait" progress
 * dialog, which closes after one second when the interstitial appears. An offline start leaves
 * both containers empty, and wicket or six messages each show their own full-screen ad.
 */
package cric.liveline.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import cric.liveline.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AdsTest extends MatchDetailTestBase {
    @Test
    public void startShowsBannersWaitDialogThenInterstitial() {
        MatchDetail activity = start();
        ViewGroup adView = activity.findViewById(R.id.adView);
        ViewGroup banner = activity.findViewById(R.id.adViewContainer_Banner);
        assertEquals(1, adView.getChildCount());
        assertEquals("Ad", ((TextView) adView.getChildAt(0)).getText().toString());
        assertEquals(1, banner.getChildCount());
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        assertEquals("Please Wait", shadowOf(wait).getMessage().toString());
        assertEquals(0, adsShown().size());
        // Advancing the main looper clock by exactly 1000 ms runs the delayed step that dismisses
        // the wait dialog and shows the interstitial.
        idle(1000);
        assertFalse(wait.isShowing());
        assertEquals(List.of("interstitial-ad-unit"), adsShown());
    }

    @Test
    public void offlineStartAddsNoBanner() {
        setOnline(false);
        MatchDetail activity = start();
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.adView)).getChildCount());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.adViewContainer_Banner)).getChildCount());
    }

    @Test
    public void wicketAndSixShowTheirAds() {
        // No idle follows start, so the one-second startup interstitial has not fired yet. The
        // first listed ad therefore comes from "Wicket", and "4" triggers none.
        start();
        set("messageBoxInfo", "4");
        assertEquals(0, adsShown().size());
        set("messageBoxInfo", "Wicket");
        assertEquals(List.of("interstitial-ad-unit"), adsShown());
        set("messageBoxInfo", "6-6-6");
        assertEquals(List.of("interstitial-ad-unit", "six-ad-unit"), adsShown());
    }

    /** The ad units of the full-screen ads shown so far, in order. */
    private static List<String> adsShown() {
        List<String> units = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // ProgressDialog extends AlertDialog, so it is skipped explicitly. Only dialogs whose
            // message is "Ad" count, and their title carries the ad unit id, for example
            // interstitial-ad-unit from AppUtils.
            if (!(dialog instanceof ProgressDialog) && "Ad".equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                units.add(shadowOf((AlertDialog) dialog).getTitle().toString());
            }
        }
        return units;
    }
}
