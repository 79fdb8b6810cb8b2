/*
 * Wraps the GCloud voice engine as one process-wide object that records voice messages, uploads
 * them, transcribes them, and downloads and plays them back, reporting each outcome to a single
 * AudioGvoiceListener. Callers set the listener first and then call the static initGvoice. Init
 * completes asynchronously, when AudioGvoiceNotify receives the message-key result and calls
 * initCallback. After stopRecorder the chain runs upload, OnUploadFile, upLoadCallback,
 * voiceToText, OnSpeechToText and speechToTextCallback, and ends in onRecorderCallback. The
 * initialized flag gates the engine calls, and a timer keeps posting messages to a Handler that
 * calls engine.Poll once that flag is set.
 */
package com.pellalix.android;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pellalix.channel.ConfigHelper;
import com.tencent.gcloud.voice.GCloudVoiceEngine;

import java.io.File;
import java.io.FileInputStream;
import java.util.Timer;
import java.util.TimerTask;

public class AudioGvoice {

    static {
        ActivityManager.registerListener(new DefaultActivityListener() {

            @Override
            public void onPause() {
                getInstence().onPause();
            }

            @Override
            public void onResume() {
                getInstence().onResume();
            }

        });
    }

    private static AudioGvoice instance = null;
    private GCloudVoiceEngine engine = null;
    private AudioGvoiceListener listener = null;
    /**
     * Set true at the end of the first init sequence and by initCallback(true), and cleared by
     * initCallback(false); the recording, playback, transcription and lifecycle methods check it
     * before touching engine.
     */
    private Boolean initialized = false;
    /**
     * Empty until logs first runs, then caches "true" or "false" from config, so the config lookup
     * and the engine EnableLog call each happen once.
     */
    private String debugFlag = "";
    private String recordFilePath;
    private String downloadDir;
    private String currentPlayFileId = "";
    /**
     * Holds the id of the recording this class uploaded itself, so speechToTextCallback can tell
     * its transcript from one a caller asked for; empty when none is pending.
     */
    private String recognizeFileId = ""; // 声音给文本标记
    /**
     * 10 * 1000 = 10000 ms, the timeout passed to ApplyMessageKey, DownloadRecordedFile,
     * UploadRecordedFile and SpeechToText.
     */
    private int timeoutMs = 10 * 1000;
    private int language = 0;
    /**
     * Open id last applied to the engine; a repeat initGvoice compares against it to skip
     * SetAppInfo when the id is unchanged.
     */
    private String openId = "";
    private Timer pollTimer = null;

    /**
     * Creates the shared instance on first use, taking the class lock only while it is still null;
     * every static entry point goes through here.
     */
    public static AudioGvoice getInstence() {
        if (instance == null) {
            synchronized (AudioGvoice.class) {
                if (instance == null) {
                    instance = new AudioGvoice();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化语音sdk
     */
    public static void initGvoice(String appID, String appKey, String openID, String serverInfo,
                                  int language) {
        logs("initGvoice : appID:" + appID + " openID:" + openID
             + " ServerInfo:" + serverInfo + " Language:" + language);
        // Rejects a null or empty openID, appID or appKey through the listener before the engine
        // is touched; serverInfo is not checked here.
        if (openID == null || openID.equals("") || appID == null || appID.equals("")
            || appKey == null || appKey.equals("")) {
            getInstence().initCallback(false, "appID appKey openID 不能为空");
            return;
        }
        // Stored before init so that later voiceToText calls pass it to SpeechToText.
        getInstence().language = language;
        getInstence().initGvoice(appID, appKey, openID, serverInfo);
    }

    /**
     * Takes the size from FileInputStream.available(), giving 0 for a missing file or on any
     * exception; startPlay treats such small results as having no local copy.
     */
    private static long getFileLength(File f) {
        long size = 0;
        try {
            if (f.exists()) {
                try (FileInputStream fis = new FileInputStream(f)) {
                    size = fis.available();
                }
            }
        } catch (Exception e) {

        }
        return size;
    }

    /**
     * The debug setting is resolved on the first call and then reused; messages reach logcat under
     * the AudioGvoice tag only when it is "true".
     */
    public static void logs(String log) {
        if (getInstence().debugFlag.equals("")) {
            String isDebug = ConfigHelper.getConfig("AudioGvoice_isDebug");
            if (isDebug.equals("true")) {
                getInstence().debugFlag = "true";
                GCloudVoiceEngine.getInstance().EnableLog(true);
            } else {
                getInstence().debugFlag = "false";
                GCloudVoiceEngine.getInstance().EnableLog(false);
            }
        }
        if (getInstence().debugFlag.equals("true")) {
            Log.i("AudioGvoice", log);
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs the singleton, and Poll runs on that thread rather than on the timer thread. Only
     * message 1 is handled, and Poll is skipped until the engine exists and initialized is set.
     */
    private Handler pollHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (getInstence().engine != null) {
                        if (getInstence().initialized) {
                            getInstence().engine.Poll();
                        }
                    }
                    break;
            }
        }
    };

    private void startPolling() {
        // One timer serves every init attempt; a retry after a failed init keeps it.
        if (pollTimer != null) {
            return;
        }
        // A daemon timer, so it does not keep the process alive; it first fires after 500 ms and
        // then every 500 ms, each time posting message 1 to pollHandler.
        pollTimer = new Timer(true);
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = getInstence().pollHandler.obtainMessage();
                message.what = 1;
                getInstence().pollHandler.sendMessage(message);
            }
        }, 500, 500);
    }

