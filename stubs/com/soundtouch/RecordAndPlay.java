// Stand-in for the SoundTouch voice changer's RecordAndPlay: listens on the microphone, records
// what is said until it is quiet again and plays it back 1.5 times faster, in a higher voice.
package com.soundtouch;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

public class RecordAndPlay {

	public interface RPListener {
		void RP_OnError();
		void RP_OnStartPlay();
		void RP_OnStartRecord();
		void RP_OnStopPlay();
		void RP_OnStopRecord();
	}

	private static final int RATE = 22050;
	private static final int LOUD = 2000;		// peak level that counts as speech
	private static final int QUIET = RATE;		// a second of quiet ends the recording
	private static final int MAX = RATE * 10;	// at most ten seconds of listening or recording

	private final RPListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	// The thread of the current run; null when stopped. Threads and callbacks of an older run
	// see that they are no longer current and end quietly.
	private volatile Thread worker;

	public RecordAndPlay(RPListener listener) {
		this.listener = listener;
	}

	public boolean isRunning() {
		return worker != null;
	}

	public void ReadyRecordAndPlay() {
		Thread t = new Thread() {
			public void run() {
				work(this);
			}
		};
		worker = t;
		t.start();
	}

	public void StopRecordOrPlay() {
		worker = null;
	}

	/** Delivers call on the main thread, unless the run was stopped meanwhile; last ends the run. */
	private void post(final Thread me, final boolean last, final Runnable call) {
		handler.post(new Runnable() {
			public void run() {
				if (worker != me)
					return;
				if (last)
					worker = null;
				if (call != null)
					call.run();
			}
		});
	}

	private void work(Thread me) {
		AudioRecord mic = null;
		AudioTrack track = null;
		try {
			int size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
			mic = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
			mic.startRecording();
			short[] buf = new short[RATE / 50];	// the level is judged every 20 ms
			short[] rec = new short[MAX];
			int n = 0, quiet = 0, heard = 0;
			while (n < MAX && quiet < QUIET) {
				int r = mic.read(buf, 0, buf.length);
				if (worker != me)
					return;
				if (r <= 0)
					throw new IllegalStateException("microphone read " + r);
				int peak = 0;
				for (int i = 0; i < r; i++)
					peak = Math.max(peak, Math.abs(buf[i]));
				if (n == 0 && peak <= LOUD) {
					heard += r;
					if (heard >= MAX) {	// nobody spoke: end without a callback
						post(me, true, null);
						return;
					}
					continue;
				}
				if (n == 0)
					post(me, false, listener::RP_OnStartRecord);
				r = Math.min(r, MAX - n);
				System.arraycopy(buf, 0, rec, n, r);
				n += r;
				quiet = peak > LOUD ? 0 : quiet + r;
			}
			mic.stop();
			post(me, false, listener::RP_OnStopRecord);

			// Leave out the trailing quiet and take every 1.5th sample: 16-bit little-endian PCM.
			int frames = (n - quiet) * 2 / 3;
			byte[] out = new byte[frames * 2];
			for (int i = 0; i < frames; i++) {
				short s = rec[i * 3 / 2];
				out[2 * i] = (byte) s;
				out[2 * i + 1] = (byte) (s >> 8);
			}
			int chunk = AudioTrack.getMinBufferSize(RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
			track = new AudioTrack(AudioManager.STREAM_MUSIC, RATE, AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, chunk, AudioTrack.MODE_STREAM);
			track.play();
			post(me, false, listener::RP_OnStartPlay);
			for (int off = 0; off < out.length; off += chunk) {
				if (worker != me)
					return;
				track.write(out, off, Math.min(chunk, out.length - off));
			}
			while (worker == me && track.getPlaybackHeadPosition() < frames)
				Thread.sleep(10);
			post(me, true, listener::RP_OnStopPlay);
		} catch (Exception e) {
			post(me, true, listener::RP_OnError);
		} finally {
			if (mic != null)
				mic.release();
			if (track != null)
				track.release();
		}
	}
}
