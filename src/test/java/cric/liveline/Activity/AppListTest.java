/*
 * Exercises MatchDetail's promoted-app lists against the local server from MatchDetailTestBase. It
 * covers loading and saving to preferences, falling back to the saved list offline, ignoring bad
 * responses, reloading after a connectivity broadcast, registering the app once through the "gm"
 * flag, and sharing. Each check that depends on background work calls finishTasks first, so
 * network results have been posted back.
 */
package cric.liveline.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import cric.liveline.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppItem;
import unnamed.AppUtils;

public class AppListTest extends MatchDetailTestBase {
    @Test
    public void onlineStartLoadsAndSavesTheAppList() throws Exception {
        MatchDetail activity = start();
        finishTasks();
        assertTrue(activity.dataLoaded);
        // Of the server's four entries, the first two are expected in appList in order and the
        // other two in gridAppList. The grid is compared as a set, so its order does not matter.
        assertEquals(List.of("A0", "A1"), names(MatchDetail.appList));
        assertEquals(Set.of("A2", "A3"), new HashSet<>(names(MatchDetail.gridAppList)));
        assertEquals(List.of("A0", "A1"), names(MatchDetail.loadAppList(activity, MatchDetail.appListKey)));
        assertEquals(new HashSet<>(names(MatchDetail.gridAppList)),
                new HashSet<>(names(MatchDetail.loadAppList(activity, MatchDetail.gridListKey))));
    }

    @Test
    public void offlineStartShowsTheSavedListAndOpensATappedApp() {
        // The saved list uses AppItem's Gson field names, not the server's snake_case keys.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(MatchDetail.appListKey, "[{\"appName\":\"Saved\",\"appLink\":\"http://localhost/saved\"}]").commit();
        setOnline(false);
        MatchDetail activity = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Saved", shadowOf(dialog).getItems()[0].toString());
        // Clicking row 0 goes through AppListDialog, which fires ACTION_VIEW with that item's
        // appLink.
        shadowOf(dialog).clickOnItem(0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://localhost/saved", opened.getDataString());
        assertTrue(appListRequests.isEmpty());
    }

    @Test
    public void offlineStartWithNothingSavedShowsNoList() {
        setOnline(false);
        start();
        // Only the wait dialog exists, so no list dialog was built when nothing was saved.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
    }

    @Test
    public void serverErrorOrBadJsonLeavesTheListsEmpty() throws Exception {
        // A 500 status, and then a body that is not JSON, must each leave dataLoaded false and
        // both lists empty. The request count shows the server was still asked once per start.
        appListStatus = 500;
        MatchDetail activity = start();
        finishTasks();
        assertEquals(1, appListRequests.size());
        assertFalse(activity.dataLoaded);
        assertTrue(MatchDetail.appList.isEmpty() && MatchDetail.gridAppList.isEmpty());
        appListStatus = 200;
        appListBody = "not json";
        activity = start();
        finishTasks();
        assertEquals(2, appListRequests.size());
        assertFalse(activity.dataLoaded);
        assertTrue(MatchDetail.appList.isEmpty() && MatchDetail.gridAppList.isEmpty());
    }

    @Test
    public void networkChangeReloadsFourSecondsLater() throws Exception {
        setOnline(false);
        MatchDetail activity = start();
        setOnline(true);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // 3900 ms plus the later 100 ms makes 4000 ms: there is no request before that point and
        // exactly one at it.
        idle(3900);
        finishTasks();
        assertTrue(appListRequests.isEmpty());
        idle(100);
        finishTasks();
        assertEquals(1, appListRequests.size());
        assertEquals(List.of("A0", "A1"), names(MatchDetail.appList));
    }

    @Test
    public void firstOnlineLaunchRegistersOnce() throws Exception {
        start();
        finishTasks();
        assertEquals(List.of("Live Score"), registeredNames);
        // The "gm" flag lives in the "liveline" preferences file, not the default one that holds
        // the app lists. A value of "1" marks the name as sent, so the second start registers
        // nothing.
        assertEquals("1", prefs().getString("gm", ""));
        start();
        finishTasks();
        assertEquals(1, registeredNames.size());
    }

    @Test
    public void offlineFirstLaunchRegistersOnTheNextOnlineLaunch() throws Exception {
        setOnline(false);
        start();
        finishTasks();
        // Offline, the flag is written as "0" and nothing is sent; the next online start then
        // registers.
        assertEquals("0", prefs().getString("gm", ""));
        assertTrue(registeredNames.isEmpty());
        setOnline(true);
        start();
        finishTasks();
        assertEquals(List.of("Live Score"), registeredNames);
        assertEquals("1", prefs().getString("gm", ""));
    }

    @Test
    public void shareSendsTheShareText() {
        MatchDetail activity = start();
        activity.findViewById(R.id.img_Share).performClick();
        assertEquals("Share", ShadowToast.getTextOfLatestToast());
        // The chooser wraps the ACTION_SEND intent, which is taken from EXTRA_INTENT to check its
        // text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share image using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(AppUtils.SHARE_TEXT, sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(AppUtils.prefsName, 0);
    }

    private static List<String> names(ArrayList<AppItem> apps) {
        List<String> names = new ArrayList<>();
        for (AppItem app : apps) {
            // AppItem's fields are package-private in another package, so the name is read by
            // serializing the item with Gson into a JSON tree keyed by field name.
            names.add(new com.google.gson.Gson().toJsonTree(app).getAsJsonObject().get("appName").getAsString());
        }
        return names;
    }
}
