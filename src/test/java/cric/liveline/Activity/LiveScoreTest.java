/*
 * Drives MatchDetail's live-score screen by writing values into the fresh RealtimeDatabase with
 * set and reading the text views back. It checks score and chase figures, session marks, player
 * and bowler lines, messages, spoken market rates, and behaviour on pause, resume and destroy.
 * Most asserts follow set directly, so they rely on a write reaching the screen before set
 * returns; the required-rate fields need a one-second idle first.
 */
package cric.liveline.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import cric.liveline.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowTextToSpeech;

public class LiveScoreTest extends MatchDetailTestBase {
    @Test
    public void scoreAndChase() {
        MatchDetail activity = start();
        set("target", 150);
        set("totalBalls", 120);
        set("balls", 96);
        set("wickets", 3);
        set("runs", 120);
        // Overs are shown as whole overs, a dot, then leftover balls: 96 balls is 16.0, and later
        // 45 balls is 7.3, not a decimal fraction.
        assertEquals("120/3", text(activity, R.id.textruns));
        assertEquals("16.0", text(activity, R.id.textovers));
        assertEquals("150", text(activity, R.id.texttarget));
        // Balls remaining is totalBalls minus balls, 120 minus 96 = 24, and it shows at once. The
        // required rate stays blank until the delayed update.
        assertEquals("24", text(activity, R.id.balls_remaining));
        assertEquals("", text(activity, R.id.rrr));
        idle(1000);
        // Runs needed is 150 minus 120 = 30. The required rate is 30 runs over 24 balls, times 6,
        // which gives 7.50, printed with two decimals.
        assertEquals("30", text(activity, R.id.runs_neededReal));
        assertEquals("7.50", text(activity, R.id.rrr));
        set("balls", 45);
        assertEquals("7.3", text(activity, R.id.textovers));
    }

