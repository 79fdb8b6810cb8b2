/*
 * Without init, each of six AudioGvoice calls must give exactly one not-initialized error through
 * the listener, and startRecorder2 must also return false.
 */
package com.pellalix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AudioGvoiceUninitializedTest extends VoiceTestBase {

    @Test
    public void everyCallBeforeInitReportsNotInitialized() {
        // Granted first so startRecorder2 fails for lack of init, not for lack of the permission.
        shadowOf(controller.get().getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AudioGvoice.startRecorder();
        assertFalse(AudioGvoice.startRecorder2());
        AudioGvoice.stopRecorder();
        AudioGvoice.startPlay("file");
        AudioGvoice.stopPlay();
        AudioGvoice.voiceToText("file");
        assertEquals(Collections.nCopies(6, "error -1 未初始化或者初始化出错"), calls);
    }

}
