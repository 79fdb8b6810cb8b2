/*
 * Receives GCloud voice engine events and turns the message-key, upload, download, speech-to-text
 * and playback ones into calls on the AudioGvoice singleton, each advancing or ending a flow
 * started there. A result counts as success only when its code equals the single value that method
 * checks; any other code is reported as a failure with the code in the message. Room, member,
 * role, status and streaming events are ignored.
 */
package com.pellalix.android;

import com.tencent.gcloud.voice.IGCloudVoiceNotify;

public class AudioGvoiceNotify implements IGCloudVoiceNotify {

    @Override
    public void OnEvent(int type, String strTaskID) {
        AudioGvoice.logs("OnEvent: " + "\tEventId: " + type + "\tEventInfo: " + strTaskID + "\t");
    }

    @Override
    public void OnStatusUpdate(int status, String room_name, int error_code) {
    }

    @Override
    public void OnJoinRoom(int error_code, String strRoomName, int duration) {
    }

    @Override
    public void OnQuitRoom(int error_code, String strRoomName) {
    }

    @Override
    public void OnRoleChanged(int role_type, String openid, int error_code, int iDuration) {
    }

    @Override
    public void OnMemberVoice(String openid, int memberId, int status) {
    }

    @Override
    public void OnMemberVoice(int[] members, int count) {
    }

    /**
     * Code 7 is the only success value. This is where an init started by AudioGvoice.initGvoice is
     * finally reported, and a failure clears its initialized flag.
     */
    @Override
    public void OnApplyMessageKey(int errorcode) {
        String sRet = "";
        if (errorcode == 7) {
            sRet = "成功";
            AudioGvoice.getInstence().initCallback(true, "成功");
        } else {
            sRet = "GV_ON_MESSAGE_KEY_APPLIED_TIMEOUT = 8;\nGV_ON_MESSAGE_KEY_APPLIED_SVR_ERR = 9;\nGV_ON_MESSAGE_KEY_APPLIED_UNKNOWN = 10;\nOnApplyMessageKey 遇到错误\tCode: "
                   + errorcode + "\t";
            AudioGvoice.getInstence().initCallback(false, sRet);
        }

        AudioGvoice.logs(sRet);
    }

    @Override
    public void OnUploadFile(int error_code, String strFilePath, String strFileID) {
        // Code 11 is taken as success and hands the new file id to upLoadCallback, which starts
        // transcription.
        if (error_code == 11) {
            AudioGvoice.logs("UploadFile 成功\tFile path: " + strFilePath + "\tFile ID: " + strFileID + "\t");
            AudioGvoice.getInstence().upLoadCallback(strFileID);
        } else {
            String sRet = "UploadFile 遇到错误\tCode: " + error_code + "\tFile path: " + strFilePath
                          + "\tFile ID: " + strFileID + "\t";
            AudioGvoice.getInstence().errorCallback("-1", sRet);
        }
    }

    @Override
    public void OnDownloadFile(int error_code, String strFilePath, String strFileID) {
        // On code 13, startPlay is called again for the same id, and the file now on disk makes
        // that call play it instead of downloading. On failure, the path is passed to
        // FileUtil.deleteFile before the error is reported.
        if (error_code == 13) {
            AudioGvoice.logs("DownloadFile 成功\tFile path: " + strFilePath + "\tFile ID: " + strFileID + "\t");
            AudioGvoice.startPlay(strFileID);
        } else {
            FileUtil.deleteFile(strFilePath);
            String sRet = "DownloadFile 失败\tCode: " + error_code + "\tFile path: " + strFilePath
                          + "\tFile ID: " + strFileID + "\t";
            AudioGvoice.getInstence().errorCallback("-1", sRet);
        }
    }

    @Override
    public void OnSpeechToText(int error_code, String strFileID, String strResult) {
        // Code 15 is taken as success; speechToTextCallback then decides which listener method
        // receives the text.
        if (error_code == 15) {
            AudioGvoice.logs("OnSpeechToText 成功\tResult: " + strResult + "\t");
            AudioGvoice.getInstence().speechToTextCallback(strFileID, strResult);

        } else {
            String sRet = "OnSpeechToText 遇到错误\tCode: " + error_code + "\tFileID: " + strFileID
                          + "\n";
            AudioGvoice.getInstence().errorCallback("-1", sRet);
        }
    }

    @Override
    public void OnPlayRecordedFile(int error_code, String strFilePath) {
        AudioGvoice.getInstence().playDoneCallback();
    }

    @Override
    public void OnRecording(char[] pAudioData, int nDataLength) {
        AudioGvoice.logs("OnRecording\t");
    }

    @Override
    public void OnStreamSpeechToText(int error_code, int sessionID, String strFileID,
                                     String strResult) {
    }

}
