/*
 * Both bodies are empty no-ops, so a plain instance ignores every event.
 */
package com.pellalix.android;

/**
 * Activity events that ActivityManager passes on; a listener overrides those it needs.
 */
public class DefaultActivityListener {

    public void onPause() {
    }

    public void onResume() {
    }

}