    @Test
    public void targetZeroHidesTheChase() {
        MatchDetail activity = start();
        set("totalBalls", 120);
        set("balls", 30);
        set("target", 0);
        // A zero target hides the chase block and shows "--" for balls remaining. A later target
        // of 100 brings the block back, with 120 minus 30 = 90 balls remaining.
        assertEquals(View.GONE, activity.findViewById(R.id.targetLayout).getVisibility());
        assertEquals("--", text(activity, R.id.balls_remaining));
        set("target", 100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.targetLayout).getVisibility());
        assertEquals("90", text(activity, R.id.balls_remaining));
    }

    @Test
    public void sessionLines() {
        MatchDetail activity = start();
        set("runs", 100);
        set("balls", 60);
        set("session1New", 108);
        set("session2New", 110);
        set("over1New", 12);
        set("session3", 118);
        set("session4", 120);
        set("over2", 14);
        set("session5", 158);
        set("session6", 160);
        set("over3", 20);
        assertEquals("108", text(activity, R.id.session_box1));
        assertEquals("110", text(activity, R.id.session_box2));
        assertEquals("118", text(activity, R.id.session_box3));
        assertEquals("120", text(activity, R.id.session_box4));
        assertEquals("158", text(activity, R.id.session_box5));
        assertEquals("160", text(activity, R.id.session_box6));
        assertEquals("12", text(activity, R.id.session_edit_over));
        assertEquals("14", text(activity, R.id.session_edit_lambi));
        assertEquals("20", text(activity, R.id.sessionOver3));
        // The run gaps use only the even marks, session2New, session4 and session6, minus runs:
        // 110, 120 and 160 less 100 give 10, 20 and 60.
        assertEquals("10", text(activity, R.id.sessionminusruns1));
        assertEquals("20", text(activity, R.id.sessionminusruns2));
        assertEquals("60", text(activity, R.id.sessionminusruns3));
        // The ball gaps turn each over mark into balls and subtract the balls bowled. 12, 14 and
        // 20 overs are 72, 84 and 120 balls, and less 60 these give 12, 24 and 60.
        assertEquals("12", text(activity, R.id.runminusoverintosix1));
        assertEquals("24", text(activity, R.id.runminusoverintosix2));
        assertEquals("60", text(activity, R.id.runminusoverintosix3));
    }

    @Test
    public void sessionMarksCountDownThenShowZeroOncePassed() {
        MatchDetail activity = start();
        set("runs", 105);
        set("balls", 70);
        set("session2New", 110);
        set("session4", 120);
        set("session6", 130);
        set("over1New", 12);
        set("over2", 14);
        set("over3", 16);
        // At 105 runs and 70 balls, 110, 120 and 130 less 105 give 5, 15 and 25. The over marks
        // are 72, 84 and 96 balls, and less 70 these give 2, 14 and 26.
        assertEquals("5", text(activity, R.id.sessionminusruns1));
        assertEquals("15", text(activity, R.id.sessionminusruns2));
        assertEquals("25", text(activity, R.id.sessionminusruns3));
        assertEquals("2", text(activity, R.id.runminusoverintosix1));
        assertEquals("14", text(activity, R.id.runminusoverintosix2));
        assertEquals("26", text(activity, R.id.runminusoverintosix3));
        set("runs", 140);
        set("balls", 100);
        // At 140 runs and 100 balls every mark has been passed. Each gap shows 0 rather than a
        // negative number such as 110 minus 140.
        for (int id : new int[] {R.id.sessionminusruns1, R.id.sessionminusruns2, R.id.sessionminusruns3,
                R.id.runminusoverintosix1, R.id.runminusoverintosix2, R.id.runminusoverintosix3}) {
            assertEquals("0", text(activity, id));
        }
    }

    @Test
    public void lastSessionMarkBeforeAnyRuns() {
        MatchDetail activity = start();
        set("session6", 130);
        assertEquals("130", text(activity, R.id.session_box6));
        // With no runs written yet, the gap is the mark itself, 130 minus 0.
        assertEquals("130", text(activity, R.id.sessionminusruns3));
    }

    @Test
    public void playersAndBowler() {
        MatchDetail activity = start();
        set("team1", "A. Verma");
        set("team2", "R. Iyer");
        set("player1run", 54);
        set("player2run", 21);
        set("player1Ball", 38);
        set("player2Ball", 17);
        set("currentlyPlaying", "North Stars");
        set("bowlerName", "K. Sen");
        set("bowlerBalls", 21);
        set("ballerRuns", 24);
        set("ballerWickets", 2);
        assertEquals("A. Verma", text(activity, R.id.player1));
        assertEquals("R. Iyer", text(activity, R.id.player2));
        assertEquals("54", text(activity, R.id.player1Run));
        assertEquals("21", text(activity, R.id.player2Run));
        assertEquals("38", text(activity, R.id.player1Ball));
        assertEquals("17", text(activity, R.id.player2Ball));
        assertEquals("North Stars", text(activity, R.id.currentlyPlaying));
        assertEquals("K. Sen", text(activity, R.id.bowlerName));
        // The bowler line is runs/wickets, two spaces, then overs, where 21 balls is 3.3.
        assertEquals("(24/2)  3.3", text(activity, R.id.bolwerBalls));
    }

    @Test
    public void emptyNamesShowPlaceholders() {
        MatchDetail activity = start();
        set("team1", "");
        set("team2", "");
        set("bowlerName", "");
        assertEquals("*", text(activity, R.id.player1));
        assertEquals("*", text(activity, R.id.player2));
        assertEquals("--", text(activity, R.id.bowlerName));
    }

    @Test
    public void matchMessages() {
        MatchDetail activity = start();
        set("matchName", "North vs South");
        set("messageBoxInfo", "Wicket");
        set("12oversNew", "1 0 4 W");
        set("commentPost", "Need 30 from 24");
        set("marketRateText", "Market rate");
        assertEquals("North vs South", text(activity, R.id.match_name));
        assertEquals("Wicket", text(activity, R.id.match_time));
        assertEquals("1 0 4 W", text(activity, R.id.last12balls));
        assertEquals("Need 30 from 24", text(activity, R.id.runs_needed));
        assertEquals("Market rate", text(activity, R.id.market_rate_text));
    }

    @Test
    public void messageRules() {
        MatchDetail activity = start();
        TextView message = activity.findViewById(R.id.match_time);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        set("12oversNew", "abcdef012345678901234567890123");
        // Only the last 24 characters of a long over string are kept, so the 30-character input
        // loses its first six.
        assertEquals("012345678901234567890123", text(activity, R.id.last12balls));
        set("messageBoxInfo", "Wicket");
        // Text sizes are compared in pixels via sp, to within 0.01: "Wicket" gets 30 sp and an
        // ordinary message gets 18 sp.
        assertEquals(sp(activity, 30), message.getTextSize(), 0.01f);
        // No vibration happens before the "vibrate" preference is set. Once it is true, the next
        // message vibrates for 30 ms.
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("vibrate", true).commit();
        set("messageBoxInfo", "Rain stops play");
        assertEquals(sp(activity, 18), message.getTextSize(), 0.01f);
        assertEquals(30, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void ratesAreShownAndSpoken() {
        MatchDetail activity = start();
        set("rate1New", 45);
        set("rate2New", 47);
        set("fav", "South Kings");
        assertEquals("45", text(activity, R.id.market_rate1));
        assertEquals("47", text(activity, R.id.market_rate2));
        assertEquals("South Kings", text(activity, R.id.tvFav));
        // The spoken text joins the two rates with three spaces.
        assertEquals("45   47", tts(activity).getLastSpokenText());
    }

    @Test
    public void ratesAreSpokenOnlyWithSpeechOnWhileVisible() {
        ActivityController<MatchDetail> controller = Robolectric.buildActivity(MatchDetail.class).setup();
        MatchDetail activity = controller.get();
        set("rate1New", 45);
        // With "speechnew" false, the rate change is shown but not spoken.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("speechnew", false).commit();
        set("rate2New", 47);
        assertNull(tts(activity).getLastSpokenText());
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("speechnew", true).commit();
        // A rate set while paused is displayed on resume but not spoken. The next change after
        // resume is spoken, and rate1 is still 45 from before.
        controller.pause();
        set("rate2New", 48);
        controller.resume();
        assertEquals("48", text(activity, R.id.market_rate2));
        assertNull(tts(activity).getLastSpokenText());
        set("rate2New", 49);
        assertEquals("45   49", tts(activity).getLastSpokenText());
    }

    @Test
    public void speechToggleFlipsThePreferenceAndLabel() {
        MatchDetail activity = start();
        TextView button = activity.findViewById(R.id.disablespeecbutton);
        // The label names the action the button will take, so it reads Disable while speech is on,
        // which is the state with no preference saved.
        assertEquals("Disable Speech", button.getText().toString());
        button.performClick();
        assertEquals("Enable Speech", button.getText().toString());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("speechnew", true));
        button.performClick();
        assertEquals("Disable Speech", button.getText().toString());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("speechnew", false));
    }

    @Test
    public void pauseHoldsValuesBackUntilResume() {
        ActivityController<MatchDetail> controller = Robolectric.buildActivity(MatchDetail.class).setup();
        MatchDetail activity = controller.get();
        set("wickets", 1);
        set("runs", 10);
        // Writes made while paused are held back, so the screen keeps 10/1; on resume it shows the
        // latest value, 30/1.
        controller.pause();
        set("runs", 20);
        set("runs", 30);
        assertEquals("10/1", text(activity, R.id.textruns));
        controller.resume();
        assertEquals("30/1", text(activity, R.id.textruns));
    }

    @Test
    public void destroyedScreenLetsGoOfItsReceiverAndListeners() {
        ActivityController<MatchDetail> old = Robolectric.buildActivity(MatchDetail.class).setup();
        set("wickets", 1);
        set("runs", 10);
        old.pause().stop().destroy();
        // After destroy, no NetworkChangeReceiver may stay registered with the application.
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(wrapper.broadcastReceiver instanceof MatchDetail.NetworkChangeReceiver);
        }
        MatchDetail current = start();
        set("runs", 20);
        assertEquals("20/1", text(current, R.id.textruns));
        // The destroyed screen keeps 10/1 after runs becomes 20, which shows its database
        // listeners stopped while the new screen's listeners still update.
        assertEquals("10/1", text(old.get(), R.id.textruns));
    }

    /**
     * Converts sp to pixels with the activity's display metrics, the unit that getTextSize
     * reports.
     */
    private static float sp(Context context, float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, context.getResources().getDisplayMetrics());
    }

    private static ShadowTextToSpeech tts(MatchDetail activity) {
        // Reads the activity's tts field directly, which this same-package class can see, and
        // wraps it in Robolectric's shadow.
        return shadowOf(activity.tts);
    }
}
