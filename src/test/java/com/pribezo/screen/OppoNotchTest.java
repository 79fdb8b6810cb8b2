/*
 * With the OPPO screen feature on and ROTATION_270 (angle 90), the notch is reported on the right
 * edge as a fixed 80 px taken off the safe width.
 */
package com.pribezo.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OppoNotchTest extends ScreenTestBase {

    @Test
    public void aFixedNotchPlacedByTheTurn() {
        Activity activity = start("OPPO", Surface.ROTATION_270);
        shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertTrue(AlienScreenTools.getInstance().hasNotch(activity));
        assertEquals(sideInfo(activity, 0, 80), AlienScreenTools.getInstance().getNotchInfo(activity));
    }

}
