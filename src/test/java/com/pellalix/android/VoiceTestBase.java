/*
 * Each test gets a freshly started MainActivity and a new listener that turns every callback into
 * one string in calls, such as "error -1 msg" or "recorder id text", so tests compare plain
 * strings. The helpers init and record move AudioGvoice on and then clear calls, so a test sees
 * only the callbacks of its own later steps.
 */
package com.pellalix.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts MainActivity and hands AudioGvoice a listener, as the game does; each callback is kept
 * as one line in calls. AudioGvoice is one instance for the process, so each test class runs in a
 * JVM of its own.
 */
public abstract class VoiceTestBase {

    /**
     * Callbacks run either inside the AudioGvoice call or during looper idle, both on the test
     * thread, so a plain ArrayList is enough.
     */
    protected final List<String> calls = new ArrayList<>();
    protected ActivityController<MainActivity> controller;

    @Before
    public void startGame() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        AudioGvoice.setListener(new AudioGvoiceListener() {
            public void onInitCallback(boolean result, String msg) {
                calls.add("init " + result + " " + msg);
            }

            public void onErrorCallback(String errCode, String errMsg) {
                calls.add("error " + errCode + " " + errMsg);
            }

            public void onRecorderCallback(String fileID, String text) {
                calls.add("recorder " + fileID + " " + text);
            }

            public void onSpeechToTextCallback(String fileID, String text) {
                calls.add("text " + fileID + " " + text);
            }

            public void onPlayerCallback() {
                calls.add("played");
            }
        });
    }

    /** Waits for the engine's timer to post Poll, then runs it on the main looper. */
    protected void poll() throws InterruptedException {
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void init() throws InterruptedException {
        AudioGvoice.initGvoice("app", "key", "player1", "", 0);
        poll();
        // Drops the init success line so the test starts from an empty list.
        calls.clear();
    }

    /** Records the phrase for 100 ms and returns the message's file ID. */
    protected String record(String phrase) throws InterruptedException {
        System.setProperty("gvoice.speech", phrase);
        AudioGvoice.startRecorder();
        Thread.sleep(100);
        AudioGvoice.stopRecorder();
        poll();
        // The last callback, "recorder <fileID> <text>", gives the ID as its second field.
        String fileID = calls.get(calls.size() - 1).split(" ")[1];
        calls.clear();
        return fileID;
    }

}