    /**
     * On a repeat call only the app info is refreshed, and only when the open id differs; success
     * is then reported at once. A first call runs the engine setup in order and returns with a
     * failure callback at the first nonzero result. Success is not reported here but by
     * AudioGvoiceNotify.OnApplyMessageKey once the message key arrives.
     */
    public void initGvoice(String appID, String appKey, String openID, String serverInfo) {
        if (this.initialized) {
            if (this.engine != null && !this.openId.equals(openID)) {
                int result = this.engine.SetAppInfo(appID, appKey, openID);
                if (result != 0) {
                    getInstence().initCallback(false, "SetAppInfo 遇到错误，Error code: " + result);
                    return;
                }
                this.openId = openID;
            }
            getInstence().initCallback(true, "成功");
        } else {
            try {
                this.engine = GCloudVoiceEngine.getInstance();
                if (this.engine == null) {
                    getInstence().initCallback(false, "GCloudVoiceEngine 获取失败");
                    return;
                }
                this.engine.init(ActivityManager.getActivity().getApplicationContext(),
                                 ActivityManager.getActivity());
                int result = this.engine.SetAppInfo(appID, appKey, openID);
                if (result != 0) {
                    getInstence().initCallback(false, "SetAppInfo 遇到错误，Error code: " + result);
                    return;
                }
                result = this.engine.Init();
                if (result != 0) {
                    getInstence().initCallback(false, "GCloudVoiceEngine 初始化遇到错误，Error code: "
                                                      + result);
                    return;
                }
                // Mode 1 is the mode the failure message below calls offline message mode.
                result = this.engine.SetMode(1);
                if (result != 0) {
                    getInstence().initCallback(false, "设置GVoice为离线消息模式遇到错误!\n Error code: "
                                                      + result);
                    return;
                }

                startPolling();

                this.engine.SetNotify(new AudioGvoiceNotify());
                // The outcome of this request arrives later in
                // AudioGvoiceNotify.OnApplyMessageKey, which calls initCallback with success or
                // failure.
                result = this.engine.ApplyMessageKey(this.timeoutMs);
                if (result != 0) {
                    getInstence().initCallback(false, "ApplyMessageKey遇到错误 \tError code: "
                                                      + result);
                    return;
                }
                // A null serverInfo throws here and ends in the catch below as a failed init; an
                // empty one skips SetServerInfo.
                if (!serverInfo.equals("")) {
                    engine.SetServerInfo(serverInfo);
                }
                // getExternalFilesDir(null) ends in "files", so taking its parent and appending
                // "/files/sound" gives the sound subfolder of that same directory, e.g.
                // ".../Android/data/<package>/files/sound".
                File dir = new File(ActivityManager.getActivity().getExternalFilesDir(null)
                                    .getParent() + "/files/sound");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Every recording overwrites the same recording.dat, and downloads land beside it
                // as <fileID>.dat.
                recordFilePath = dir.getAbsolutePath() + "/recording.dat";
                downloadDir = dir.getAbsolutePath();
                // Set before the message-key result arrives; a failed OnApplyMessageKey clears it
                // again through initCallback(false).
                this.initialized = true;
                this.openId = openID;
                this.engine.SetSpeakerVolume(150);
            } catch (Exception e) {
                // An exception here is logged and reported to the listener as a failed init.
                logs("initGvoice : " + e.toString());
                getInstence().initCallback(false, "initGvoice : " + e.toString());
            }
        }
    }

