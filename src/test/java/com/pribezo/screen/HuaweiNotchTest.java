/*
 * With a HUAWEI notch of 300 by 80 px and ROTATION_270 (angle 90), the notch is on the right edge,
 * so the safe area keeps x 0 and is 80 px narrower.
 */
package com.pribezo.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class HuaweiNotchTest extends ScreenTestBase {

    @Test
    @Config(qualifiers = "land")
    public void aNotchOnTheRightWhenTurnedNinety() {
        System.setProperty("huawei.notch.size", "300,80");
        Activity activity = start("HUAWEI", Surface.ROTATION_270);
        assertTrue(AlienScreenTools.getInstance().hasNotch(activity));
        assertEquals(sideInfo(activity, 0, 80), AlienScreenTools.getInstance().getNotchInfo(activity));
    }

}
