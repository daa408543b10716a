package com.selnofen;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The base activities report every lifecycle callback here. From the starts and stops it tells the
 * AppStateListeners when the app comes to the front and when it goes to the back. No part of the
 * app listens to the other callbacks.
 */
public class BaseApplication extends Application {

    public interface AppStateListener {

        void onApplicationEnterForeground(Application application);

        void onApplicationEnterBackground(Application application);
    }

    private final List<AppStateListener> appStateListeners = new CopyOnWriteArrayList<>();

    private int startedCount = 0;

    private boolean appInForeground = false;

    /**
     * The activity started last, which is the one in front.
     */
    private WeakReference<Activity> frontActivity;

    public void addAppStateListener(AppStateListener listener) {
        if (listener != null && !appStateListeners.contains(listener)) {
            appStateListeners.add(listener);
        }
    }

    public void removeAppStateListener(AppStateListener listener) {
        appStateListeners.remove(listener);
    }

    public void setAppInForeground(boolean appInForeground) {
        this.appInForeground = appInForeground;
    }

    /**
     * True when the given activity is the one in front, so when the app comes back to the front it
     * is the one that brought it back.
     */
    public boolean isFrontActivity(Activity activity) {
        return frontActivity != null && frontActivity.get() == activity;
    }

    public void dispatchActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void dispatchActivityStarted(Activity activity) {
        frontActivity = new WeakReference<>(activity);
        startedCount++;
        if (!appInForeground) {
            appInForeground = true;
            for (AppStateListener listener : appStateListeners) {
                listener.onApplicationEnterForeground(this);
            }
        }
    }

    public void dispatchActivityResumed(Activity activity) {
        frontActivity = new WeakReference<>(activity);
    }

    public void dispatchActivityPaused(Activity activity) {
    }

    /**
     * A stop during a configuration change is followed by a new start at once, so it does not send
     * the app to the back.
     */
    public void dispatchActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0 && appInForeground && !activity.isChangingConfigurations()) {
            appInForeground = false;
            for (AppStateListener listener : appStateListeners) {
                listener.onApplicationEnterBackground(this);
            }
        }
    }

    public void dispatchActivityDestroyed(Activity activity) {
        if (frontActivity != null && frontActivity.get() == activity) {
            frontActivity = null;
        }
    }

    public void dispatchActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void dispatchUserInteraction(Activity activity) {
    }

    public void dispatchUserLeaveHint(Activity activity) {
    }

    public void dispatchContentChanged(Activity activity) {
    }
}