    /**
     * Keeps initialized in step with the reported outcome and forwards it; listener is used
     * without a null check, so setListener must come before initGvoice.
     */
    public void initCallback(boolean result, String msg) {
        if (result) {
            this.initialized = true;
            logs("初始化成功");
        } else {
            this.initialized = false;
            Log.e("AudioGvoice", "初始化失败,  msg :" + msg);
        }
        getInstence().listener.onInitCallback(result, msg);
    }

    /**
     * Unlike the other callbacks, this one tolerates a missing listener, and then only logs.
     */
    public void errorCallback(String errCode, String errMsg) {
        Log.e("AudioGvoice", "errorCallback  msg :" + errMsg);
        if (getInstence().listener != null) {
            getInstence().listener.onErrorCallback(errCode, errMsg);
        }
    }

    /**
     * A null or empty id is ignored; otherwise the id is remembered so its transcript can be
     * recognised, and transcription starts at once.
     */
    public void upLoadCallback(final String fileID) {
        if (fileID != null && !fileID.isEmpty()) {
            logs("upLoadCallback fileID " + fileID);
            getInstence().recognizeFileId = fileID;
            voiceToText(fileID);
        }
    }

    /**
     * A transcript whose id matches recognizeFileId came from this class's own upload; it goes to
     * onRecorderCallback and clears the marker. Any other id goes to onSpeechToTextCallback. For
     * example, after uploading "a1", a result for "a1" reaches onRecorderCallback, while a later
     * caller request for "b2" reaches onSpeechToTextCallback.
     */
    public void speechToTextCallback(final String fileID, final String text) {
        if (fileID == null || fileID.isEmpty()) {
            errorCallback("-1", "SpeechToTextCallback fileID 空值");
        } else {
            if (getInstence().recognizeFileId.equals(fileID)) {
                logs("RecorderCallback fileID " + fileID + " text " + text);
                getInstence().listener.onRecorderCallback(fileID, text);
                getInstence().recognizeFileId = "";
            } else {
                logs("SpeechToTextCallback fileID " + fileID + " text " + text);
                getInstence().listener.onSpeechToTextCallback(fileID, text);
            }
        }
    }

    public void playDoneCallback() {
        logs("playDoneCallback curPlayFileID " + currentPlayFileId);
        getInstence().listener.onPlayerCallback();
    }

    /**
     * Called from the lifecycle listener registered in the static block; nothing happens until
     * initialized is set.
     */
    public void onPause() {
        if (getInstence().initialized) {
            getInstence().engine.Pause();
            logs("GVoice pause.");
        }
    }

    public void onResume() {
        if (getInstence().initialized) {
            getInstence().engine.Resume();
            logs("GVoice resume.");
        }
    }

    public static void setListener(AudioGvoiceListener audioGvoiceListener) {
        getInstence().listener = audioGvoiceListener;
    }

    /**
     * For example, downloadDir ".../files/sound" and fileID "a1" give ".../files/sound/a1.dat";
     * downloadDir is set only at the end of a first init run.
     */
    public String getDownPath(String fileID) {
        return downloadDir + "/" + fileID + ".dat";
    }

    /**
     * 回放播放音频
     */
    public static void startPlay(final String fileID) {
        // Playback takes two steps. With no usable local copy, the file is downloaded, and
        // AudioGvoiceNotify.OnDownloadFile calls startPlay again once it lands, which then plays
        // it.
        if (fileID == null || fileID.equals("")) {
            getInstence().errorCallback("-1", "fileID 为空");
            return;
        }
        String errorAlarm = "未初始化或者初始化出错";
        if (getInstence().initialized) {
            getInstence().currentPlayFileId = fileID;
            long len = getFileLength(new File(getInstence().getDownPath(fileID)));
            // A local file counts only when it is longer than 300 bytes, so an empty or tiny
            // leftover file is downloaded again rather than played.
            if (len > 300) {
                // 该资源在本地可以直接播放
                int result = getInstence().engine.PlayRecordedFile(getInstence().getDownPath(fileID));
                if (result != 0) {
                    errorAlarm = "播放录音文件遇到错误 \tError code: " + result;
                } else {
                    logs("开始播放录音文件...");
                    return;
                }
            } else {
                int result = getInstence().engine.DownloadRecordedFile(fileID,
                                                                       getInstence().getDownPath(fileID),
                                                                       getInstence().timeoutMs);
                if (result != 0) {
                    errorAlarm = "下载录音文件遇到错误 \tError code: " + result;
                } else {
                    logs("正在下载录音文件...");
                    return;
                }
            }

        }
        // Any path that did not return above ends here, with either the not-initialized text or
        // the engine error code.
        getInstence().errorCallback("-1", errorAlarm);
    }

