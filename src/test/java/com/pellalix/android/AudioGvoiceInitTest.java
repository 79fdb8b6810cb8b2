/*
 * Checks initGvoice through the listener: missing app details fail at once, and a complete init
 * succeeds only when the poll delivers the message key. A later init for another player then
 * succeeds with no poll.
 */
package com.pellalix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AudioGvoiceInitTest extends VoiceTestBase {

    @Test
    public void initSucceedsOnceThePollDeliversTheKeyAndAtOnceForAnotherPlayer() throws Exception {
        AudioGvoice.initGvoice("", "key", "player1", "", 0);
        assertEquals(1, calls.size());
        assertTrue(calls.get(0).startsWith("init false"));

        calls.clear();
        AudioGvoice.initGvoice("app", "key", "player1", "", 0);
        // Nothing yet: success waits for the engine's key result, which only Poll hands over.
        assertTrue(calls.isEmpty());
        poll();
        assertEquals(Arrays.asList("init true 成功"), calls);

        calls.clear();
        AudioGvoice.initGvoice("app", "key", "player2", "", 0);
        assertEquals(Arrays.asList("init true 成功"), calls);
    }

    @Test
    public void debugLoggingFollowsTheShippedConfig() {
        // Passes only while the shipped config enables debug output, which logs writes under the
        // AudioGvoice tag.
        AudioGvoice.logs("hello");
        assertTrue(ShadowLog.getLogsForTag("AudioGvoice").stream().anyMatch(log -> log.msg.equals("hello")));
    }

}
