/*
 * Turns horizontal swipes on the pet view into turn animations. getTouchListener stores a static
 * GestureDetector wrapping a new GlideScreen. onDown forwards presses to MySurfaceView, and
 * onFling, once isFirstComing is set, starts a turn, stops recording and halts idle animations.
 */
package talking.toy.funny.donkey.main;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GlideScreen extends GestureDetector.SimpleOnGestureListener{
	MySurfaceView mSurfaceView;
	MainActivity mActivity;
	private static final int GLIDE_MIN_LENGTH = 100;
	private static final int GLIDE_MAX_PATH = (int)(GLIDE_MIN_LENGTH*2.5);
	private static final int GLIDE_VELOCITY = 100;
	public GlideScreen(MySurfaceView view, MainActivity activity){
		mSurfaceView = view;
		mActivity = activity;
	}
	static GestureDetector mDetector=null;
	public static View.OnTouchListener getTouchListener(MySurfaceView view, MainActivity activity){
		mDetector=new GestureDetector(new GlideScreen(view,activity));
		return new ScreenTouchListener();
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		// Every press goes to MySurfaceView.onTouchEvent before any swipe test.
		mSurfaceView.onTouchEvent(e);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		try {
			if(mSurfaceView.isFirstComing){
			// Distances scale with screen width: with bitmpScaleX 2 (640 px wide), a swipe must
			// move more than 200 px but at most 500 px horizontally, while the 100 px/s speed
			// floor is not scaled.
			if (Math.abs(e1.getX() - e2.getX()) <= GLIDE_MAX_PATH* GameUtil.bitmpScaleX) 
			{
				// End x larger than start x means the finger moved rightward, and this branch
				// plays the right turn.
				if(e2.getX()-e1.getX()>GLIDE_MIN_LENGTH* GameUtil.bitmpScaleX&&Math.abs(velocityX)>GLIDE_VELOCITY)
				{
					Log.e("W","right to left"); 
					mSurfaceView.stopAnimation();
					mSurfaceView.petAni_turnr.start();
					mSurfaceView.mStatus = State.TURN_RIGHT;
					mSurfaceView.gThread.setStopFlag();
					mActivity.stopRecord();
					return true;
				}else if (e1.getX()-e2.getX()>GLIDE_MIN_LENGTH* GameUtil.bitmpScaleX&&Math.abs(velocityX)>GLIDE_VELOCITY)
				{
					Log.e("W","left to right");
					mSurfaceView.stopAnimation();
					mSurfaceView.petAni_turnl.start();
					mSurfaceView.mStatus = State.TURN_LEFT;
					mActivity.stopRecord();
					mSurfaceView.gThread.setStopFlag();
					return true;
				}
			}
			}
		} catch (Exception e) {
		}
		return false;
	
	}
	
   
}
