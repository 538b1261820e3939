/*
 * Draws the texture's bitmap stretched over a rectangle the size of the display.
 */
package talking.toy.funny.donkey.background;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import talking.toy.funny.donkey.texture.Texture;

/**
 * Fills the whole screen with its texture.
 */
public class FixedBackground implements Background {

	private final Texture texture;
	private final Rect screen;

	public FixedBackground(Texture texture, DisplayMetrics display) {
		this.texture = texture;
		// The rectangle is taken from the metrics once, when the background is built. Drawing with
		// a null source rectangle scales the whole bitmap into it.
		screen = new Rect(0, 0, display.widthPixels, display.heightPixels);
	}

	public void draw(Canvas canvas) {
		canvas.drawBitmap(texture.bitmap, null, screen, null);
	}
}
