/*
 * Checks SystemProperties.get: a value set through Robolectric's property shadow comes back
 * without its surrounding spaces, and an unset or null key gives an empty string rather than null.
 */
package com.pribezo.screen;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class SystemPropertiesTest {

    @Test
    public void valuesComeBackTrimmedAndMissingOnesEmpty() {
        ShadowSystemProperties.override("ro.test.notch", "  1 ");
        assertEquals("1", SystemProperties.getInstance().get("ro.test.notch"));
        assertEquals("", SystemProperties.getInstance().get("ro.test.missing"));
        assertEquals("", SystemProperties.getInstance().get(null));
    }

}
