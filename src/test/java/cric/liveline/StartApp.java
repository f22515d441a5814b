/*
 * Seeds the in-memory realtime database from a JSON file, launches MatchDetail under Robolectric
 * and lets its main looper run, then prints the text of every TextView that has an id and saves a
 * PNG of the window. The data is written before the activity is built, so the activity and the
 * test share one store through RealtimeDatabase.getInstance().
 */
package cric.liveline;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cric.liveline.Activity.MatchDetail;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Iterator;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.RealtimeDatabase;

/**
 * The app's start: Robolectric hosts MatchDetail, fed with stubs/match.json through the realtime
 * database's replacement. Run on request only: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // Each top-level key of the JSON object is taken as a database path, and its value is
        // stored unchanged, nested objects included.
        JSONObject match = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/match.json")), "UTF-8"));
        for (Iterator<String> paths = match.keys(); paths.hasNext(); ) {
            String path = paths.next();
            RealtimeDatabase.getInstance().getReference(path).setValue(match.get(path));
        }
        MatchDetail activity = Robolectric.buildActivity(MatchDetail.class).setup().get();
        // This runs the tasks posted to the main looper, delayed ones included, that fall due
        // within two simulated seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View window = activity.getWindow().getDecorView();
        print(window);
        // The window's size comes from the 360x640dp mdpi qualifiers. createBitmap throws if setup
        // left the width or height at zero.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The target folder must already exist. PNG is lossless, so the quality value of 100 has
        // no effect.
        try (FileOutputStream out = new FileOutputStream("target/match_detail.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/match_detail.png");
    }

    /**
     * Walks the tree depth-first in child order. Names come from resource entries, so a view id
     * that was not defined in resources would make getResourceEntryName throw.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.getId() != View.NO_ID) {
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
