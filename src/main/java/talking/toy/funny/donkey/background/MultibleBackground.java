/*
 * Combines several backgrounds into one and draws the array's entries in index order on the same
 * canvas, so later entries cover earlier ones.
 */
package talking.toy.funny.donkey.background;

import android.graphics.Canvas;

/**
 * Draws several backgrounds, each over the one before.
 */
public class MultibleBackground implements Background {

	private final Background[] backgrounds;

	public MultibleBackground(Background[] backgrounds) {
		this.backgrounds = backgrounds;
	}

	public void draw(Canvas canvas) {
		// An empty array draws nothing.
		for (Background background : backgrounds) {
			background.draw(canvas);
		}
	}
}
