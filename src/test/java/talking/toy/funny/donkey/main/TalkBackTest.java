/*
 * Runs talk-back through Robolectric's audio shadows. ShadowAudioRecord sources script the
 * microphone, and an AudioTrack listener copies every played byte into played. Latches and a
 * semaphore hold the audio worker at chosen points so intermediate states can be seen. until polls
 * a condition while letting the screen advance.
 */
package talking.toy.funny.donkey.main;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import talking.toy.funny.donkey.renderable.FileAnimation;

/** The pet says back what it heard, higher; touches and pause stop it quietly. */
@RunWith(RobolectricTestRunner.class)
public class TalkBackTest {

	final ByteArrayOutputStream played = new ByteArrayOutputStream();
	final CountDownLatch speakSeen = new CountDownLatch(1);

	/**
	 * Sine at 22050 samples a second, peaking at 8000, above the 2000 that RecordAndPlay treats as
	 * speech.
	 */
	static short[] tone(int samples, int hz) {
		short[] s = new short[samples];
		for (int i = 0; i < s.length; i++)
			s[i] = (short) (8000 * Math.sin(2 * Math.PI * hz * i / 22050));
		return s;
	}

	/**
	 * Counts sign changes per sample; a 440 Hz tone gives about 2 * 440 / 22050 ≈ 0.04.
	 */
	static double crossings(short[] s, int from, int to) {
		int n = 0;
		for (int i = from + 1; i < to; i++)
			if ((s[i - 1] < 0) != (s[i] < 0))
				n++;
		return (double) n / (to - from);
	}

	/**
	 * playing is private, so it is read by reflection, and a missing field fails the test.
	 */
	static boolean playing(FileAnimation a) {
		try {
			Field f = FileAnimation.class.getDeclaredField("playing");
			f.setAccessible(true);
			return f.getBoolean(a);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void until(PetScreen s, BooleanSupplier done) throws Exception {
		// Allows at most 300 rounds of 5 ms sleep plus s.idle(10), then requires the condition.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(5);
			s.idle(10);
		}
		assertTrue(done.getAsBoolean());
	}

	PetScreen launch() {
		// The first written chunk waits until the test has seen the speak animation.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
			played.write(data, 0, data.length);
			try {
				speakSeen.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
		});
		PetScreen s = PetScreen.launch();
		s.activity.direct_show = false;
		return s;
	}

	@Test
	public void saysItBackHigherAndFaster() throws Exception {
		// 0.1 s of quiet, then half a second of a 440 Hz voice; the quiet after it waits for the test
		short[] fed = new short[2205 + 11025];
		System.arraycopy(tone(11025, 440), 0, fed, 2205, 11025);
		CountDownLatch listenSeen = new CountDownLatch(1);
		int[] pos = {0};
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			public int readInShortArray(short[] b, int off, int len, boolean blocking) {
				// Hands out what remains of fed, then zeros. Once fed runs out, each read waits
				// for listenSeen, so the trailing quiet can't end the recording before the listen
				// animation is seen.
				int n = Math.max(0, Math.min(len, fed.length - pos[0]));
				System.arraycopy(fed, pos[0], b, off, n);
				Arrays.fill(b, off + n, off + len, (short) 0);
				pos[0] += n;
				try {
					if (n < len)
						listenSeen.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
				return len;
			}
		});
		PetScreen s = launch();
		s.endPrologue();
		until(s, () -> playing(s.view.petAni_listen));
		listenSeen.countDown();
		until(s, () -> s.view.mStatus == 13);
		assertFalse(playing(s.view.petAni_listen));
		speakSeen.countDown();
		until(s, () -> s.view.mStatus != 13);
		assertFalse(s.activity.mRap.isRunning());

		byte[] b = played.toByteArray();
		short[] out = new short[b.length / 2];
		for (int i = 0; i < out.length; i++)
			out[i] = (short) ((b[2 * i] & 0xff) | (b[2 * i + 1] << 8));
		// Under RecordAndPlay's rule, 33075 samples are recorded, with the leading 2205 skipped.
		// The 22050 trailing quiet are dropped, and every 1.5th of the remaining 11025 leaves
		// 7350, between 5512 and 8268.
		assertTrue(out.length > 11025 / 2 && out.length < 11025 * 3 / 4);
		// Taking every 1.5th sample raises crossings per sample, and so pitch, by 1.5.
		assertEquals(1.5, crossings(out, 0, out.length) / crossings(fed, 2205, fed.length), 0.1);
	}

	@Test
	public void touchAndPauseStopItQuietly() throws Exception {
		// The first read is speech; every later one waits for a permit from the test.
		Semaphore reads = new Semaphore(1);
		List<Thread> readers = new CopyOnWriteArrayList<Thread>();
		short[] voice = tone(22050, 440);
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			public int readInShortArray(short[] b, int off, int len, boolean blocking) {
				readers.add(Thread.currentThread());
				try {
					reads.tryAcquire(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
				System.arraycopy(voice, 0, b, off, len);
				return len;
			}
		});
		PetScreen s = launch();
		s.endPrologue();
		until(s, () -> playing(s.view.petAni_listen));
		// recording: a touch on the head stops it, and no callback may stop the head animation
		s.touch(160 * s.view.dismetric.widthPixels / 320f, 180 * s.view.dismetric.heightPixels / 480f);
		assertFalse(s.activity.mRap.isRunning());
		// One permit lets the stopped run's blocked read return. Joining its thread means any
		// callback it posted runs during the next idle.
		reads.release();
		readers.get(0).join(5000);
		s.idle(400);
		// Status 3 and the head animation survive the stopped run's end.
		assertEquals(3, s.view.mStatus);
		assertTrue(playing(s.view.petAni_head));

		// the head animation ends, the pet listens again, and a pause stops that
		until(s, () -> s.activity.mRap.isRunning() && readers.get(readers.size() - 1) != readers.get(0));
		s.controller.pause();
		assertFalse(s.activity.mRap.isRunning());
		reads.release();
		readers.get(readers.size() - 1).join(5000);
		s.idle(300);
		assertFalse(playing(s.view.petAni_listen));
		// Neither stopped run reached the speaker.
		assertEquals(0, played.size());
	}
}
