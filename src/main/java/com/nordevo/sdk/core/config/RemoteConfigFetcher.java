/*
 * Each public getter names one config and hands it to fetch, which downloads resource URL plus
 * name plus ".json" on a new thread, so callers return at once. The body and the matching server_
 * flag are written together into the LocalStatStore preferences. Fetches for different names run
 * in parallel and write different keys.
 */
package com.nordevo.sdk.core.config;

import android.content.Context;
import android.util.Log;

import com.nordevo.sdk.R;
import com.nordevo.sdk.core.stat.LocalStatStore;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the configs from the server named by the string resource config_server_url. A body
 * answered with 200 is stored under the config's name and its server_ flag is set; on any failure
 * the flag stays false, so the next launch fetches again.
 */
public class RemoteConfigFetcher {

    public static void getAdConfig(Context context) {
        fetch(context, "ad_config");
    }

    public static void getPopupConfig(Context context) {
        fetch(context, "popup_config");
    }

    public static void getCpmConfig(Context context) {
        fetch(context, "cpm_config");
    }

    private static void fetch(Context context, final String name) {
        // The application context keeps the worker thread from holding an activity.
        final Context appContext = context.getApplicationContext();
        // For "ad_config" this is the config_server_url value followed directly by
        // "ad_config.json", so that value must end with its own separator.
        final String url = appContext.getString(R.string.config_server_url) + name + ".json";
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Ten seconds each to connect and to read, so a stalled server ends the thread
                    // in bounded time.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    try {
                        // Any status other than 200, even a redirect or 304, counts as failure and
                        // stores nothing; the finally block still disconnects.
                        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            return;
                        }
                        InputStream in = connection.getInputStream();
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        // Reads 4096-byte chunks until read returns -1, copying only the n bytes
                        // each read filled.
                        byte[] buffer = new byte[4096];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            body.write(buffer, 0, n);
                        }
                        // Body and flag go in one commit, so the flag is never set without its
                        // body; commit blocks, but only this worker thread.
                        LocalStatStore.getLocalStatShared(appContext).edit()
                                .putString(name, body.toString("UTF-8"))
                                .putBoolean("server_" + name, true)
                                .commit();
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    // Every exception stops here with the URL logged, so no caller ever learns of
                    // a failure.
                    Log.w("RemoteConfigFetcher", "fetching " + url + " failed", e);
                }
            }
        }).start();
    }
}
