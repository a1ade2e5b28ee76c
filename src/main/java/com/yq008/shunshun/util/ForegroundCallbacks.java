package com.yq008.shunshun.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners when the app as a whole comes to the foreground or goes to the background. It
 * follows the activities' resume/pause; the app counts as gone to the background when no activity
 * has resumed within CHECK_DELAY of the last pause (so moving between screens is not a switch).
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {
    public static final long CHECK_DELAY = 500;

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private static ForegroundCallbacks instance;

    private Application app;
    private boolean foreground = false;
    private boolean paused = true;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (foreground && paused) {
                foreground = false;
                for (Listener l : listeners) if (!finishing(l)) l.onBecameBackground();
            }
        }
    };

    /** The Application's instance; the first call for an Application registers one with it. */
    public static synchronized ForegroundCallbacks get(Context context) {
        Application app = (Application) context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new ForegroundCallbacks();
            instance.app = app;
            app.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /** A finished screen that is not yet destroyed no longer takes part. */
    private static boolean finishing(Listener l) {
        return l instanceof Activity && ((Activity) l).isFinishing();
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        boolean wasBackground = !foreground;
        foreground = true;
        handler.removeCallbacks(check);
        if (wasBackground) {
            for (Listener l : listeners) if (!finishing(l)) l.onBecameForeground();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        handler.removeCallbacks(check);
        handler.postDelayed(check, CHECK_DELAY);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
