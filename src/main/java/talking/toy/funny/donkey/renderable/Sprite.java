package talking.toy.funny.donkey.renderable;

import android.graphics.Canvas;
import android.graphics.RectF;

import talking.toy.funny.donkey.Renderable;
import talking.toy.funny.donkey.texture.Texture;

/**
 * A texture drawn with its top left corner at x, y, at its size times the scale.
 */
public class Sprite extends Renderable {

	private final Texture texture;
	private final RectF bounds;

	public Sprite(Texture texture, int x, int y) {
		this.texture = texture;
		bounds = new RectF(x, y, x + texture.bitmap.getWidth(), y + texture.bitmap.getHeight());
	}

	public void scale(float sx, float sy) {
		bounds.right = bounds.left + texture.bitmap.getWidth() * sx;
		bounds.bottom = bounds.top + texture.bitmap.getHeight() * sy;
	}

	public boolean pointOnSprite(int x, int y) {
		return bounds.contains(x, y);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(texture.bitmap, null, bounds, null);
	}
}
