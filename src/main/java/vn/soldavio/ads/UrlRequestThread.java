/*
 * Background thread that sends one GET to its URL and reads the response code without using it.
 * Failures are printed and never rethrown, and any opened connection is disconnected.
 */
package vn.soldavio.ads;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Thread that sends a GET request to a URL in the background
 * and reads the response code.
 */
public final class UrlRequestThread extends Thread {
    public UrlRequestThread(String url) {
        this.url = url;
    }

    final String url;

    @Override
    public final void run() {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(this.url);
            // setFollowRedirects is static, so it sets the default for every HttpURLConnection
            // created later in the process.
            HttpURLConnection.setFollowRedirects(true);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            // Asks the server not to keep the connection open after this single request.
            connection.setRequestProperty("Connection", "close");
            connection.setRequestMethod("GET");
            // getResponseCode sends the request and waits for the status line; no read timeout is
            // set and the body is never read.
            int code = connection
                    .getResponseCode();
            //Log
            String shouldOverride = "code " + code;
            DebugLog.checkDebugEnabledQuiet();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e2) {
                }
            }
        }
    }
}
