/*
 * Reads assets/config.properties on the first lookup and keeps it for the process; later lookups
 * never reread the file.
 */
package com.pellalix.channel;

import android.util.Log;

import com.pellalix.android.ActivityManager;

import java.io.InputStream;
import java.util.Properties;

/**
 * The app's settings, from the shipped assets/config.properties, read once.
 */
public class ConfigHelper {

    private static Properties config = null;

    /**
     * The key's value, or "" when the settings have none.
     */
    public static String getConfig(String key) {
        if (config == null) {
            config = new Properties();
            // Needs an activity in ActivityManager first, else getContext is null and the load
            // fails; config is already set by then, so a failed load is never retried.
            try (InputStream in = ActivityManager.getContext().getAssets().open("config.properties")) {
                config.load(in);
            } catch (Exception e) {
                Log.e("ConfigHelper", "config.properties: " + e);
            }
        }
        return config.getProperty(key, "");
    }

}
