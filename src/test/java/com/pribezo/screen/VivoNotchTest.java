/*
 * With vivo.features at 32 and ROTATION_90 (angle 270), hasNotch must stay true on a second call,
 * and a notch of 27 dp in pixels is taken off the left edge.
 */
package com.pribezo.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VivoNotchTest extends ScreenTestBase {

    @Test
    public void theNotchIsFoundOnEveryCall() {
        System.setProperty("vivo.features", "32");
        Activity activity = start("vivo", Surface.ROTATION_90);
        assertTrue(AlienScreenTools.getInstance().hasNotch(activity));
        assertTrue(AlienScreenTools.getInstance().hasNotch(activity));
        // At density 2.0, 27 dp gives 54 px; the cast drops any fraction.
        int high = (int) (27 * activity.getResources().getDisplayMetrics().density);
        assertEquals(sideInfo(activity, high, high), AlienScreenTools.getInstance().getNotchInfo(activity));
    }

}
