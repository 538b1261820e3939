package talking.toy.funny.donkey.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Draws a pet frame over a background picture.
 */
public class PictureCombining {

	public PictureCombining(Context context) {
	}

	// a new bitmap of the background's size, with the frame scaled over all of it
	public Bitmap pictureCombining(Bitmap background, Bitmap frame) {
		int w = background.getWidth();
		int h = background.getHeight();
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(background, 0, 0, null);
		canvas.drawBitmap(frame, null, new Rect(0, 0, w, h), null);
		return result;
	}
}
