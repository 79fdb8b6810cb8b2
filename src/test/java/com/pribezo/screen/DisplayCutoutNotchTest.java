/*
 * Checks the provider for makers not matched by name. With no cutout in the window insets there is
 * no notch and the info is empty; once a top cutout 80 px tall is pushed into the insets, both
 * calls report it.
 */
package com.pribezo.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.InsetsController;
import android.view.InsetsState;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DisplayCutoutNotchTest extends ScreenTestBase {

    @Test
    public void otherMakersReadTheCutoutFromTheWindowInsets() {
        Activity activity = start("Google", Surface.ROTATION_0);
        assertFalse(AlienScreenTools.getInstance().hasNotch(activity));
        assertEquals("", AlienScreenTools.getInstance().getNotchInfo(activity));

        InsetsController controller = activity.getWindow().getDecorView().getViewRootImpl().getInsetsController();
        InsetsState state = new InsetsState(controller.getState(), true);
        // Safe insets of 80 px at the top only, with the cutout's box on the top edge spanning x
        // 390 to 690.
        state.setDisplayCutout(new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(390, 0, 690, 80), null, null));
        controller.onStateChanged(state);
        // Runs the posted insets dispatch so the window sees the cutout before the next query.
        shadowOf(Looper.getMainLooper()).idle();

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        assertTrue(AlienScreenTools.getInstance().hasNotch(activity));
        // Read as safe area x 0, y 80, width, height minus 80, then the screen's width and height.
        assertEquals("0_80_" + dm.widthPixels + "_" + (dm.heightPixels - 80) + "_" + dm.widthPixels + "_" + dm.heightPixels,
                     AlienScreenTools.getInstance().getNotchInfo(activity));
    }

}
