/*
 * Covers the message path after init: playing a recorded file ID, downloading an unknown one,
 * speech-to-text, and results held back while the activity is paused. Each step calls AudioGvoice,
 * then poll so queued results reach the listener.
 */
package com.pellalix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AudioGvoiceMessageTest extends VoiceTestBase {

    @Test
    public void startPlayDownloadsAMessageThenPlaysItsLocalCopy() throws Exception {
        init();
        String fileID = record("跟我来");
        // The first play of an ID has no local copy yet, so a download comes before the played
        // callback.
        AudioGvoice.startPlay(fileID);
        poll();
        assertEquals(Arrays.asList("played"), calls);

        // The local copy plays at once, so there is a playback to stop.
        calls.clear();
        AudioGvoice.startPlay(fileID);
        // Stopped before any poll, so the queued played result is dropped and nothing arrives.
        AudioGvoice.stopPlay();
        poll();
        assertTrue(calls.isEmpty());
        // Nothing plays now, so this second stop reports an error at once.
        AudioGvoice.stopPlay();
        assertTrue(calls.get(0).startsWith("error -1 未能成功停止播放"));
    }

    @Test
    public void aFailedDownloadReportsAnErrorAndLeavesNoFile() throws Exception {
        init();
        AudioGvoice.startPlay("unknown");
        poll();
        assertEquals(1, calls.size());
        assertTrue(calls.get(0).startsWith("error -1 DownloadFile 失败"));
        // The failed download must leave no file at the ID's download path.
        assertFalse(new File(AudioGvoice.getInstence().getDownPath("unknown")).exists());
    }

    @Test
    public void voiceToTextGivesTheMessagesText() throws Exception {
        init();
        String fileID = record("撤退");
        AudioGvoice.voiceToText(fileID);
        poll();
        assertEquals(Arrays.asList("text " + fileID + " 撤退"), calls);

        calls.clear();
        AudioGvoice.voiceToText("");
        assertEquals(Arrays.asList("error -1 fileID 为空"), calls);
    }

    @Test
    public void resultsWaitWhileTheActivityIsPaused() throws Exception {
        init();
        controller.pause();
        // This poll while paused delivers nothing; the one after resume delivers the
        // speech-to-text error.
        AudioGvoice.voiceToText("unknown");
        poll();
        assertTrue(calls.isEmpty());
        controller.resume();
        poll();
        assertEquals(1, calls.size());
        assertTrue(calls.get(0).startsWith("error -1 OnSpeechToText 遇到错误"));
    }

}