    /**
     * 开始录制音频
     */
    public static boolean startRecorder2() {
        // On API 23 and later, if RECORD_AUDIO is not granted, the permission is requested with
        // request code 0 and false is returned without recording, so the caller must call again
        // after the grant. It returns true only when StartRecording returns 0.
        if (Build.VERSION.SDK_INT >= 23
            && ActivityManager.getActivity().checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityManager.getActivity().requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, 0);
            return false;
        }
        String errorAlarm = "未初始化或者初始化出错";
        if (getInstence().initialized) {
            int result = getInstence().engine.StartRecording(getInstence().recordFilePath);
            if (result != 0) {
                errorAlarm = "未能成功开始录音 \tError code: " + result;
            } else {
                logs("录音开始...");
                return true;
            }
        }
        getInstence().errorCallback("-1", errorAlarm);
        return false;
    }

    /**
     * Same as startRecorder2 but with no permission check and no return value; failures reach the
     * caller only through errorCallback.
     */
    public static void startRecorder() {
        String errorAlarm = "未初始化或者初始化出错";
        if (getInstence().initialized) {
            int result = getInstence().engine.StartRecording(getInstence().recordFilePath);
            if (result != 0) {
                errorAlarm = "未能成功开始录音 \tError code: " + result;
            } else {
                logs("录音开始...");
                return;
            }
        }
        getInstence().errorCallback("-1", errorAlarm);
    }

    /**
     * 停止播放
     */
    public static void stopPlay() {
        String errorAlarm = "未初始化或者初始化出错";
        if (getInstence().initialized) {
            int result = getInstence().engine.StopPlayFile();
            if (result != 0) {
                errorAlarm = "未能成功停止播放 \tError code: " + result;
            } else {
                logs("播放停止");
                return;
            }
        }
        getInstence().errorCallback("-1", errorAlarm);
    }

    /**
     * 停止录制
     */
    public static void stopRecorder() {
        String errorAlarm = "未初始化或者初始化出错";
        if (getInstence().initialized) {
            // The StopRecording result is only logged; the upload of recordFilePath is attempted
            // either way, and its result arrives in AudioGvoiceNotify.OnUploadFile.
            int result = getInstence().engine.StopRecording();
            logs((result == 0) ? "录音停止..." : "停止录音遇到错误 \tError code: " + result);
            result = getInstence().engine.UploadRecordedFile(getInstence().recordFilePath,
                                                             getInstence().timeoutMs);
            if (result != 0) {
                errorAlarm = "录音文件未能成功上传 \tError code: " + result;
            } else {
                logs("正在上传录音文件，上传结果通过回调方法OnUploadFile通知");
                return;
            }
        }
        getInstence().errorCallback("-1", errorAlarm);
    }

    /**
     * 音转文
     */
    public static void voiceToText(final String fileID) {
        // Serves both caller requests and the automatic transcription after an upload; the result
        // comes back through AudioGvoiceNotify.OnSpeechToText.
        if (fileID == null || fileID.equals("")) {
            getInstence().errorCallback("-1", "fileID 为空");
            return;
        }
        String errorAlarm = "未初始化或者初始化出错";
        if (getInstence().initialized) {
            int result = getInstence().engine.SpeechToText(fileID,
                                                           getInstence().timeoutMs,
                                                           getInstence().language);
            if (result != 0) {
                errorAlarm = "离线翻译遇到错误 \tError code: " + result;
            } else {
                logs("开始离线翻译...");
                return;
            }
        }
        getInstence().errorCallback("-1", errorAlarm);
    }

}
