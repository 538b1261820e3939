/*
 * Passes every touch to the static GlideScreen.mDetector and returns its result as whether the
 * touch was consumed.
 */
package talking.toy.funny.donkey.main;

import android.view.MotionEvent;
import android.view.View;

final class ScreenTouchListener implements View.OnTouchListener {
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return GlideScreen.mDetector.onTouchEvent(event);
	}
}
