package talking.toy.funny.donkey.background;

import android.graphics.Canvas;

/**
 * What the renderer draws first, under every renderable.
 */
public interface Background {

	void draw(Canvas canvas);
}
