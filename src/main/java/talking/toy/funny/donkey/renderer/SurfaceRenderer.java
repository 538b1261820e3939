package talking.toy.funny.donkey.renderer;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import java.util.ArrayList;

import talking.toy.funny.donkey.Renderable;
import talking.toy.funny.donkey.background.Background;

/**
 * Draws the background and then the renderables in the order they were added, each time a redraw
 * was asked for.
 */
public class SurfaceRenderer {

	private final ArrayList<Renderable> renderables = new ArrayList<Renderable>();
	private Background background;
	private volatile boolean reRender = true;

	public void addRenderable(Renderable renderable) {
		renderables.add(renderable);
	}

	public void setBackground(Background background) {
		this.background = background;
	}

	public void setReRender() {
		reRender = true;
	}

	public void render(SurfaceHolder holder) {
		if (!reRender) {
			return;
		}
		// Cleared before drawing, so a redraw asked for while drawing is not lost.
		reRender = false;
		Canvas canvas = holder.lockCanvas();
		if (canvas != null) {
			try {
				background.draw(canvas);
				for (Renderable renderable : renderables) {
					renderable.draw(canvas);
				}
			} finally {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}
}
