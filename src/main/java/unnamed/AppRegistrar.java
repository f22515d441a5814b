/*
 * Posts one form field, app_name, to AppUtils.REGISTER_URL on the task's background thread. It
 * ignores the reply and any exception, so a caller learns nothing of success.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Sends the app name to the registration server once, in the background; a failure is dropped. */
public class AppRegistrar extends AsyncTask<String, Void, Void> {
    public AppRegistrar(Context context) {
    }

    @Override
    protected Void doInBackground(String... appName) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(AppUtils.REGISTER_URL).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                // Only the first argument is sent, URL-encoded as UTF-8; for example "Live Score"
                // becomes app_name=Live+Score.
                out.write(("app_name=" + URLEncoder.encode(appName[0], "UTF-8")).getBytes("UTF-8"));
            }
            // Reading the status makes the request go out and waits for the reply; the value
            // itself is not used.
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
        }
        return null;
    }
}
