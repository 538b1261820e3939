package talking.toy.funny.donkey.renderable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import talking.toy.funny.donkey.Renderable;
import talking.toy.funny.donkey.main.MainActivity;
import talking.toy.funny.donkey.main.MySurfaceView;
import talking.toy.funny.donkey.sound.SFXManager;
import talking.toy.funny.donkey.texture.Texture;

/**
 * An animation of numbered frame files with their shadows, drawn over width x height. The main
 * looper moves it to the next frame every frameMillis; a frame whose number is a key of soundlist
 * plays that sound. Only the frame shown is read from the assets, when it is first drawn.
 */
public class FileAnimation extends Renderable {

	/** The frame now shown, of whichever animation showed one last. */
	public static int mCurrent;

	public SFXManager sfx;
	public HashMap<String, String> soundlist = new HashMap<String, String>();

	private final Context mContext;
	private final Texture[] frames;
	private final Texture[] shadows;
	private final Rect screen;
	private final long frameMillis;
	private final MySurfaceView view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable nextFrame = new Runnable() {
		public void run() {
			next();
		}
	};
	private boolean repeat = false;
	private volatile boolean playing = false;
	private volatile int current;

	// Read and used by the drawing thread only.
	private int loaded = -1;
	private Bitmap frame;
	private Bitmap shadow;

	public FileAnimation(Context context, Texture[] frames, Texture[] shadows, int width,
			int height, long frameMillis, MySurfaceView view) {
		mContext = context;
		this.frames = frames;
		this.shadows = shadows;
		screen = new Rect(0, 0, width, height);
		this.frameMillis = frameMillis;
		this.view = view;
	}

	public void setRepeat() {
		repeat = true;
	}

	public void start() {
		handler.removeCallbacks(nextFrame);
		playing = true;
		show(0);
	}

	public void stop() {
		playing = false;
		handler.removeCallbacks(nextFrame);
		view.setReRender();
	}

	private void show(int index) {
		current = index;
		mCurrent = index;
		String sound = soundlist.get(String.valueOf(index));
		if (sound != null && sfx != null) {
			sfx.play(sound);
		}
		view.setReRender();
		handler.postDelayed(nextFrame, frameMillis);
	}

	/**
	 * After the last frame a looping animation starts again; any other one ends, which lets the
	 * pet answer touches, go idle and listen again.
	 */
	private void next() {
		if (current + 1 < frames.length) {
			show(current + 1);
		} else if (repeat) {
			show(0);
		} else {
			stop();
			view.isFirstComing = true;
			view.runIdleAction();
			((MainActivity) mContext).startRecord();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (!playing) {
			return;
		}
		int index = current;
		if (index != loaded) {
			frame = frames[index].read(mContext);
			shadow = shadows[index].read(mContext);
			loaded = index;
		}
		canvas.drawBitmap(shadow, null, screen, null);
		canvas.drawBitmap(frame, null, screen, null);
	}
}
