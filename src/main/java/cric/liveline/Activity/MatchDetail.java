/*
 * Shows a live cricket match screen in which each score, batsman, bowler, target, session and rate
 * field is fed by a value listener on one path of a shared realtime database. onCreate adds banner
 * ads when online, binds every view, builds the blink animation and attaches the listeners through
 * addValueListener. onResume and onPause resume and pause their delivery, and onDestroy removes
 * them. The listeners share numeric fields on the activity (runs, currentBalls, target,
 * totalBalls, the over marks and the session runs), so each listener recomputes its derived
 * counters from whatever the others last stored. Alongside this, it loads a list of promoted apps
 * from a URL or from preferences, reads rate updates aloud through TextToSpeech and watches
 * connectivity to retry that load.
 */
package cric.liveline.Activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import cric.liveline.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdRequest;
import unnamed.AdSize;
import unnamed.AdView;
import unnamed.BaseActivity;
import unnamed.DataSnapshot;
import unnamed.DatabaseError;
import unnamed.RealtimeDatabase;
import unnamed.ValueListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import unnamed.AppItem;
import unnamed.AppUtils;
import unnamed.JsonFetcher;
import unnamed.AppListDialog;
import unnamed.AppRegistrar;

public class MatchDetail extends BaseActivity implements TextToSpeech.OnInitListener {
    /**
     * Static, so the lists outlive one activity instance within the process. AppListLoader puts
     * the first two entries here and the rest in gridAppList. initialize skips the network fetch
     * whenever appList already holds anything.
     */
    public static ArrayList<AppItem> appList = new ArrayList<>();
    public static ArrayList<AppItem> gridAppList = new ArrayList<>();
    /**
     * Keys of the JSON fields that AppListLoader.handleResult reads from each entry of the array
     * stored under dataKey.
     */
    static String accountLinkKey = "account_link";
    static String appIconKey = "app_icon";
    static String appLinkKey = "app_link";
    static String appNameKey = "app_name";
    static String dataKey = "data";
    /**
     * Points at the named preference file AppUtils.prefsName, which checkGmFlag opens. That file
     * is separate from the default shared preferences that hold "speechnew", "vibrate" and the
     * saved app lists.
     */
    static SharedPreferences.Editor prefsEditor;
    static SharedPreferences prefs;
    /**
     * Static text for speakText. Rate2Listener rebuilds it from the latest two rates on every
     * rate2 change, and it stays empty until the first change.
     */
    static String speechText = "";
    /**
     * Default-preference keys under which saveAppList stores each list as a Gson JSON string and
     * loadAppList reads it back.
     */
    public static String appListKey = "applistmain";
    public static String gridListKey = "appgridmain";
    
    
    
