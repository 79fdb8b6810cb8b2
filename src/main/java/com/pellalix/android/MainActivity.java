/*
 * Gives ActivityManager the running activity from onCreate onward, so code that needs a Context
 * works once onCreate has run, and forwards pause and resume after the platform's own handling.
 */
package com.pellalix.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * The start: hands the activity and its pause and resume to ActivityManager.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.setActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityManager.onResume();
    }

}
