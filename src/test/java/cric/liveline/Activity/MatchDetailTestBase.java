/*
 * Gives each test a cleared RealtimeDatabase singleton, empty static app lists and its own HTTP
 * server for the app-list and registration paths, then points AppUtils at that server. Tests
 * change appListStatus or appListBody to shape the reply, and read appListRequests and
 * registeredNames to see what arrived. The static helpers write database values, advance the main
 * looper, flush background tasks and switch connectivity on or off.
 */
package cric.liveline.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.AppUtils;
import unnamed.RealtimeDatabase;

/** Starts MatchDetail as the app does, against a fresh database and a local app-list server. */
@RunWith(RobolectricTestRunner.class)
public abstract class MatchDetailTestBase {
    /**
     * Four entries in the server's snake_case format; the tests expect the first two in appList
     * and the last two in gridAppList.
     */
    static final String APP_LIST = "{\"data\":["
            + "{\"app_name\":\"A0\",\"app_link\":\"http://localhost/a0\",\"account_link\":\"acc\",\"app_icon\":\"i0\"},"
            + "{\"app_name\":\"A1\",\"app_link\":\"http://localhost/a1\",\"account_link\":\"acc\",\"app_icon\":\"i1\"},"
            + "{\"app_name\":\"A2\",\"app_link\":\"http://localhost/a2\",\"account_link\":\"acc\",\"app_icon\":\"i2\"},"
            + "{\"app_name\":\"A3\",\"app_link\":\"http://localhost/a3\",\"account_link\":\"acc\",\"app_icon\":\"i3\"}]}";

    HttpServer server;
    /**
     * These are volatile or copy-on-write because the server's handler threads use them while the
     * test thread also does.
     */
    volatile int appListStatus = 200;
    volatile String appListBody = APP_LIST;
    final List<String> appListRequests = new CopyOnWriteArrayList<>();
    final List<String> registeredNames = new CopyOnWriteArrayList<>();

    @Before
    public void startFresh() throws Exception {
        // Clears the private static instance field by reflection, so the previous test's database
        // object is no longer the one held there.
        Field instance = RealtimeDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The app lists are static on MatchDetail, so without this they would keep entries from an
        // earlier test.
        MatchDetail.appList.clear();
        MatchDetail.gridAppList.clear();
        // Port 0 lets the system pick a free port, which is read back below to build the base
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/applist", exchange -> {
            appListRequests.add(exchange.getRequestMethod());
            byte[] body = appListBody.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(appListStatus, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/register", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Strips the leading app_name= and URL-decodes the rest, so app_name=Live+Score is
            // recorded as Live Score.
            registeredNames.add(URLDecoder.decode(body.replaceFirst("^app_name=", ""), StandardCharsets.UTF_8));
            // A length of -1 sends the 200 status with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        String address = "http://127.0.0.1:" + server.getAddress().getPort();
        // This runs before any test calls start, so the screen's requests reach this server.
        AppUtils.APP_LIST_URL = address + "/applist";
        AppUtils.REGISTER_URL = address + "/register";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    MatchDetail start() {
        return Robolectric.buildActivity(MatchDetail.class).setup().get();
    }

    static void set(String path, Object value) {
        RealtimeDatabase.getInstance().getReference(path).setValue(value);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for every AsyncTask started so far, then runs what they posted to the main thread. */
    static void finishTasks() throws Exception {
        // SERIAL_EXECUTOR runs tasks one at a time in submission order, so once this empty barrier
        // finishes, every task queued there earlier has finished. The 10-second limit makes a hung
        // task fail with a timeout.
        FutureTask<Void> barrier = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(barrier);
        barrier.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting null as the active network makes AppUtils.isOnline return false.
        shadowOf(connectivity).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    static String text(MatchDetail activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
