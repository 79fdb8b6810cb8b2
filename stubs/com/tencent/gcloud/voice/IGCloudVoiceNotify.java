/*
 * Stand-in for the GVoice SDK's callback interface, which no package registry serves: the
 * callbacks that AudioGvoiceNotify overrides, worked out from it.
 */
package com.tencent.gcloud.voice;

public interface IGCloudVoiceNotify {

    void OnEvent(int type, String strTaskID);

    void OnStatusUpdate(int status, String room_name, int error_code);

    void OnJoinRoom(int error_code, String strRoomName, int duration);

    void OnQuitRoom(int error_code, String strRoomName);

    void OnRoleChanged(int role_type, String openid, int error_code, int iDuration);

    void OnMemberVoice(String openid, int memberId, int status);

    void OnMemberVoice(int[] members, int count);

    void OnApplyMessageKey(int errorcode);

    void OnUploadFile(int error_code, String strFilePath, String strFileID);

    void OnDownloadFile(int error_code, String strFilePath, String strFileID);

    void OnSpeechToText(int error_code, String strFileID, String strResult);

    void OnPlayRecordedFile(int error_code, String strFilePath);

    void OnRecording(char[] pAudioData, int nDataLength);

    void OnStreamSpeechToText(int error_code, int sessionID, String strFileID, String strResult);

}
