/*
 * Drives the game's voice flow once (init, record, play and speech-to-text), then prints device
 * and notch details, so the callback order can be read off the console. The file ID from
 * onRecorderCallback is kept in a field and fed to the play and speech-to-text steps, so those
 * steps rely on the recording's result having been polled first.
 */
package com.pellalix.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pellalix.device.DeviceInfo;
import com.pribezo.screen.AlienScreenTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: launches MainActivity under Robolectric, then does the game's part and prints what
 * comes back. It asserts nothing. Run it with: mvn -B test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    /**
     * Set by onRecorderCallback during the wait after stopRecorder, and read by the play and
     * speech-to-text steps after it.
     */
    private String recordedFileID = "";

    @Test
    public void run() throws Exception {
        // Android's log, where AudioGvoice writes when AudioGvoice_isDebug is true.
        ShadowLog.stream = System.out;
        // setup runs create, start and resume, so MainActivity has given ActivityManager its
        // activity before any AudioGvoice call.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AudioGvoice.setListener(new AudioGvoiceListener() {
            public void onInitCallback(boolean result, String msg) {
                System.out.println("onInitCallback: " + result + " " + msg);
            }

            public void onErrorCallback(String errCode, String errMsg) {
                System.out.println("onErrorCallback: " + errCode + " " + errMsg);
            }

            public void onRecorderCallback(String fileID, String text) {
                System.out.println("onRecorderCallback: " + fileID + " " + text);
                recordedFileID = fileID;
            }

            public void onSpeechToTextCallback(String fileID, String text) {
                System.out.println("onSpeechToTextCallback: " + fileID + " " + text);
            }

            public void onPlayerCallback() {
                System.out.println("onPlayerCallback");
            }
        });

        AudioGvoice.initGvoice("app", "key", "player1", "", 0);
        waitForResults();
        // The stand-in microphone hears this phrase.
        System.setProperty("gvoice.speech", System.getProperty("gvoice.speech", "今晚八点集合"));
        AudioGvoice.startRecorder();
        // About 300 ms of recording, which the engine pads with roughly 300 × 16 = 4800 bytes of
        // silence.
        Thread.sleep(300);
        AudioGvoice.stopRecorder();
        waitForResults();
        AudioGvoice.startPlay(recordedFileID);
        waitForResults();
        AudioGvoice.voiceToText(recordedFileID);
        waitForResults();

        DeviceInfo info = DeviceInfo.getInstance();
        System.out.println("appName: " + info.appName + ", bundleId: " + info.bundleId + ", versionName: "
                           + info.versionName + ", versionCode: " + info.versionCode + ", versionText: "
                           + info.versionText + ", phoneNumber: " + info.phoneNumber);
        System.out.println("isRooted: " + info.isRooted());
        List<String> launchers = new ArrayList<>();
        // The call fills launchers before the list is printed, since the concatenation evaluates
        // left to right.
        System.out.println("getLauncherPackages: " + info.getLauncherPackages(activity, launchers) + " " + launchers);

        System.out.println("hasNotch: " + AlienScreenTools.getInstance().hasNotch(activity));
        System.out.println("getNotchInfo: \"" + AlienScreenTools.getInstance().getNotchInfo(activity) + "\"");
    }

    /** The engine's timer posts Poll to the main looper every 500 ms. */
    private void waitForResults() throws InterruptedException {
        // 700 ms outlasts one 500 ms period, so at least one Poll has been posted; idle then runs
        // it on this thread.
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
    }

}
