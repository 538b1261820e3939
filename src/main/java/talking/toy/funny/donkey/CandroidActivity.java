package talking.toy.funny.donkey;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base activity of the engine: holds the screen metrics that the activity fills and hands to its
 * surface view, and switches the window to fullscreen.
 */
public class CandroidActivity extends Activity {

	private final DisplayMetrics displayMetrics = new DisplayMetrics();

	public DisplayMetrics getDisplayMetrics() {
		return displayMetrics;
	}

	/**
	 * Must be called before setContentView, since a window feature cannot be requested after it.
	 */
	public void setFullscreen(boolean fullscreen) {
		if (fullscreen) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
}
