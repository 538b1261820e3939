package talking.toy.funny.donkey.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * An image of the assets, by its path; bitmap holds it once loaded.
 */
public class Texture {

	private final String path;
	public Bitmap bitmap;

	public Texture(String path) {
		this.path = path;
	}

	/** Reads the image from the assets; null when it cannot be read. */
	public Bitmap read(Context context) {
		try {
			InputStream in = context.getAssets().open(path);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e("Texture", "cannot read " + path, e);
			return null;
		}
	}
}
