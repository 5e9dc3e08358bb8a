package com.fenberix.live.sdk.media.voice;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Button;

import java.io.File;

/**
 * Records the microphone as AMR-NB into the cache dir, reporting the running seconds while it
 * records and the file and its length when stopped.
 */
public class AudioAmrFileRecordService {

	private Context context;
	/**
	 * Main-looper handler, so the ticks and their listener calls run on the main thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private MediaRecorder recorder;
	private RecordOnCompleteListener listener;
	private File file;
	private long startTime;

	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Posted first, so a listener that stops the recording also ends the ticks.
			handler.postDelayed(this, 1000);
			listener.recordVoiceDuration(seconds(), true);
		}
	};

	public AudioAmrFileRecordService(Context context) {
		this.context = context;
	}

	/** Starts a new clip; ignored while one is being recorded. button is the pressed record button. */
	public void onStartRecord(RecordOnCompleteListener listener, Button button) {
		// A non-null recorder means a clip is in progress. A second start keeps the first listener
		// and file.
		if (recorder != null) {
			return;
		}
		this.listener = listener;
		// The timestamp in the name keeps each clip separate in the cache dir.
		file = new File(context.getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			// A failed setup frees the recorder and leaves it null, so the next start can try
			// again.
			recorder.release();
			recorder = null;
			listener.canelComplete();
			return;
		}
		// The start time is taken only after start(), so reported durations leave out setup.
		startTime = SystemClock.elapsedRealtime();
		listener.onStartRecord();
		// The first tick comes after one second and reports 1.
		handler.postDelayed(tick, 1000);
	}

	/** Stops the clip and reports it; does nothing when not recording. */
	public void onStopRecord() {
		if (recorder == null) {
			return;
		}
		// Ticks stop before stop(), so no duration tick follows onCompleted.
		handler.removeCallbacks(tick);
		boolean stopped = true;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// stop() throws when nothing was recorded, e.g. on a very short press.
			stopped = false;
		}
		recorder.release();
		recorder = null;
		if (stopped) {
			listener.onCompleted(file.getAbsolutePath(), seconds(), true);
		} else {
			file.delete();
			listener.canelComplete();
		}
	}

	private long seconds() {
		// Whole seconds, truncated: 2.9 s of recording reports 2.
		return (SystemClock.elapsedRealtime() - startTime) / 1000;
	}
}
