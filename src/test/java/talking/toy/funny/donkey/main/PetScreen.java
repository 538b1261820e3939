package talking.toy.funny.donkey.main;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSurfaceView;

import talking.toy.funny.donkey.sound.SFXManager;

/**
 * Launches the pet screen as the app does and, as a device would, hands the pet view a surface,
 * here one whose canvas draws into a Bitmap.
 */
public class PetScreen {

	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public final MySurfaceView view;
	final BitmapHolder holder;

	public static PetScreen launch() {
		return new PetScreen();
	}

	private PetScreen() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		view = (MySurfaceView) ((LinearLayout) activity.findViewById(R.id.GPuzzle)).getChildAt(0);
		int width = activity.getDisplayMetrics().widthPixels;
		int height = activity.getDisplayMetrics().heightPixels;
		holder = new BitmapHolder(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
		}
	}

	/** Runs the main looper for this long on Robolectric's clock. */
	public void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lets the 40 frames of 80 ms of the prologue play to their end. */
	public void endPrologue() {
		idle(40 * 80 + 10);
	}

	public void touch(float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * Sounds played so far. Robolectric loads no sound from an asset (every id is 0), so its
	 * SoundPool shadow's record of plays is read as a whole.
	 */
	public int plays() throws Exception {
		Field pool = SFXManager.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		ShadowSoundPool shadow = shadowOf((SoundPool) pool.get(view.petAni_prologue.sfx));
		Field played = ShadowSoundPool.class.getDeclaredField("playedSounds");
		played.setAccessible(true);
		return ((List<?>) played.get(shadow)).size();
	}

	/** The next frame that the drawing thread posts after this call. */
	public Bitmap frame() throws InterruptedException {
		return holder.next(view);
	}

	static class BitmapHolder extends ShadowSurfaceView.FakeSurfaceHolder {
		private final Bitmap back;
		private Bitmap shown;
		private int locks, drawing, posted;

		BitmapHolder(Bitmap back) {
			this.back = back;
		}

		@Override
		public synchronized Canvas lockCanvas() {
			drawing = ++locks;
			return new Canvas(back);
		}

		@Override
		public synchronized void unlockCanvasAndPost(Canvas canvas) {
			shown = back.copy(Bitmap.Config.ARGB_8888, false);
			posted = drawing;
			notifyAll();
		}

		/** A frame drawn after the call: its canvas was locked after it. */
		synchronized Bitmap next(MySurfaceView view) throws InterruptedException {
			int before = locks;
			view.setReRender();
			long end = System.currentTimeMillis() + 5000;
			while (posted <= before && System.currentTimeMillis() < end) {
				wait(100);
			}
			if (posted <= before) {
				throw new AssertionError("no frame drawn");
			}
			return shown;
		}
	}
}
