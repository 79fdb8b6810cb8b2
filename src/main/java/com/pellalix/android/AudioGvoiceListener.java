/*
 * Callbacks for AudioGvoice's results; in the tests, errors from bad calls arrive at once, but
 * engine results arrive only after a poll.
 */
package com.pellalix.android;

/**
 * Results of AudioGvoice, handed in by the game through AudioGvoice.setListener.
 */
public interface AudioGvoiceListener {

    void onInitCallback(boolean result, String msg);

    void onErrorCallback(String errCode, String errMsg);

    void onRecorderCallback(String fileID, String text);

    void onSpeechToTextCallback(String fileID, String text);

    void onPlayerCallback();

}
