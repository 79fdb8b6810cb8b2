/*
 * start sets the maker and the display rotation around a new MainActivity, and sideInfo builds the
 * expected info for a notch on a side edge.
 */
package com.pribezo.screen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.pellalix.android.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;

/**
 * The provider is chosen once for the process, so each maker's test class runs in a JVM of its
 * own.
 */
public abstract class ScreenTestBase {

    protected Activity start(String maker, int rotation) {
        // Must precede the first AlienScreenTools query, since the maker is read only when the
        // provider is first chosen.
        ShadowBuild.setManufacturer(maker);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(rotation);
        return activity;
    }

    /** The info for a notch that takes cut pixels off the left (left == cut) or right edge. */
    protected String sideInfo(Activity activity, int left, int cut) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Example: width 1920, height 1080, left 0 and cut 80 give "0_0_1840_1080_1920_1080".
        return left + "_0_" + (dm.widthPixels - cut) + "_" + dm.heightPixels + "_" + dm.widthPixels + "_"
               + dm.heightPixels;
    }

}
