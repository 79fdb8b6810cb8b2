/*
 * With ro.miui.notch at 1 and ROTATION_90 (angle 270), the notch is found on the left edge. The
 * safe area loses the status bar height there, both as its x offset and from its width.
 */
package com.pribezo.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class MiuiNotchTest extends ScreenTestBase {

    @Test
    public void theStatusBarOnTheLeftWhenTurnedTwoSeventy() {
        ShadowSystemProperties.override("ro.miui.notch", "1");
        Activity activity = start("Xiaomi", Surface.ROTATION_90);
        assertTrue(AlienScreenTools.getInstance().hasNotch(activity));
        int statusBar = AlienScreenTools.getInstance().getStatusBarHeight(activity);
        assertTrue(statusBar > 0);
        assertEquals(sideInfo(activity, statusBar, statusBar), AlienScreenTools.getInstance().getNotchInfo(activity));
    }

}
