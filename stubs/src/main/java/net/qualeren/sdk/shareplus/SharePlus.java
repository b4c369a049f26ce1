/*
 * Stand-in for the recording SDK's recorder (net.qualeren.sdk.shareplus.SharePlus), which cannot be
 * had here. It keeps the recording state as the real one does (start, pause, resume, stop, the video
 * file and its recorded length without the pauses) and calls the listeners on the main thread; the
 * video file is created empty, since nothing is captured. A screenshot is the attached activity's
 * view drawn into a PNG file. The store, club, welfare, toolbar, share and playback screens only log.
 */
package net.qualeren.sdk.shareplus;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import net.qualeren.sdk.Invoker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SharePlus {
    private static final String TAG = "SharePlus";
    /** onError codes and startRecord results. */
    private static final int OK = 0;
    private static final int NOT_READY = 1;
    private static final int RECORDING = 2;
    private static final int IO_ERROR = 3;
    private static final int VIDEO = 0;
    private static SharePlus instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private int quality = SharePlusInterface.SP_STANDARD_VIDEO_QUALITY;
    private boolean recording;
    private boolean paused;
    private long startedAt;
    private long recordedMs;
    private String videoPath;
    private int orientation;
    private String gameName;
    private SharePlusInterface.OnStartListener onStart;
    private SharePlusInterface.OnStopListener onStop;
    private SharePlusInterface.OnPauseListener onPause;
    private SharePlusInterface.OnResumeListener onResume;
    private SharePlusInterface.OnErrorListener onError;
    private SharePlusInterface.OnScreenshotListener onScreenshot;

    public static synchronized SharePlus getInstance() {
        if (instance == null) {
            instance = new SharePlus();
        }
        return instance;
    }

    public boolean isEnabled() {
        return Invoker.isInitialized();
    }

    public synchronized void setVideoQuality(int quality) {
        this.quality = Math.max(SharePlusInterface.SP_FLUENCY_VIDEO_QUALITY, Math.min(SharePlusInterface.SP_SUPER_VIDEO_QUALITY, quality));
    }

    public synchronized String getVideoPath() {
        return videoPath;
    }

    public synchronized long getVideoTimesMs() {
        return recordedMs + (recording && !paused ? SystemClock.elapsedRealtime() - startedAt : 0);
    }

    public synchronized int startRecord() {
        Activity activity = Invoker.getActivity();
        int result = activity == null ? NOT_READY : recording ? RECORDING : OK;
        if (result == OK) {
            File video = new File(new File(activity.getFilesDir(), "shareplus"), "video-" + System.currentTimeMillis() + ".mp4");
            try {
                video.getParentFile().mkdirs();
                video.createNewFile();
            } catch (IOException e) {
                result = IO_ERROR;
            }
            if (result == OK) {
                videoPath = video.getPath();
                orientation = activity.getResources().getConfiguration().orientation;
                gameName = String.valueOf(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
                recording = true;
                paused = false;
                recordedMs = 0;
                startedAt = SystemClock.elapsedRealtime();
                Log.d(TAG, "recording " + videoPath + " at quality " + quality);
                final SharePlusInterface.OnStartListener l = onStart;
                final int o = orientation;
                final String name = gameName;
                post(l == null ? null : () -> l.onStart(VIDEO, o, name));
                return OK;
            }
        }
        error(result);
        return result;
    }

    public synchronized void stopRecord() {
        if (!recording) {
            return;
        }
        recordedMs = getVideoTimesMs();
        recording = false;
        paused = false;
        Log.d(TAG, "stopped " + videoPath + " after " + recordedMs + " ms");
        final SharePlusInterface.OnStopListener l = onStop;
        final int o = orientation;
        final String name = gameName;
        post(l == null ? null : () -> l.onStop(VIDEO, o, name));
    }

    public synchronized void pauseRecord() {
        if (recording && !paused) {
            recordedMs = getVideoTimesMs();
            paused = true;
            final SharePlusInterface.OnPauseListener l = onPause;
            post(l == null ? null : l::onPause);
        }
    }

    public synchronized void resumeRecord() {
        if (recording && paused) {
            paused = false;
            startedAt = SystemClock.elapsedRealtime();
            final SharePlusInterface.OnResumeListener l = onResume;
            post(l == null ? null : l::onResume);
        }
    }

    public void showVideoStore() {
        Log.d(TAG, "video store");
    }

    public void showToolbar() {
        Log.d(TAG, "toolbar shown");
    }

    public void hideToolbar() {
        Log.d(TAG, "toolbar hidden");
    }

    public void takeScreenshot() {
        final Activity activity = Invoker.getActivity();
        if (activity == null) {
            error(NOT_READY);
            return;
        }
        activity.runOnUiThread(() -> {
            View view = activity.getWindow().getDecorView();
            File file = new File(new File(activity.getFilesDir(), "shareplus"), "shot-" + System.currentTimeMillis() + ".png");
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                error(IO_ERROR);
                return;
            }
            SharePlusInterface.OnScreenshotListener l;
            synchronized (this) {
                l = onScreenshot;
            }
            if (l != null) {
                l.onScreenshot(file.getPath());
            }
        });
    }

    public synchronized void deleteVideo(String path) {
        if (path != null && new File(path).delete() && path.equals(videoPath) && !recording) {
            videoPath = null;
            recordedMs = 0;
        }
    }

    public void fastShare(String path) {
        Log.d(TAG, "share " + path);
    }

    public void playback(String path) {
        Log.d(TAG, "playback " + path);
    }

    public void showPlayerClub() {
        Log.d(TAG, "player club");
    }

    public void showWelfareCenter() {
        Log.d(TAG, "welfare center");
    }

    public synchronized void setOnStartListener(SharePlusInterface.OnStartListener l) {
        onStart = l;
    }

    public synchronized void setOnStopListener(SharePlusInterface.OnStopListener l) {
        onStop = l;
    }

    public synchronized void setOnPauseListener(SharePlusInterface.OnPauseListener l) {
        onPause = l;
    }

    public synchronized void setOnResumeListener(SharePlusInterface.OnResumeListener l) {
        onResume = l;
    }

    public synchronized void setOnErrorListener(SharePlusInterface.OnErrorListener l) {
        onError = l;
    }

    public synchronized void setOnScreenshotListener(SharePlusInterface.OnScreenshotListener l) {
        onScreenshot = l;
    }

    private synchronized void error(final int code) {
        Log.w(TAG, "error " + code);
        final SharePlusInterface.OnErrorListener l = onError;
        post(l == null ? null : () -> l.onError(code));
    }

    private void post(Runnable call) {
        if (call != null) {
            main.post(call);
        }
    }
}
