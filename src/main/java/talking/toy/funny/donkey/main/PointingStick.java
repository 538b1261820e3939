/*
 * Classifies a screen touch as head, belly, one of two feet or nothing by scaling it to the
 * 320x480 layout and testing fixed boxes.
 */
package talking.toy.funny.donkey.main;

import android.util.DisplayMetrics;

import talking.toy.funny.donkey.Renderable;

public class PointingStick extends Renderable {
	
	 private DisplayMetrics mDisplay; 
	 public PointingStick(DisplayMetrics display) { 
		 this.mDisplay = display; 
	 }
	 
	 public static final int E_HEAD = 1; 
	 public static final int E_BELLY = 2;
	 public static final int E_FOOT=3;
	 public static final int E_FOOT2=4;
	 
	 // Maps a screen touch into 320x480 reference coordinates and returns the touched body part, or 0 for none.
	 public int touchLocale(int x,int y) {
		 int locale = 0;
		 float x_, y_;
		 x_ = GameUtil.bitmapW / mDisplay.widthPixels * x;
		 y_ = GameUtil.bitmapH / mDisplay.heightPixels * y;
		 // Example on a 1080x1920 screen: touch (540, 700) scales to (160, 175), which is inside
		 // the head box; bounds are strict, and points in no box return 0.
		 if((x_>85.0f)&&(y_>120.0f)&&(x_<233.0f)&&(y_<237.0f))
			 locale= E_HEAD;
		 else if((x_>120.0f)&&(y_>244.0f)&&(x_<200.0f)&&(y_<330.0f))
			 locale = E_BELLY;
		 else if((x_>110.0f)&&(y_>335.0f)&&(x_<155.0f)&&(y_<425.0f))
			 locale = E_FOOT2;
		 else if((x_>165.0f)&&(y_>335.0f)&&(x_<225.0f)&&(y_<425.0f))
			 locale=E_FOOT;
		 return locale;
	 }
}
