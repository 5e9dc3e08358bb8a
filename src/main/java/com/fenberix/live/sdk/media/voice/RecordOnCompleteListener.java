package com.fenberix.live.sdk.media.voice;

/**
 * Events of AudioAmrFileRecordService, all delivered on the main thread. Durations are in seconds.
 */
public interface RecordOnCompleteListener {

	/**
	 * Called once recording has begun, before the first duration tick.
	 */
	void onStartRecord();

	/** Recording stopped; filePath holds the AMR clip. */
	void onCompleted(String filePath, long voiceDuration, boolean status);

	/** The running length, about once a second while recording. */
	void recordVoiceDuration(long voiceDuration, boolean status);

	/** Recording could not start or produced no clip. */
	void canelComplete();
}
