package talking.toy.funny.donkey;

import android.graphics.Canvas;

/**
 * Something the renderer draws; by default nothing.
 */
public class Renderable {

	public void draw(Canvas canvas) {
	}
}
