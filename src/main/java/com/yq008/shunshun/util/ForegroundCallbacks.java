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

    private boolean foreground = false;
    private boolean paused = true;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (foreground && paused) {
                foreground = false;
                for (Listener l : listeners) l.onBecameBackground();
            }
        }
    };

    /** The app's instance; the first call registers it with the Application. */
    public static synchronized ForegroundCallbacks get(Context context) {
        if (instance == null) {
            instance = new ForegroundCallbacks();
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(instance);
        }
        return instance;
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
            for (Listener l : listeners) l.onBecameForeground();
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
