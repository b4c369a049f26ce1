/*
 * Stand-in for the video-ad SDK (com.zalbevo.video), whose classes beside InterstitialAd cannot be had here: runs the SDK's network work on one worker thread, against the ad server (the stand-in server
 * answers http://ads.example).
 */
package com.zalbevo.video;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class TaskExecutor {
    private static final String SERVER = "http://ads.example";
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "video-ad");
        thread.setDaemon(true);
        return thread;
    });

    static void execute(Runnable task) {
        WORKER.execute(task);
    }

    /** Fetches the ad list of a placement and hands it to the callback, on the worker thread. */
    static void requestAdInfo(final Context context, final String appId, final String placementId, final String trackId,
            final AdInfoCallback callback) {
        execute(() -> {
            PreferenceHelper.putString(context, placementId + "_interstitial_request_time", String.valueOf(System.currentTimeMillis()));
            try {
                callback.onSuccess(get("/videoad/list?app_id=" + encode(appId) + "&placement_id=" + encode(placementId) + "&track_id=" + encode(trackId)));
            } catch (IOException e) {
                callback.onFailure(String.valueOf(e));
            }
        });
    }

    static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    static String get(String path) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        fetch(path, body);
        return body.toString(StandardCharsets.UTF_8);
    }

    /** Downloads a server path into a file; the file appears only once it is complete. */
    static void download(String path, File file) throws IOException {
        File part = new File(file.getPath() + ".part");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(part)) {
            fetch(path, out);
        }
        if (!part.renameTo(file)) {
            throw new IOException("cannot write " + file);
        }
    }

    private static void fetch(String path, OutputStream out) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVER + path).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + path);
            }
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(out);
            }
        } finally {
            connection.disconnect();
        }
    }
}
