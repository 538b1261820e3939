package talking.toy.funny.donkey;

import android.app.Application;
import android.graphics.Bitmap;

/**
 * Holds the picture PopActivity hands to the puzzle, and its frame's file name.
 */
public class ApplicationBitmap extends Application {

	private Bitmap mBitmap;
	private String fileName;

	public Bitmap getmBitmap() {
		return mBitmap;
	}

	public void setmBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	public void setFileName(String name) {
		fileName = name;
	}
}
