/*
 * Stand-in for the GVoice SDK's engine, which no package registry serves. It plays the voice
 * server, the microphone and the speaker on this machine, with only the members AudioGvoice calls:
 * the server keeps uploaded messages in a folder under the context's cache dir, the microphone
 * hears the text of the Java system property gvoice.speech, and the speaker only reports that it
 * played. Results reach the notify only from Poll(), in the order they were queued.
 */
package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.UUID;

public class GCloudVoiceEngine {

    private static final int ERROR = 1;
    /** 16-bit PCM at 8 kHz: 16 bytes for each millisecond. */
    private static final int BYTES_PER_MS = 16;

    private static GCloudVoiceEngine instance;

    private final Queue<Runnable> results = new ArrayDeque<>();
    private IGCloudVoiceNotify notify;
    private File serverDir;
    private String appID = "";
    private String appKey = "";
    private String openID = "";
    private boolean paused = false;
    private boolean logEnabled = false;
    private String recordPath = null;
    private long recordStart;
    private Runnable playDone = null;

    public static synchronized GCloudVoiceEngine getInstance() {
        if (instance == null) {
            instance = new GCloudVoiceEngine();
        }
        return instance;
    }

    public int init(Context context, Activity activity) {
        serverDir = new File(context.getCacheDir(), "gvoice-server");
        serverDir.mkdirs();
        return 0;
    }

    public int SetAppInfo(String appID, String appKey, String openID) {
        this.appID = appID;
        this.appKey = appKey;
        this.openID = openID;
        return 0;
    }

    public int Init() {
        return 0;
    }

    /**
     * Ignores the mode and always returns 0, whereas the GVoice SDK switches the engine's working
     * mode with it.
     */
    public int SetMode(int mode) {
        return 0;
    }

    public int SetNotify(IGCloudVoiceNotify notify) {
        this.notify = notify;
        return 0;
    }

    /**
     * Ignores the address, whereas the GVoice SDK directs its traffic to the server given.
     */
    public int SetServerInfo(String serverInfo) {
        return 0;
    }

    /**
     * Ignores the volume, whereas the GVoice SDK sets the playback volume with it.
     */
    public int SetSpeakerVolume(int volume) {
        return 0;
    }

    public int EnableLog(boolean enable) {
        logEnabled = enable;
        return 0;
    }

    public synchronized int ApplyMessageKey(int timeout) {
        final int code = isEmpty(appID) || isEmpty(appKey) || isEmpty(openID) ? 10 : 7;
        results.add(() -> notify.OnApplyMessageKey(code));
        return 0;
    }

    public int Poll() {
        Runnable result;
        while (true) {
            synchronized (this) {
                if (paused || (result = results.poll()) == null) {
                    return 0;
                }
                if (result == playDone) {
                    playDone = null;
                }
            }
            result.run();
        }
    }

    public synchronized int Pause() {
        paused = true;
        return 0;
    }

    public synchronized int Resume() {
        paused = false;
        return 0;
    }

    public synchronized int StartRecording(String path) {
        if (recordPath != null) {
            return ERROR;
        }
        recordPath = path;
        recordStart = System.currentTimeMillis();
        log("recording to " + path);
        return 0;
    }

    /** Writes what the microphone heard: its text as one UTF-8 line, then silence. */
    public synchronized int StopRecording() {
        if (recordPath == null) {
            return ERROR;
        }
        String path = recordPath;
        recordPath = null;
        long millis = System.currentTimeMillis() - recordStart;
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write((System.getProperty("gvoice.speech", "") + "\n").getBytes(StandardCharsets.UTF_8));
            out.write(new byte[(int) (millis * BYTES_PER_MS)]);
        } catch (IOException e) {
            log("StopRecording: " + e);
            return ERROR;
        }
        return 0;
    }

    public synchronized int UploadRecordedFile(final String path, int timeout) {
        File file = new File(path);
        if (!file.isFile()) {
            return ERROR;
        }
        final String fileID = UUID.randomUUID().toString();
        if (!copy(file, stored(fileID))) {
            return ERROR;
        }
        results.add(() -> notify.OnUploadFile(11, path, fileID));
        return 0;
    }

    public synchronized int DownloadRecordedFile(final String fileID, final String path, int timeout) {
        File target = new File(path);
        final int code;
        if (stored(fileID).isFile() && copy(stored(fileID), target)) {
            code = 13;
        } else {
            // A download that broke off leaves an empty file behind.
            try {
                new FileOutputStream(target).close();
            } catch (IOException e) {
                log("DownloadRecordedFile: " + e);
            }
            code = 14;
        }
        results.add(() -> notify.OnDownloadFile(code, path, fileID));
        return 0;
    }

    public synchronized int SpeechToText(final String fileID, int timeout, int language) {
        String text = null;
        if (stored(fileID).isFile()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(stored(fileID), StandardCharsets.UTF_8))) {
                text = reader.readLine();
            } catch (IOException e) {
                log("SpeechToText: " + e);
            }
        }
        final int code = text != null ? 15 : 16;
        final String result = text != null ? text : "";
        results.add(() -> notify.OnSpeechToText(code, fileID, result));
        return 0;
    }

    public synchronized int PlayRecordedFile(final String path) {
        if (!new File(path).isFile()) {
            return ERROR;
        }
        log("playing " + path);
        playDone = () -> notify.OnPlayRecordedFile(21, path);
        results.add(playDone);
        return 0;
    }

    public synchronized int StopPlayFile() {
        if (playDone == null) {
            return ERROR;
        }
        results.remove(playDone);
        playDone = null;
        return 0;
    }

    private File stored(String fileID) {
        return new File(serverDir, fileID);
    }

    private boolean copy(File from, File to) {
        try {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            log("copy: " + e);
            return false;
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private void log(String msg) {
        if (logEnabled) {
            Log.i("GCloudVoiceEngine", msg);
        }
    }

}
