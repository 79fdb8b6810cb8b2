/*
 * All state here is static and shared by the whole process: getActivity and getContext give null
 * until setActivity has run, and onPause and onResume reach the listeners in the order they
 * registered.
 */
package com.pellalix.android;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the game's activity for the rest of the code and passes its pause and resume on to every
 * registered listener.
 */
public class ActivityManager {

    private static Activity activity = null;
    /**
     * Duplicates are kept, so a listener registered twice hears each event twice.
     */
    private static final List<DefaultActivityListener> listeners = new ArrayList<>();

    public static void setActivity(Activity currentActivity) {
        activity = currentActivity;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static Context getContext() {
        return activity;
    }

    public static void registerListener(DefaultActivityListener listener) {
        listeners.add(listener);
    }

    public static void onPause() {
        for (DefaultActivityListener listener : listeners) {
            listener.onPause();
        }
    }

    public static void onResume() {
        for (DefaultActivityListener listener : listeners) {
            listener.onResume();
        }
    }

}