    /**
     * Deserializes the JSON saved under the key into a list; the anonymous TypeToken subclass
     * carries the generic element type that Gson needs. When nothing has been saved, getString
     * yields null and Gson returns null for a null string, which is why initialize null-checks the
     * result before showing the dialog.
     */
    public static ArrayList<AppItem> loadAppList(Context context,String appListKey) {
        return new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(context).getString(appListKey, null), new TypeToken<ArrayList<AppItem>>() {
        }.getType());
    }
    
    
    
    
    
    
    boolean needsRefresh;
    BroadcastReceiver networkReceiver;
    
    /**
     * Becomes true once AppListLoader gets a non-null JSON response. reloadData fetches again only
     * while this is false, and the network receiver sets it back to false right after scheduling a
     * reload.
     */
    boolean dataLoaded;
    int launchCount;
    /**
     * Holds "" before the first check, "0" once the first launch has recorded it, and "1" once
     * AppRegistrar has been started while online.
     */
    String gmFlag;
    String appName;
   
    
    /**
     * Shown at the start of onCreate and cancelled and nulled by ProgressDismisser one second
     * later.
     */
    private ProgressDialog progressDialog;
    
    
    
    
    /**
     * QUEUE_FLUSH, so a new phrase drops whatever is still queued instead of piling up behind it.
     */
    private void speakText() {
        tts.speak(speechText, TextToSpeech.QUEUE_FLUSH, null);
    }
    
    /**
     * True from onPostResume until onPause. Rate2Listener speaks only while it is true, so rates
     * are not read aloud while the screen is paused.
     */
    boolean isVisible = true;
    
    /**
     * Picks where the promoted app list comes from, then registers the connectivity receiver and
     * runs the one-time registration check. onCreate calls it before any view is bound, so nothing
     * here may touch the TextViews.
     */
    private void initialize() {
        
        needsRefresh = true;
        
        // An empty in-memory list means no load has filled it in this process; when the lists are
        // already filled, the fetch is skipped.
        if (appList.size() == 0) {
            if (AppUtils.isOnline(this)) {
                new AppListLoader(AppUtils.APP_LIST_URL, this).execute(new String[0]);
            } else {
                // Marks the list as not loaded, so that once the network returns the receiver's
                // reloadData call fetches it.
                dataLoaded = false;
                // Offline with a copy saved by an earlier run, the saved list is shown in a dialog
                // instead of fetching; without a saved copy nothing is shown.
                if (loadAppList(this,MatchDetail.appListKey) != null) {
                    System.out.println("DD-" + loadAppList(this,MatchDetail.appListKey));
                    showAppList(this);
                }
            }
        } else {
            onAppsLoaded(this);
        }
        // Both actions are listened for, so the receiver runs on Wi-Fi state changes as well as
        // general connectivity changes. onDestroy unregisters it.
        this.networkReceiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(this.networkReceiver, intentFilter);
        checkGmFlag();
    }
    
    /**
     * Runs AppRegistrar with the app name at most once per preference file. The first launch
     * writes "0", and a later online pass starts the task and writes "1" straight away, without
     * waiting for the task's result.
     */
    private void checkGmFlag() {
        prefs = getSharedPreferences(AppUtils.prefsName, MODE_PRIVATE);
        this.gmFlag = prefs.getString("gm", "");
        // The flag is initialised only when the stored value is still empty, so a stored "1" is
        // never reset to "0".
        if (this.launchCount == 0 && this.gmFlag.equals("")) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("gm", "0");
            // commit writes synchronously, so the re-read on the next line already sees "0".
            edit.commit();
            this.gmFlag = prefs.getString("gm", "");
        }
        if (AppUtils.isOnline(this)) {
            // If anything in this block throws before the put, the flag stays "0" and the next
            // launch tries the registration again.
            try {
                if (this.gmFlag.equals("0")) {
                    this.appName = getResources().getString(R.string.app_name);
                    new AppRegistrar(this).execute(new String[]{this.appName});
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("gm", "1");
                    prefsEditor.commit();
                }
            } catch (Exception e) {
            }
        }
    }
    
    void onAppsLoaded(Context context) {
    }
    
    /**
     * Serializes the whole list to JSON with Gson and commits it under the key. commit is
     * synchronous on the calling thread, and handleResult calls this once per parsed entry on the
     * main thread.
     */
    void saveAppList(Context context, ArrayList<AppItem> arrayList,String appListKey) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putString(appListKey, new Gson().toJson(arrayList));
        edit.commit();
    }
    
    
    
    /**
     * Runs refreshTask first after 1000 ms and then every 2000 ms. The null check keeps a second
     * call from starting another Timer. refreshTask must already hold a task that has never been
     * scheduled, because a TimerTask can be scheduled only once; onPostResume creates a fresh one
     * before each call.
     */
    public void startTimer() {
        this.isVisible = true;
        if (this.refreshTimer == null) {
            this.refreshTimer = new Timer();
            this.refreshTimer.scheduleAtFixedRate(this.refreshTask, 1000, 2000);
        }
    }
    
    /**
     * Hands the list saved under appListKey, not the in-memory one, to the dialog.
     */
    void showAppList(Context context) {
        new AppListDialog(context, loadAppList(this,MatchDetail.appListKey));
    }
    
    /**
     * Cancelling discards the timer and its task, and nulling the field lets startTimer build a
     * new one. It relies on onPostResume having run startTimer first, because refreshTimer is
     * dereferenced without a check.
     */
    public void stopTimer() {
        this.refreshTimer.cancel();
        this.refreshTimer = null;
    }
    
    /**
     * Waits four seconds on a Handler tied to the calling thread's looper, then fetches only if
     * the list is still not loaded and the device is online. The network receiver sets dataLoaded
     * to false right after calling this, so when the runnable runs it sees false unless a loader
     * finished during those four seconds.
     */
    public void reloadData(final Context context) {
        System.out.println("DD-okok");
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!MatchDetail.this.dataLoaded && AppUtils.isOnline(MatchDetail.this)) {
                    try {
                        // An empty list means a new fetch; otherwise the already loaded lists go
                        // straight to onAppsLoaded.
                        if (MatchDetail.appList.size() == 0) {
                            new AppListLoader(AppUtils.APP_LIST_URL, context).execute(new String[0]);
                        } else {
                            MatchDetail.this.onAppsLoaded(context);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }, 4000);
    }
    
    
    
    /**
     * Sends the fixed AppUtils.SHARE_TEXT through the system chooser, so the user picks which app
     * shares it.
     */
    class ShareClickListener implements View.OnClickListener {
        public void onClick(View v) {
            Toast.makeText(MatchDetail.this.getApplicationContext(), "Share", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // The wildcard text type lets any app that accepts text offer itself in the chooser.
            intent.setType("text/*");
            intent.putExtra(Intent.EXTRA_TEXT, AppUtils.SHARE_TEXT);
            Intent shareIntent = Intent.createChooser(intent, "Share image using");
            MatchDetail.this.startActivity(shareIntent);
        }
    }
    
    
    
    /**
     * Flips "speechnew" in the default preferences, where an absent value counts as true as in
     * every other read. The label always names what the next tap will do: speech on shows "Disable
     * Speech".
     */
    class SpeechToggleListener implements View.OnClickListener {
        
        
        public void onClick(View v) {
            Context context = MatchDetail.this;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            if (prefs.getBoolean("speechnew", true)) {
                MatchDetail.this.speechButton.setText("Enable Speech");
                prefs.edit().putBoolean("speechnew", false).commit();
            } else {
                MatchDetail.this.speechButton.setText("Disable Speech");
                prefs.edit().putBoolean("speechnew", true).commit();
            }
        }
    }
    
    /**
     * Posted by onCreate 1000 ms after the dialog is shown. It closes the dialog, drops the
     * reference and then requests an interstitial through AppUtils.
     */
    class ProgressDismisser implements Runnable {
        public void run() {
            MatchDetail.this.progressDialog.cancel();
            MatchDetail.this.progressDialog = null;
            AppUtils.showInterstitial(MatchDetail.this);
        }
    }
    
    
    /**
     * Shows the string at "12oversNew", trimmed to its tail. For example, a 30-character value
     * becomes substring(6), its last 24 characters, while a 20-character value is shown whole.
     */
    class LastBallsListener implements ValueListener {
        public void onDataChange(DataSnapshot snapshot) {
            String lastBalls = snapshot.getValue(String.class);
            Log.e(MatchDetail.this.logTag, "Message changed" + lastBalls);
            // only the last 24 characters fit in the view
            if (lastBalls.length() <= 24) {
                MatchDetail.this.last12BallsText.setText(lastBalls);
            } else {
                MatchDetail.this.last12BallsText.setText(lastBalls.substring(lastBalls.length() - 24));
            }
        }
        
        public void onCancelled(DatabaseError firebaseError) {
        }
    }
    
    
    class MatchNameListener implements ValueListener {
        public void onDataChange(DataSnapshot snapshot) {
            MatchDetail.this.matchNameText.setText(snapshot.getValue(String.class));
        }
        
        public void onCancelled(DatabaseError firebaseError) {
        }
    }
    
    
    /**
     * Shows the message-box text. Exact short ball results get 30sp text and anything else gets
     * 18sp. The two ad checks below use contains rather than equals, so a message such as "Wicket
     * down" is shown at 18sp yet still triggers the interstitial.
     */
    class MessageBoxListener implements ValueListener {
        public void onDataChange(DataSnapshot snapshot) {
            String message = snapshot.getValue(String.class);
            if (message.equals("1") || message.equals("2") || message.equals("3") ||
                    message.equals("4-4-4") || message.equals("6-6-6") || 
                    message.equals("5") || message.equals("Ball") ||
                    message.equals("Wicket")) {
                MatchDetail.this.matchTimeText.setTextSize(30.0f);
            } else {
                MatchDetail.this.matchTimeText.setTextSize(18.0f);
            }
            
            AnimationUtils.loadAnimation(
                    MatchDetail.this.getApplicationContext(), R.anim.shake);
            
            
                MatchDetail.this.matchTimeText.setText(message);
            
            if (message.contains("Wicket")) {
                AppUtils.showInterstitial(MatchDetail.this);
            }
            
            if (message.contains("6-6-6")) {
                AppUtils.showSixAd(MatchDetail.this);
            }
            // Every update slides the text in over 300 ms. The 30 ms vibration follows only when
            // "vibrate" is set, which defaults to false.
            YoYo.with(Techniques.SlideInDown).duration(300).playOn(MatchDetail.this.matchTimeText);
            Context context = MatchDetail.this;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            if (prefs.getBoolean("vibrate", false)) {
                MatchDetail.this.vibrator.vibrate(30);
            }
        }
        
        public void onCancelled(DatabaseError firebaseError) {
        }
    }
    
    
    /**
     * Stores runs both as a number for arithmetic and as a string for the "runs/wickets" label,
     * which it joins with the last wickets string. It then refreshes the three session runs-left
     * counters, each clamped at zero. Example: session6Runs 50 and runs 42 give "8", while runs 55
     * give max(0, -5) = "0".
     */
    class RunsListener implements ValueListener {
        public void onDataChange(DataSnapshot snapshot) {
            final Long runs = snapshot.getValue(Long.class);
            String value = String.valueOf(runs);
            MatchDetail.this.runsString = value;
            MatchDetail.this.runs = runs;
            MatchDetail.this.runsText.setText(value + "/" + MatchDetail.this.wicketsString);
            MatchDetail.this.sessionMinusRuns3Text.setText(String.valueOf(Math.max(0, MatchDetail.this.session6Runs - MatchDetail.this.runs)));
            // The same zero clamp as Math.max above, written as a branch. With session4Runs 0,
            // before that session value arrives, any positive score shows "0".
            long runsToGo = MatchDetail.this.session4Runs - MatchDetail.this.runs;
            if (runsToGo > 0) {
                MatchDetail.this.sessionMinusRuns2Text.setText(String.valueOf(runsToGo));
            } else {
                MatchDetail.this.sessionMinusRuns2Text.setText("0");
            }
            runsToGo = MatchDetail.this.session2Runs - MatchDetail.this.runs;
            if (runsToGo > 0) {
                MatchDetail.this.sessionMinusRuns1Text.setText(String.valueOf(runsToGo));
            } else {
                MatchDetail.this.sessionMinusRuns1Text.setText("0");
            }
            // Runs one second after the runs update and reads target, totalBalls and currentBalls
            // as they stand then, so a balls or target change that lands within that second is
            // included.
            class RunsDelay implements Runnable {
                public void run() {
                    long runsNeeded = MatchDetail.this.target - MatchDetail.this.runs;
                    // The same difference kept as a double, so the rate division below is floating
                    // point.
                    double runsNeededReal = MatchDetail.this.target - MatchDetail.this.runs;
                    if (runsNeeded > 0) {
                        MatchDetail.this.runsNeededRealText.setText(String.valueOf(runsNeeded));
                    } else {
                        MatchDetail.this.runsNeededRealText.setText("0");
                    }
                    // Example: target 180, runs 150, totalBalls 120 and currentBalls 100 give 30
                    // runs needed, 20 balls left and 30 × 6 / 20 = 9.00 per over.
                    long ballsRemaining = MatchDetail.this.totalBalls - MatchDetail.this.currentBalls;
                    // required run rate per over
                    double rrr = (runsNeededReal * 6.0d) / (MatchDetail.this.totalBalls - MatchDetail.this.currentBalls);
                    // With no balls left the double division yields Infinity or NaN instead of
                    // throwing, and this check keeps that value off the screen, leaving the
                    // previous rate shown.
                    if (ballsRemaining > 0) {
                        if (rrr > 0.0d) {
                            MatchDetail.this.rrrText.setText(String.format("%.2f", rrr));
                        } else {
                            MatchDetail.this.rrrText.setText("0");
                        }
                    }
                    // A target of 0 means no chase, so balls left shows "--" rather than a count.
                    if (MatchDetail.this.target == 0) {
                        MatchDetail.this.ballsRemainingText.setText("--");
                    } else {
                        MatchDetail.this.ballsRemainingText.setText(String.valueOf(ballsRemaining));
                    }
                }
            }
            
            new Handler().postDelayed(new RunsDelay(), 1000);
        }
        
        public void onCancelled(DatabaseError firebaseError) {
        }
    }
    
    
    /**
     * Turns the total balls bowled into overs and refreshes the balls left to each session's over
     * mark and the balls left in the innings. Example: 47 balls give 47 / 6 = 7 and 47 % 6 = 5,
     * shown as "7.5".
     */
    class BallsListener implements ValueListener {
        
        
        public void onDataChange(DataSnapshot snapshot) {
            int balls = snapshot.getValue(Integer.class);
            MatchDetail.this.overCount = balls / 6;

            MatchDetail.this.currentBalls = balls;
            MatchDetail.this.oversText.setText(String.valueOf(MatchDetail.this.overCount) + "." + String.valueOf(balls % 6));
            // balls left until each session's over mark
            long remOver3 = (MatchDetail.this.over3 * 6) - MatchDetail.this.currentBalls;
            long remOver2 = (MatchDetail.this.over2 * 6) - MatchDetail.this.currentBalls;
            long remOver1 = (MatchDetail.this.over1 * 6) - MatchDetail.this.currentBalls;
            // For each mark, a non-positive count shows "0". A positive count is shown only when
            // that session is set: over3 > 0 for the third, session4Runs > 0 for the second and
            // session2Runs > 0 for the first. Otherwise the label keeps its old text. Example:
            // over1 10 with 47 balls gives 60 − 47 = 13.
            if (remOver3 > 0) {
                if (MatchDetail.this.over3 > 0) {
                    MatchDetail.this.runMinusOver3Text.setText(String.valueOf(remOver3));
                }
            } else {
                MatchDetail.this.runMinusOver3Text.setText("0");
            }
            if (remOver2 > 0) {
                if (MatchDetail.this.session4Runs > 0) {
                    MatchDetail.this.runMinusOver2Text.setText(String.valueOf(remOver2));
                }
            } else {
                MatchDetail.this.runMinusOver2Text.setText("0");
            }
            if (remOver1 > 0) {
                if (MatchDetail.this.session2Runs > 0) {
                    MatchDetail.this.runMinusOver1Text.setText(String.valueOf(remOver1));
                }
            } else {
                MatchDetail.this.runMinusOver1Text.setText("0");
            }
            // Uses the totalBalls last stored by TotalBallsListener, which counts as 0 before it
            // arrives.
            long ballsRemaining = MatchDetail.this.totalBalls - MatchDetail.this.currentBalls;
            if (MatchDetail.this.target == 0) {
                MatchDetail.this.ballsRemainingText.setText("--");
            } else {
                MatchDetail.this.ballsRemainingText.setText(String.valueOf(ballsRemaining));
            }
        }
        
        public void onCancelled(DatabaseError firebaseError) {
        }
    }
    
    
    /**
     * A target of 0 hides the whole target layout and shows "--" for balls left.
     */
    class TargetListener implements ValueListener {
        /**
         * Computes balls left from whatever totalBalls and currentBalls hold when the target
         * arrives. A later balls update recomputes it.
         */
        public void onDataChange(DataSnapshot snapshot) {
            Long target = snapshot.getValue(Long.class);
            MatchDetail.this.targetText.setText(String.valueOf(target));
            MatchDetail.this.target = target.longValue();
            long ballsRemaining = MatchDetail.this.totalBalls - MatchDetail.this.currentBalls;
            if (MatchDetail.this.target == 0) {
                MatchDetail.this.ballsRemainingText.setText("--");
                MatchDetail.this.targetLayout.setVisibility(View.GONE);
                return;
            }
            MatchDetail.this.targetLayout.setVisibility(View.VISIBLE);
            MatchDetail.this.ballsRemainingText.setText(String.valueOf(ballsRemaining));
        }
        
        public void onCancelled(DatabaseError firebaseError) {
        }
    }
    
    
    /**
     * Only stores the value; the balls-left label picks it up on the next balls, target or runs
     * update.
     */
    class TotalBallsListener implements ValueListener {
        public void onDataChange(DataSnapshot snapshot) {
            Long totalBalls = snapshot.getValue(Long.class);
            MatchDetail.this.totalBalls = totalBalls.longValue();
        }
        
        public void onCancelled(DatabaseError firebaseError) {
        }
    }
    
    
    /**
     * Three listeners, for bowler balls, runs and wickets, each store their own field and rebuild
     * the same "(runs/wickets)  overs.balls" label from all three, so the label is complete
     * whichever arrives last. Example: 24 runs, 2 wickets and 20 balls give "(24/2)  3.2".
     */
    class BowlerBallsListener implements ValueListener {
        public void onDataChange(DataSnapshot snapshot) {
            Long bowlerBalls = snapshot.getValue(Long.class);
            MatchDetail.this.bowlerBallCount = bowlerBalls.longValue();
            MatchDetail.this.bowlerBallsText.setText("(" + String.valueOf(MatchDetail.this.bowlerRuns) + "/" + String.valueOf(MatchDetail.this.bowlerWickets) + ")  " + String.valueOf(bowlerBalls.longValue() / 6) + "." + String.valueOf(bowlerBalls.longValue() % 6));
        }
        
        public void onCancelled(DatabaseError firebaseError) {
            Log.e(MatchDetail.this.logTag, "Failed to read app title value.", firebaseError.toException());
        }
    }
    
    
    /**
     * Rebuilds the same bowler label as BowlerBallsListener, taking the stored ball count for the
     * overs part.
     */
    class BowlerRunsListener implements ValueListener {
        public void onDataChange(DataSnapshot snapshot) {
            Long bowlerRun = snapshot.getValue(Long.class);
            MatchDetail.this.bowlerRuns = bowlerRun.longValue();
            MatchDetail.this.bowlerBallsText.setText("(" + String.valueOf(MatchDetail.this.bowlerRuns) + "/" + String.valueOf(MatchDetail.this.bowlerWickets) + ")  " + String.valueOf(MatchDetail.this.bowlerBallCount / 6) + "." + String.valueOf(MatchDetail.this.bowlerBallCount % 6));
        }
        
        public void onCancelled(DatabaseError firebaseError) {
            Log.e(MatchDetail.this.logTag, "Failed to read app title value.", firebaseError.toException());
        }
    }
    
    
    /**
     * Rebuilds the same bowler label, with this value as the wickets part.
     */
    class BowlerWicketsListener implements ValueListener {
        public void onDataChange(DataSnapshot snapshot) {
            Long bowlerWicket = snapshot.getValue(Long.class);
            MatchDetail.this.bowlerWickets = bowlerWicket.longValue();
            MatchDetail.this.bowlerBallsText.setText("(" + String.valueOf(MatchDetail.this.bowlerRuns) + "/" + String.valueOf(MatchDetail.this.bowlerWickets) + ")  " + String.valueOf(MatchDetail.this.bowlerBallCount / 6) + "." + String.valueOf(MatchDetail.this.bowlerBallCount % 6));
        }
        
        public void onCancelled(DatabaseError firebaseError) {
            Log.e(MatchDetail.this.logTag, "Failed to read app title value.", firebaseError.toException());
        }
    }
    
    
    class CurrentlyPlayingListener implements ValueListener {
        public void onDataChange(DataSnapshot snapshot) {
            String playerName = snapshot.getValue(String.class);
            MatchDetail.this.currentlyPlayingText.setText(playerName);
        }
        
        public void onCancelled(DatabaseError firebaseError) {
            Log.e(MatchDetail.this.logTag, "Failed to read app title value.", firebaseError.toException());
        }
    }
    
    
    /**
     * An empty name shows "*" as a placeholder, and so does Team2Listener for the second player.
     */
    class Team1Listener implements ValueListener {
        public void onDataChange(DataSnapshot snapshot) {
            String batsman = snapshot.getValue(String.class);
            if (batsman.equals("")) {
                MatchDetail.this.player1Text.setText("*");
            } else {
                MatchDetail.this.player1Text.setText(batsman);
            }
        }
        
        public void onCancelled(DatabaseError firebaseError) {
            Log.e(MatchDetail.this.logTag, "Failed to read app title value.", firebaseError.toException());
        }
    }
    
    
    class Team2Listener implements ValueListener {
        public void onDataChange(DataSnapshot snapshot) {
            String batsman = snapshot.getValue(String.class);
            if (batsman.equals("")) {
                MatchDetail.this.player2Text.setText("*");
            } else {
                MatchDetail.this.player2Text.setText(batsman);
            }
        }
        
        public void onCancelled(DatabaseError firebaseError) {
            Log.e(MatchDetail.this.logTag, "Failed to read app title value.", firebaseError.toException());
        }
    }
    
    
    /**
     * An empty bowler name shows "--" and returns before the name would be set.
     */
    class BowlerNameListener implements ValueListener {
        public void onDataChange(DataSnapshot snapshot) {
            String bowlerName = snapshot.getValue(String.class);
            if (bowlerName.equals("")) {
                MatchDetail.this.bowlerNameText.setText("--");
                return;
            }
            MatchDetail.this.bowlerNameText.setText(bowlerName);
        }
        
        public void onCancelled(DatabaseError firebaseError) {
            Log.e(MatchDetail.this.logTag, "Failed to read app title value.", firebaseError.toException());
        }
    }
    
    
    /**
     * Each of the four player figure listeners shows its number as is, with no state kept on the
     * activity.
     */
    class Player1RunListener implements ValueListener {
        public void onDataChange(DataSnapshot snapshot) {
            Long player1Run = snapshot.getValue(Long.class);
            MatchDetail.this.player1RunText.setText(String.valueOf(player1Run));
        }
        
        public void onCancelled(DatabaseError firebaseError) {
            Log.e(MatchDetail.this.logTag, "Failed to read app title value.", firebaseError.toException());
        }
    }
    
    
    class Player2RunListener implements ValueListener {
        public void onDataChange(DataSnapshot snapshot) {
            Long player2Run = snapshot.getValue(Long.class);
            MatchDetail.this.player2RunText.setText(String.valueOf(player2Run));
        }
        
        public void onCancelled(DatabaseError firebaseError) {
            Log.e(MatchDetail.this.logTag, "Failed to read app title value.", firebaseError.toException());
        }
    }
    
    
    class Player1BallListener implements ValueListener {
        public void onDataChange(DataSnapshot snapshot) {
            Long player1Balls = snapshot.getValue(Long.class);
            MatchDetail.this.player1BallText.setText(String.valueOf(player1Balls));
        }
        
        public void onCancelled(DatabaseError firebaseError) {
            Log.e(MatchDetail.this.logTag, "Failed to read app title value.", firebaseError.toException());
        }
    }
    
    
    class Player2BallListener implements ValueListener {
        public void onDataChange(DataSnapshot snapshot) {
            Long player2Balls = snapshot.getValue(Long.class);
            MatchDetail.this.player2BallText.setText(String.valueOf(player2Balls));
        }
        
        public void onCancelled(DatabaseError firebaseError) {
            Log.e(MatchDetail.this.logTag, "Failed to read app title value.", firebaseError.toException());
        }
    }
    
    
    class UnusedBowlerBallsListener implements ValueListener {
        public void onDataChange(DataSnapshot snapshot) {
            Long bowlerBalls = snapshot.getValue(Long.class);
        }
        
        public void onCancelled(DatabaseError firebaseError) {
            Log.e(MatchDetail.this.logTag, "Failed to read app title value.", firebaseError.toException());
        }
    }
    
    
    
    /**
     * Keeps rate1 as a string so that Rate2Listener can put it into the spoken text, then shows it
     * and restarts the shared blink on marketBlinkText.
     */
    class Rate1Listener implements ValueListener {
        public void onDataChange(DataSnapshot snapshot) {
            Long rate1 = snapshot.getValue(Long.class);
            MatchDetail.this.rate1 = String.valueOf(rate1);
            MatchDetail.this.marketRate1Text.setText(String.valueOf(rate1));
            MatchDetail.this.marketBlinkText.startAnimation(MatchDetail.this.blinkAnimation);
        }
        
        public void onCancelled(DatabaseError firebaseError) {
            Log.e(MatchDetail.this.logTag, "Failed to read app title value.", firebaseError.toException());
        }
    }
    
    
    /**
     * Speech is triggered only here, so a change to rate1 alone is shown but not spoken. Example:
     * rate1 "45" and rate2 "47" make the spoken text "45   47". It is spoken only while the screen
     * is visible and "speechnew" is on.
     */
    class Rate2Listener implements ValueListener {
        public void onDataChange(DataSnapshot snapshot) {
            Long rate2 = snapshot.getValue(Long.class);
            MatchDetail.this.rate2 = String.valueOf(rate2);
            MatchDetail.speechText = MatchDetail.this.rate1 + "   " + MatchDetail.this.rate2;
            if (MatchDetail.this.isVisible && PreferenceManager.getDefaultSharedPreferences(MatchDetail.this).getBoolean("speechnew", true)) {
                MatchDetail.this.speakText();
            }
            MatchDetail.this.marketRate2Text.setText(String.valueOf(rate2));
            MatchDetail.this.marketBlinkText.startAnimation(MatchDetail.this.blinkAnimation);
        }
        
        public void onCancelled(DatabaseError firebaseError) {
            Log.e(MatchDetail.this.logTag, "Failed to read app title value.", firebaseError.toException());
        }
    }
    
    
    
    /**
     * Shows the favourite text and restarts the same blink used by the rate listeners.
     */
    class FavListener implements ValueListener {
        public void onDataChange(DataSnapshot snapshot) {
            String fav = snapshot.getValue(String.class);
            MatchDetail.this.favText.setText(fav);
            MatchDetail.this.marketBlinkText.startAnimation(MatchDetail.this.blinkAnimation);
        }
        
        public void onCancelled(DatabaseError firebaseError) {
            Log.e(MatchDetail.this.logTag, "Failed to read app title value.", firebaseError.toException());
        }
    }
    
    
    class MarketRateTextListener implements ValueListener {
        public void onDataChange(DataSnapshot snapshot) {
            String rateText = snapshot.getValue(String.class);
            MatchDetail.this.marketRateText.setText(rateText);
        }
        
        public void onCancelled(DatabaseError firebaseError) {
            Log.e(MatchDetail.this.logTag, "Failed to read app title value.", firebaseError.toException());
        }
    }
    
    
    /**
     * Sessions 1, 3 and 5 are display only; only sessions 2, 4 and 6 store run marks that feed the
     * counters.
     */
    class Session1Listener implements ValueListener {
        public void onDataChange(DataSnapshot snapshot) {
            Long session1 = snapshot.getValue(Long.class);
            MatchDetail.this.session1Text.setText(String.valueOf(session1));
        }
        
        public void onCancelled(DatabaseError firebaseError) {
            Log.e(MatchDetail.this.logTag, "Failed to read app title value.", firebaseError.toException());
        }
    }
    
    
    /**
     * Pairs with over1: session2Runs gives the runs left and over1 gives the balls left. Example:
     * session 60 and runs 42 show 18; over1 10 and 47 balls show 13. When session2Runs is not
     * positive, the balls counter is forced to "0".
     */
    class Session2Listener implements ValueListener {
        public void onDataChange(DataSnapshot snapshot) {
            Long session2 = snapshot.getValue(Long.class);
            MatchDetail.this.session2Text.setText(String.valueOf(session2));
            MatchDetail.this.session2Runs = session2;
            long remRuns2 = session2 - MatchDetail.this.runs;
            long remOver1 = (MatchDetail.this.over1 * 6) - MatchDetail.this.currentBalls;
            if (remRuns2 > 0) {
                MatchDetail.this.sessionMinusRuns1Text.setText(String.valueOf(remRuns2));
            } else {
                MatchDetail.this.sessionMinusRuns1Text.setText("0");
            }
            if (MatchDetail.this.session2Runs <= 0) {
                MatchDetail.this.runMinusOver1Text.setText("0");
            } else if (remOver1 > 0) {
                MatchDetail.this.runMinusOver1Text.setText(String.valueOf(remOver1));
            } else {
                MatchDetail.this.runMinusOver1Text.setText("0");
            }
        }
        
        public void onCancelled(DatabaseError firebaseError) {
            Log.e(MatchDetail.this.logTag, "Failed to read app title value.", firebaseError.toException());
        }
    }
    
    
    class Session3Listener implements ValueListener {
        public void onDataChange(DataSnapshot snapshot) {
            Long session3 = snapshot.getValue(Long.class);
            MatchDetail.this.session3Text.setText(String.valueOf(session3));
        }
        
        public void onCancelled(DatabaseError firebaseError) {
            Log.e(MatchDetail.this.logTag, "Failed to read app title value.", firebaseError.toException());
        }
    }
    
    
    /**
     * Pairs with over2. The branch order differs from session 2: a non-positive balls count shows
     * "0" first, a positive session shows the balls, and a session of exactly 0 shows "0". A
     * negative session with balls still left leaves the label unchanged.
     */
    class Session4Listener implements ValueListener {
        public void onDataChange(DataSnapshot snapshot) {
            Long session4 = snapshot.getValue(Long.class);
            MatchDetail.this.session4Text.setText(String.valueOf(session4));
            MatchDetail.this.session4Runs = session4;
            long remRuns4 = session4.longValue() - MatchDetail.this.runs;
            long remOver2Balls = (MatchDetail.this.over2 * 6) - MatchDetail.this.currentBalls;
            if (remRuns4 > 0) {
                MatchDetail.this.sessionMinusRuns2Text.setText(String.valueOf(remRuns4));
            } else {
                MatchDetail.this.sessionMinusRuns2Text.setText("0");
            }
            if (remOver2Balls <= 0) {
                MatchDetail.this.runMinusOver2Text.setText("0");
            } else if (MatchDetail.this.session4Runs > 0) {
                MatchDetail.this.runMinusOver2Text.setText(String.valueOf(remOver2Balls));
            } else if (session4.longValue() == 0) {
                MatchDetail.this.runMinusOver2Text.setText("0");
            }
        }
        
        public void onCancelled(DatabaseError firebaseError) {
            Log.e(MatchDetail.this.logTag, "Failed to read app title value.", firebaseError.toException());
        }
    }
    
    
    class Session5Listener implements ValueListener {
        public void onDataChange(DataSnapshot snapshot) {
            Long session5 = snapshot.getValue(Long.class);
            MatchDetail.this.session5Text.setText(String.valueOf(session5));
        }
        
        public void onCancelled(DatabaseError firebaseError) {
            Log.e(MatchDetail.this.logTag, "Failed to read app title value.", firebaseError.toException());
        }
    }
    
    
    /**
     * Pairs with over3, but the balls counter is gated on over3 > 0 rather than on the session
     * value. So it shows balls left even when session6Runs is 0.
     */
    class Session6Listener implements ValueListener {
        public void onDataChange(DataSnapshot snapshot) {
            Long session6 = snapshot.getValue(Long.class);
            MatchDetail.this.session6Text.setText(String.valueOf(session6));
            MatchDetail.this.session6Runs = session6;
            long remRuns3 = session6.longValue() - MatchDetail.this.runs;
            long remOver3Balls = (MatchDetail.this.over3 * 6) - MatchDetail.this.currentBalls;
            if (remRuns3 > 0) {
                MatchDetail.this.sessionMinusRuns3Text.setText(String.valueOf(remRuns3));
            } else {
                MatchDetail.this.sessionMinusRuns3Text.setText("0");
            }
            if (remOver3Balls <= 0) {
                MatchDetail.this.runMinusOver3Text.setText("0");
            } else if (MatchDetail.this.over3 > 0) {
                MatchDetail.this.runMinusOver3Text.setText(String.valueOf(remOver3Balls));
            }
        }
        
        public void onCancelled(DatabaseError firebaseError) {
            Log.e(MatchDetail.this.logTag, "Failed to read app title value.", firebaseError.toException());
        }
    }
    
    
    /**
     * Stores the over mark for session 2 and recomputes the balls left to it. A positive count is
     * shown only once session2Runs is positive, the same gate that Session2Listener and
     * BallsListener use.
     */
    class Over1Listener implements ValueListener {
        public void onDataChange(DataSnapshot snapshot) {
            Long session1Over = snapshot.getValue(Long.class);
            MatchDetail.this.sessionEditOverText.setText(String.valueOf(session1Over));
            MatchDetail.this.over1 = session1Over;
            long remOver1 = (MatchDetail.this.over1 * 6) - MatchDetail.this.currentBalls;
            if (remOver1 <= 0) {
                MatchDetail.this.runMinusOver1Text.setText(String.valueOf(0));
            } else if (MatchDetail.this.session2Runs > 0) {
                MatchDetail.this.runMinusOver1Text.setText(String.valueOf(remOver1));
            }
        }
        
        public void onCancelled(DatabaseError firebaseError) {
            Log.e(MatchDetail.this.logTag, "Failed to read app title value.", firebaseError.toException());
        }
    }
    
    
    /**
     * The second over mark, gated on session4Runs as in BallsListener and Session4Listener.
     */
    class Over2Listener implements ValueListener {
        public void onDataChange(DataSnapshot snapshot) {
            Long session2Over = snapshot.getValue(Long.class);
            MatchDetail.this.sessionEditLambiText.setText(String.valueOf(session2Over));
            MatchDetail.this.over2 = session2Over;
            long remOver2 = (MatchDetail.this.over2 * 6) - MatchDetail.this.currentBalls;
            if (remOver2 <= 0) {
                MatchDetail.this.runMinusOver2Text.setText(String.valueOf(0));
            } else if (MatchDetail.this.session4Runs > 0) {
                MatchDetail.this.runMinusOver2Text.setText(String.valueOf(remOver2));
            }
        }
        
        public void onCancelled(DatabaseError firebaseError) {
            Log.e(MatchDetail.this.logTag, "Failed to read app title value.", firebaseError.toException());
        }
    }
    
    
    /**
     * The third over mark, gated on over3 itself, as in Session6Listener.
     */
    class Over3Listener implements ValueListener {
        public void onDataChange(DataSnapshot snapshot) {
            Long session3Over = snapshot.getValue(Long.class);
            MatchDetail.this.sessionOver3Text.setText(String.valueOf(session3Over));
            MatchDetail.this.over3 = session3Over;
            long remOver3 = (MatchDetail.this.over3 * 6) - MatchDetail.this.currentBalls;
            if (remOver3 <= 0) {
                MatchDetail.this.runMinusOver3Text.setText(String.valueOf(0));
            } else if (MatchDetail.this.over3 > 0) {
                MatchDetail.this.runMinusOver3Text.setText(String.valueOf(remOver3));
            }
        }
        
        public void onCancelled(DatabaseError firebaseError) {
            Log.e(MatchDetail.this.logTag, "Failed to read app title value.", firebaseError.toException());
        }
    }
    
    
    /**
     * The posted comment goes into runsNeededText, which is a different view from
     * runsNeededRealText, where RunsDelay writes the numeric runs needed.
     */
    class CommentPostListener implements ValueListener {
        public void onDataChange(DataSnapshot snapshot) {
            String comment = snapshot.getValue(String.class);
            MatchDetail.this.runsNeededText.setText(comment);
        }
        
        public void onCancelled(DatabaseError firebaseError) {
            Log.e(MatchDetail.this.logTag, "Failed to read app title value.", firebaseError.toException());
        }
    }
    
    
    /**
     * Stores wickets as a string and rebuilds the label with the last runs string. Both strings
     * start empty, so a wickets value of 3 before any runs gives "/3".
     */
    class WicketsListener implements ValueListener {
        public void onDataChange(DataSnapshot snapshot) {
            String wickets = String.valueOf(snapshot.getValue(Long.class));
            MatchDetail.this.wicketsString = wickets;
            MatchDetail.this.runsText.setText(MatchDetail.this.runsString + "/" + wickets);
        }
        
        public void onCancelled(DatabaseError firebaseError) {
            Log.e(MatchDetail.this.logTag, "Failed to read app title value.", firebaseError.toException());
        }
    }
    
    /**
     * Runs on the Timer's background thread and hands each tick to the main thread through
     * runOnUiThread, so the work in UiTick may touch views.
     */
    class RefreshTimerTask extends TimerTask {
        public void run() {
            MatchDetail.this.runOnUiThread(new UiTick());
        }
        
        class UiTick implements Runnable {
            public void run() {
            }
        }
    }
    
    
    
    /**
     * Once the engine is ready, it speaks the latest rates if speech is on.
     */
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Only the two failure codes are excluded, so every other result, including country-
            // and variant-level availability, counts as success.
            int result = this.tts.setLanguage(Locale.US);
            if (result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED) {
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("speechnew", true)) {
                    speakText();
                }
            } else {
                Log.e("TTS", "This Language is not supported");
            }
        } else {
            Log.e("TTS", "Initilization Failed!");
        }
    }
    
    /**
     * Stops the timer, clears isVisible so Rate2Listener stops speaking, and then pauses database
     * delivery.
     */
    protected void onPause() {
        stopTimer();
        this.isVisible = false;
        this.realtimeDatabase.stopListening();
        super.onPause();
    }
    
    /**
     * A new RefreshTimerTask is needed each time because stopTimer cancelled the previous one, and
     * a cancelled TimerTask cannot be scheduled again.
     */
    protected void onPostResume() {
        super.onPostResume();
        this.isVisible = true;
        this.refreshTask = new RefreshTimerTask();
        startTimer();
    }
    
    protected void onResume() {
        super.onResume();
        // Resumes the delivery that onPause stopped; the listeners themselves stay attached from
        // onCreate.
        this.realtimeDatabase.startListening();
    }
    
    /**
     * On each broadcast where Wi-Fi or mobile data is available and AppUtils reports the device
     * online, it schedules reloadData and then clears dataLoaded, so the delayed check goes on to
     * fetch. firstReceive lets only the first broadcast set needsRefresh.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        boolean firstReceive = true;
        
        public void onReceive(Context context, Intent intent) {
            Log.d("Network Available ", "Flag No 11");
            if (this.firstReceive) {
                this.firstReceive = false;
                MatchDetail.this.needsRefresh = true;
                Log.d("Network Available ", "Flag No 22");
            }
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getNetworkInfo returns null for a network type the device lacks, hence the null
            // checks before isAvailable.
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if ((wifi != null && wifi.isAvailable()) || (mobile != null && mobile.isAvailable())) {
                Log.d("Network Available ", "Flag No 1");
                if (AppUtils.isOnline(MatchDetail.this)) {
                    Log.d("Network Available ", "Flag No 2");
                    MatchDetail.this.reloadData(context);
                    MatchDetail.this.needsRefresh = false;
                    MatchDetail.this.dataLoaded = false;
                }
            }
        }
    }
    
    
    /**
     * State written by one listener and read by others. The longs start at 0, so a counter
     * computed before its input arrives uses 0.
     */
    long bowlerBallCount;
    TextView bowlerBallsText;
    long bowlerRuns;
    TextView bowlerNameText;
    TextView ballsRemainingText;
    long bowlerWickets;
    /**
     * Balls bowled in the innings, as stored by BallsListener, and subtracted from totalBalls and
     * from each over mark × 6.
     */
    long currentBalls;
    TextView currentlyPlayingText;
    long overCount;
    TextView last12BallsText;
    /**
     * 0 means there is no target: the target layout is hidden and balls left shows "--".
     */
    long target;
    TextView marketBlinkText;
    long runs;
    TextView marketRate1Text;
    TextView marketRate2Text;
    TextView marketRateText;
    TextView matchNameText;
    long totalBalls;
    TextView matchTimeText;
    TextView messageBoxText;
    TextView oversText;
    TextView player1BallText;
    TextView player1RunText;
    TextView player1Text;
    TextView player2BallText;
    TextView player2RunText;
    TextView player2Text;
    TextView rrrText;
    TextView runMinusOver1Text;
    TextView runMinusOver2Text;
    TextView runMinusOver3Text;
    TextView runsNeededRealText;
    TextView runsNeededText;
    TextView runsText;
    TextView session1Text;
    TextView session2Text;
    TextView session3Text;
    TextView session4Text;
    TextView session5Text;
    TextView session6Text;
    TextView sessionEditLambiText;
    TextView sessionEditOverText;
    TextView sessionMinusRuns1Text;
    TextView sessionMinusRuns2Text;
    TextView sessionMinusRuns3Text;
    TextView sessionOver3Text;
    TextView targetText;
    TextView favText;
    /**
     * The over mark and run mark that drive the three session counters are paired as over1 with
     * session2Runs, over2 with session4Runs and over3 with session6Runs.
     */
    long over1;
    long session2Runs;
    long session4Runs;
    long session6Runs;
    long over2;
    long over3;
    /**
     * Latest rates as strings; Rate2Listener joins them into speechText.
     */
    String rate1;
    String rate2;
    
    /**
     * Both start empty so the "runs/wickets" label can be built from whichever half has arrived.
     */
    String runsString = "";
    String wicketsString = "";
    private String logTag = MatchDetail.class.getSimpleName();
    private RealtimeDatabase realtimeDatabase;
    /**
     * Keyed by the listener object, so the two listeners registered on "bowlerBalls" are both
     * kept; onDestroy walks it to detach every pair.
     */
    private final Map<ValueListener, String> valueListeners = new HashMap<>();
    
    /**
     * Created in onCreate with this activity as its init listener; onInit runs once the engine is
     * ready, and onDestroy shuts it down.
     */
    TextToSpeech tts;
    
    
    
    
    
    
    
    
    
    /**
     * Replaced by a new RefreshTimerTask in each onPostResume before startTimer schedules it.
     */
    private TimerTask refreshTask;
    private ImageView shareImage;
    /**
     * Null whenever no timer is running, which is the condition startTimer checks.
     */
    private Timer refreshTimer;
    
    /**
     * Views are all bound before the listeners are attached, so every callback finds its TextView
     * set. initialize runs earlier and uses no views.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.match_details);
        
        // Each of the two banners is added only if the device is online when the screen is
        // created; neither is added later when the network returns.
        if (AppUtils.isOnline(this)) {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(AppUtils.AD_UNIT_ID);
            ((RelativeLayout) findViewById(R.id.adView)).addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }

        RelativeLayout bannerContainer = findViewById(R.id.adViewContainer_Banner);

        if (AppUtils.isOnline(this)) {
            bannerContainer.setVisibility(View.VISIBLE);
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, AppUtils.BANNER_PLACEMENT_ID, com.facebook.ads.AdSize.BANNER_320_50);
            bannerContainer.addView(adView);
            adView.loadAd();
        }
        
        if (this.progressDialog != null) {
            this.progressDialog = null;
        }
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Please Wait");
        this.progressDialog.show();
        // The dialog is dismissed after a fixed 1000 ms, whatever has loaded by then.
        new Handler().postDelayed(new ProgressDismisser(), 1000);
        
        initialize();
        
        
        // Defaults to true, matching every other read of "speechnew", so the button reads "Disable
        // Speech" until the user turns speech off.
        boolean speechOn = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("speechnew", true);
        
        
        
        
        
        
        
        
        
        this.speechButton = findViewById(R.id.disablespeecbutton);
        this.shareImage = findViewById(R.id.img_Share);
        this.shareImage.setOnClickListener(new ShareClickListener());
        if (speechOn) {
            this.speechButton.setText("Disable Speech");
        } else {
            this.speechButton.setText("Enable Speech");
        }
        this.speechButton.setOnClickListener(new SpeechToggleListener());
        
        this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Engine start-up is asynchronous; onInit is called later with its status.
        this.tts = new TextToSpeech(this, this);
        this.targetLayout = findViewById(R.id.targetLayout);
        this.last12BallsText = findViewById(R.id.last12balls);
        this.player1BallText = findViewById(R.id.player1Ball);
        this.player2BallText = findViewById(R.id.player2Ball);
        this.player1RunText = findViewById(R.id.player1Run);
        this.player2RunText = findViewById(R.id.player2Run);
        this.bowlerBallsText = findViewById(R.id.bolwerBalls);
        this.currentlyPlayingText = findViewById(R.id.currentlyPlaying);
        this.bowlerNameText = findViewById(R.id.bowlerName);
        this.messageBoxText = findViewById(R.id.messageBoxBlink);
        this.marketBlinkText = findViewById(R.id.marketBlink);
        this.matchNameText = findViewById(R.id.match_name);
        this.matchTimeText = findViewById(R.id.match_time);
        this.runsText = findViewById(R.id.textruns);
        this.favText = findViewById(R.id.tvFav);
        this.oversText = findViewById(R.id.textovers);
        this.targetText = findViewById(R.id.texttarget);
        this.player1Text = findViewById(R.id.player1);
        this.player2Text = findViewById(R.id.player2);
        this.marketRate1Text = findViewById(R.id.market_rate1);
        this.marketRate2Text = findViewById(R.id.market_rate2);
        this.marketRateText = findViewById(R.id.market_rate_text);
        this.session1Text = findViewById(R.id.session_box1);
        this.session2Text = findViewById(R.id.session_box2);
        this.session3Text = findViewById(R.id.session_box3);
        this.session4Text = findViewById(R.id.session_box4);
        this.session5Text = findViewById(R.id.session_box5);
        this.session6Text = findViewById(R.id.session_box6);
        this.sessionEditOverText = findViewById(R.id.session_edit_over);
        this.sessionEditLambiText = findViewById(R.id.session_edit_lambi);
        this.sessionOver3Text = findViewById(R.id.sessionOver3);
        this.runsNeededText = findViewById(R.id.runs_needed);
        this.runsNeededRealText = findViewById(R.id.runs_neededReal);
        this.ballsRemainingText = findViewById(R.id.balls_remaining);
        this.rrrText = findViewById(R.id.rrr);
        this.sessionMinusRuns1Text = findViewById(R.id.sessionminusruns1);
        this.sessionMinusRuns2Text = findViewById(R.id.sessionminusruns2);
        this.sessionMinusRuns3Text = findViewById(R.id.sessionminusruns3);
        this.runMinusOver1Text = findViewById(R.id.runminusoverintosix1);
        this.runMinusOver2Text = findViewById(R.id.runminusoverintosix2);
        this.runMinusOver3Text = findViewById(R.id.runminusoverintosix3);
        // Each blink fades out over 500 ms. Repeat count 2 in REVERSE mode plays out, in, out:
        // three passes, about 1.5 seconds in all.
        this.blinkAnimation = new AlphaAnimation(1.0f, 0.0f);
        this.blinkAnimation.setDuration(500);
        this.blinkAnimation.setInterpolator(new LinearInterpolator());
        this.blinkAnimation.setRepeatCount(2);
        this.blinkAnimation.setRepeatMode(Animation.REVERSE);
        
        // Listeners are attached once here, their delivery is paused and resumed through
        // stopListening and startListening in onPause and onResume, and onDestroy removes them.
        this.realtimeDatabase = RealtimeDatabase.getInstance();
        
        
        
        // Path strings must match the database keys exactly as they stand. Listeners that combine
        // values reread the shared fields, so each derived counter reflects whatever has arrived
        // so far.
        addValueListener("12oversNew", new LastBallsListener());
        addValueListener("matchName", new MatchNameListener());
        addValueListener("messageBoxInfo", new MessageBoxListener());
        addValueListener("runs", new RunsListener());
        addValueListener("balls", new BallsListener());
        addValueListener("target", new TargetListener());
        addValueListener("totalBalls", new TotalBallsListener());
        addValueListener("bowlerBalls", new BowlerBallsListener());
        addValueListener("ballerRuns", new BowlerRunsListener());
        addValueListener("ballerWickets", new BowlerWicketsListener());
        addValueListener("currentlyPlaying", new CurrentlyPlayingListener());
        addValueListener("team1", new Team1Listener());
        addValueListener("team2", new Team2Listener());
        addValueListener("bowlerName", new BowlerNameListener());
        addValueListener("player1run", new Player1RunListener());
        addValueListener("player2run", new Player2RunListener());
        addValueListener("player1Ball", new Player1BallListener());
        addValueListener("player2Ball", new Player2BallListener());
        // A second listener on the same path as BowlerBallsListener; because the map is keyed by
        // listener, both registrations are kept and both are removed.
        addValueListener("bowlerBalls", new UnusedBowlerBallsListener());
         addValueListener("rate1New", new Rate1Listener());
        addValueListener("rate2New", new Rate2Listener());
        addValueListener("fav", new FavListener());
       
       
       
        addValueListener("marketRateText", new MarketRateTextListener());
        addValueListener("session1New", new Session1Listener());
        addValueListener("session2New", new Session2Listener());
        addValueListener("session3", new Session3Listener());
        addValueListener("session4", new Session4Listener());
        addValueListener("session5", new Session5Listener());
        addValueListener("session6", new Session6Listener());
        addValueListener("over1New", new Over1Listener());
        addValueListener("over2", new Over2Listener());
        addValueListener("over3", new Over3Listener());
        addValueListener("commentPost", new CommentPostListener());
        addValueListener("wickets", new WicketsListener());
        
    }
    
    /** Attaches the listener to the path and keeps both, so that onDestroy can remove it. */
    private void addValueListener(String path, ValueListener listener) {
        this.realtimeDatabase.getReference(path).addValueEventListener(listener);
        this.valueListeners.put(listener, path);
    }
    
    /**
     * Releases what onCreate took on the shared database, the receiver and the speech engine.
     */
    protected void onDestroy() {
        // Unregistered here to match the registerReceiver call in initialize.
        unregisterReceiver(this.networkReceiver);
        // Removes each listener from the same path it was added to, using the pairs recorded by
        // addValueListener.
        for (Map.Entry<ValueListener, String> entry : this.valueListeners.entrySet()) {
            this.realtimeDatabase.getReference(entry.getValue()).removeEventListener(entry.getKey());
        }
        // Releases the speech engine created in onCreate.
        this.tts.shutdown();
        super.onDestroy();
    }
    
    /**
     * A raw AsyncTask: onPreExecute clears both static lists on the main thread, doInBackground
     * fetches the JSON off the main thread, and onPostExecute parses it and fills the lists back
     * on the main thread.
     */
    class AppListLoader extends AsyncTask {
        JSONArray apps = new JSONArray();
        Context context;
        String url;
        
        AppListLoader(String url, Context context) {
            this.url = url;
            this.context = context;
        }
        
        /**
         * Fetches from the URL given to the constructor; the urls argument passed in is not
         * consulted.
         */
        protected JSONObject fetchJson(String... urls) {
            return new JsonFetcher().fetch(this.url);
        }
        
        /**
         * A null result leaves dataLoaded false, so a later network broadcast can retry;
         * onAppsLoaded is called either way. A JSONException stops the loop, keeping the entries
         * added before it. Example with five entries: entries 0 and 1 go to appList, and entries 2
         * to 4 go to gridAppList.
         */
        protected void handleResult(JSONObject json) {
            if (json != null) {
                MatchDetail.this.dataLoaded = true;
                try {
                    this.apps = json.getJSONArray(MatchDetail.dataKey);
                    for (int i = 0; i < this.apps.length(); i++) {
                        AppItem app = new AppItem();
                        JSONObject object = this.apps.getJSONObject(i);
                        String appName = object.getString(MatchDetail.appNameKey);
                        String appLink = object.getString(MatchDetail.appLinkKey);
                        String accountLink = object.getString(MatchDetail.accountLinkKey);
                        String appIcon = object.getString(MatchDetail.appIconKey);
                        app.setAppName(appName);
                        app.setAppLink(appLink);
                        app.setAccountLink(accountLink);
                        app.setAppIcon(appIcon);
                        // the first two entries go to the list, the rest to the shuffled grid
                        if (i < 2) {
                            MatchDetail.appList.add(app);
                            // The list is re-saved after each entry, so the stored copy matches
                            // the in-memory list even if a later entry throws.
                            MatchDetail.this.saveAppList(this.context, MatchDetail.appList,MatchDetail.appListKey);
                        } else if (i > 1) {
                            MatchDetail.gridAppList.add(app);
                            // Shuffled after every add, so the final order of the grid list is
                            // random, and that random order is what gets saved.
                            Collections.shuffle(MatchDetail.gridAppList);
                            MatchDetail.this.saveAppList(this.context, MatchDetail.gridAppList,MatchDetail.gridListKey);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            MatchDetail.this.onAppsLoaded(this.context);
        }
        
        protected Object doInBackground(Object[] params) {
            // execute is given a String array, which arrives here as params itself, so the cast
            // succeeds.
            return fetchJson((String[]) params);
        }
        
        protected void onPostExecute(Object result) {
            
            handleResult((JSONObject) result);
        }
        
        protected void onPreExecute() {
            super.onPreExecute();
            // The lists are cleared before the fetch, so a failed fetch leaves them empty in
            // memory while the saved copies in preferences remain as they were.
            MatchDetail.appList.clear();
            MatchDetail.gridAppList.clear();
        }
    }
    
    
    
    /**
     * A single animation shared by the rate and favourite listeners; each change restarts it on
     * marketBlinkText.
     */
    AlphaAnimation blinkAnimation;
    /**
     * Hidden by TargetListener when the target is 0 and shown again for any other value.
     */
    RelativeLayout targetLayout;
    /**
     * Its label is set in onCreate from "speechnew" and flipped by SpeechToggleListener.
     */
    Button speechButton;
    /**
     * Used by MessageBoxListener for a 30 ms pulse when "vibrate" is enabled.
     */
    Vibrator vibrator;
}
