/*
 * Drives the pet screen under Robolectric. Each test gets a fresh PetScreen over a silent
 * microphone, then touches, swipes or runs the controller lifecycle. It then checks mStatus, the
 * count from plays(), pixels of the drawn frame against asset images, the activities started and
 * whether mRap runs. Pet touches and swipes are ignored while the prologue plays, so most checks
 * follow endPrologue.
 */
package talking.toy.funny.donkey.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowPowerManager;

/** On the default 320x470 screen: launch, touches, action buttons, swipes, idle. */
@RunWith(RobolectricTestRunner.class)
public class PetTest {

	PetScreen screen;

	@Before
	public void launch() {
		// A quiet microphone that, like a real one, gives its samples in real time.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			// Sleeps as long as size samples last at 22050 Hz, so 441 samples take 20 ms and reads
			// are paced like real time. The buffer is left as given and size is reported as read.
			public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
				try {
					// With integer division, any size below 23 samples sleeps 0 ms.
					Thread.sleep(size * 1000L / 22050);
				} catch (InterruptedException e) {
				}
				return size;
			}
		});
		screen = PetScreen.launch();
	}

	/**
	 * Masks off alpha so only RGB is compared, e.g. 0xff336699 becomes 0x336699.
	 */
	static int colour(Bitmap frame, int x, int y) {
		return frame.getPixel(x, y) & 0xffffff;
	}

	/** The colour of the placeholder art at x, y of that asset. */
	int colour(String asset, int x, int y) throws Exception {
		return colour(BitmapFactory.decodeStream(screen.activity.getAssets().open(asset)), x, y);
	}

	/**
	 * Any of the three idle states counts. This is unrelated to screen.idle(int).
	 */
	boolean idle() {
		int status = screen.view.mStatus;
		return status == State.IDLE1 || status == State.IDLE2 || status == State.IDLE3;
	}

	@Test
	public void launchPlaysThePrologueWithItsSoundThenGoesIdleAndListens() throws Exception {
		assertTrue((screen.activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(State.PROLOGUE, screen.view.mStatus);
		// 8 * 80 + 10 = 650 is passed to screen.idle. By then exactly one sound is counted, and
		// the frame is expected to show prologue_008.
		screen.idle(8 * 80 + 10);
		assertEquals(1, screen.plays());
		Bitmap frame = screen.frame();
		int prologue = colour("animation/prologue/prologue_008.png", 160, 240);
		// Screen points are matched with asset points: the top band with the background, (12, 40)
		// with camera.png's (8, 43), and the pet at y 270 with the frame's y 240.
		assertEquals(colour("drawable/bg.png", 0, 0), colour(frame, 160, 8));
		assertEquals(colour("drawable/camera.png", 8, 43), colour(frame, 12, 40));
		assertEquals(prologue, colour(frame, 160, 270));

		// While the prologue plays the pet does not answer, only the photo button does.
		screen.touch(160, 180);
		assertEquals(State.PROLOGUE, screen.view.mStatus);
		ShadowActivity activity = shadowOf(screen.activity);
		// Drains every activity started so far, so the next read returns only what the photo touch
		// starts.
		while (activity.getNextStartedActivity() != null) {
		}
		screen.touch(20, 20);
		Intent photo = activity.getNextStartedActivity();
		assertEquals(PopActivity.class.getName(), photo.getComponent().getClassName());
		// The photo intent carries the asset path of the frame shown, not its pixels.
		assertEquals("animation/prologue/prologue_008.png", photo.getStringExtra("bmpValue"));

		assertFalse(screen.view.isFirstComing);
		screen.endPrologue();
		assertTrue(screen.view.isFirstComing);
		assertTrue(idle());
		assertTrue(screen.activity.mRap.isRunning());
		assertNotEquals(prologue, colour(screen.frame(), 160, 270));
	}

	@Test
	public void eachPetBoxPlaysItsAnimationAndSoundAndElsewhereNothing() throws Exception {
		screen.endPrologue();
		int[][] touches = { { 160, 180, State.TOUCH_HEAD }, { 160, 290, State.TOUCH_BELLY },
				{ 195, 380, State.TOUCH_FEET1 }, { 130, 380, State.TOUCH_FEET2 } };
		for (int[] touch : touches) {
			int plays = screen.plays();
			screen.touch(touch[0], touch[1]);
			assertEquals(touch[2], screen.view.mStatus);
			// A pet touch stops mRap. After 5 * 80 = 400 passed to screen.idle, one more sound is
			// counted.
			assertFalse(screen.activity.mRap.isRunning());
			screen.idle(5 * 80);
			assertEquals(plays + 1, screen.plays());
		}
		screen.touch(160, 180);
		assertEquals(colour("animation/head/touchhead_000.png", 160, 240), colour(screen.frame(), 160, 270));

		// The gap between the feet, and a spot beside the pet, answer nothing.
		int plays = screen.plays();
		// x 160 lies between the feet boxes at x 130 and 195, and (300, 250) is right of the pet.
		// Status stays TOUCH_HEAD.
		screen.touch(160, 380);
		screen.touch(300, 250);
		assertEquals(State.TOUCH_HEAD, screen.view.mStatus);
		// 11 * 80 + 10 = 890 passes with no new sound counted, and the head animation has ended by
		// then.
		screen.idle(11 * 80 + 10);
		assertEquals(plays, screen.plays());
		// When the touch animation ends, the pet goes idle and listens again.
		assertTrue(idle());
		assertTrue(screen.activity.mRap.isRunning());
	}

	@Test
	public void actionButtonsPlayTheirAnimationsAndActionFourItsThreeSounds() throws Exception {
		screen.endPrologue();
		// State.ACTION1 + i relies on ACTION1 to ACTION3 being consecutive values. Each touch
		// replaces the running action at once.
		int[] ys = { 200, 285, 370 };
		for (int i = 0; i < 3; i++) {
			screen.touch(29, ys[i]);
			assertEquals(State.ACTION1 + i, screen.view.mStatus);
		}
		// In the right column, y 285 gives ACTION5 and y 200 gives ACTION4.
		screen.touch(254, 285);
		assertEquals(State.ACTION5, screen.view.mStatus);
		int plays = screen.plays();
		screen.touch(254, 200);
		assertEquals(State.ACTION4, screen.view.mStatus);
		// Over 49 * 80 = 3920, ACTION4 alone accounts for three sounds.
		screen.idle(49 * 80);
		assertEquals(plays + 3, screen.plays());
	}

	/**
	 * Down, midpoint move and up, 50 ms apart on y 320: swipe(100, 220) passes 100, 160, 220.
	 */
	void swipe(float from, float to) {
		long now = SystemClock.uptimeMillis();
		screen.view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, 320, 0));
		screen.view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, (from + to) / 2, 320, 0));
		screen.view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, to, 320, 0));
	}

	@Test
	public void swipesTurnThePetOnlyAfterThePrologueAndWhenNotTooLong() {
		swipe(100, 220);
		assertEquals(State.PROLOGUE, screen.view.mStatus);
		screen.endPrologue();
		swipe(100, 220);
		// A 120-pixel rightward swipe sets TURN_RIGHT, whose photo frame comes from the turnl
		// folder.
		assertEquals(State.TURN_RIGHT, screen.view.mStatus);
		// The photo takes the frame of the turn shown.
		ShadowActivity activity = shadowOf(screen.activity);
		while (activity.getNextStartedActivity() != null) {
		}
		screen.touch(20, 20);
		assertEquals("animation/turnl/turnleft_000.png", activity.getNextStartedActivity().getStringExtra("bmpValue"));
		swipe(220, 100);
		assertEquals(State.TURN_LEFT, screen.view.mStatus);
		// A 290-pixel swipe is too long and leaves TURN_LEFT unchanged.
		swipe(10, 300);
		assertEquals(State.TURN_LEFT, screen.view.mStatus);
	}

	/** The screen is kept on while shown; leaving lets go of the lock and the idle thread. */
	@Test
	public void pauseReleasesTheScreenLockAndTheSurfaceItsIdleThread() throws Exception {
		PowerManager.WakeLock shown = ShadowPowerManager.getLatestWakeLock();
		assertTrue(shown.isHeld());
		// Resume takes a new lock: the first one ends released while the latest is held.
		screen.controller.pause().resume();
		assertFalse(shown.isHeld());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		GameBackGroundThread idler = screen.view.gThread;
		// Every registered callback hears the surface go away, and the idle thread gets up to 2000
		// ms to finish.
		for (SurfaceHolder.Callback callback : shadowOf(screen.view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceDestroyed(screen.holder);
		}
		idler.join(2000);
		assertFalse(idler.isAlive());
	}
}
