/*
 * Checks recording: a start and stop yields one recorder callback with a non-empty file ID and the
 * phrase heard. startRecorder2 first asks for RECORD_AUDIO and returns false, and it starts only
 * once the permission is granted.
 */
package com.pellalix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioGvoiceRecordTest extends VoiceTestBase {

    @Test
    public void aRecordingComesBackWithItsFileIdAndText() throws Exception {
        init();
        // The engine writes this property's text into the recording, so it comes back as the
        // message's text.
        System.setProperty("gvoice.speech", "集合进攻");
        AudioGvoice.startRecorder();
        AudioGvoice.stopRecorder();
        poll();
        assertEquals(1, calls.size());
        // The line is "recorder <fileID> <text>", so a phrase without spaces splits into exactly
        // three parts.
        String[] result = calls.get(0).split(" ");
        assertEquals("recorder", result[0]);
        assertFalse(result[1].isEmpty());
        assertEquals("集合进攻", result[2]);
    }

    @Test
    public void startRecorder2AsksForTheMicrophoneFirst() throws Exception {
        init();
        assertFalse(AudioGvoice.startRecorder2());
        assertEquals(Manifest.permission.RECORD_AUDIO,
                     shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(calls.isEmpty());

        shadowOf(controller.get().getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(AudioGvoice.startRecorder2());
        AudioGvoice.stopRecorder();
        poll();
        assertTrue(calls.get(0).startsWith("recorder "));
    }

}
