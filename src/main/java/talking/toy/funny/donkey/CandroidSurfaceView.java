package talking.toy.funny.donkey;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import talking.toy.funny.donkey.renderer.SurfaceRenderer;

/**
 * Surface view of the engine. While its surface exists a drawing thread hands the holder to the
 * renderer, which draws the scene whenever something asked for a redraw. A finger going down is
 * reported to onTouchDown.
 */
public class CandroidSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	private static final int FRAME_MILLIS = 16;

	private SurfaceRenderer renderer;
	private RenderThread renderThread;

	public CandroidSurfaceView(Context context, DisplayMetrics display) {
		super(context);
		getHolder().addCallback(this);
	}

	public void setRendererAndStart(SurfaceRenderer renderer) {
		this.renderer = renderer;
		renderer.setReRender();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		onDestroy();
		renderer.setReRender();
		renderThread = new RenderThread(holder);
		renderThread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		renderer.setReRender();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * Stops the drawing thread and waits for it, so the surface is not touched any more.
	 */
	public void onDestroy() {
		if (renderThread != null) {
			renderThread.running = false;
			renderThread.interrupt();
			try {
				renderThread.join();
			} catch (InterruptedException e) {
			}
			renderThread = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
			int i = event.getActionIndex();
			onTouchDown((int) event.getX(i), (int) event.getY(i), event.getPointerId(i));
		}
		return true;
	}

	public void onTouchDown(int x, int y, int pointerID) {
	}

	private class RenderThread extends Thread {
		final SurfaceHolder holder;
		volatile boolean running = true;

		RenderThread(SurfaceHolder holder) {
			this.holder = holder;
		}

		public void run() {
			while (running) {
				renderer.render(holder);
				try {
					sleep(FRAME_MILLIS);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}
}
