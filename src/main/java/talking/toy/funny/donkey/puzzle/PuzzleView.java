/*
 * Cuts a bitmap into a level-by-level grid of tiles, shuffles them and lets the player swap pairs
 * by tapping. Each Picture keeps its home cell in oValue, ox and oy, and its current cell in
 * value, x and y. place keeps x and y in step with value. The board is solved when every value
 * equals its oValue. Touches count only while gaming is set. Each swap increments step and updates
 * the activity's step label, and a solved board calls success.
 */
package talking.toy.funny.donkey.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The board: the picture cut into level x level tiles. Tap a tile, then another, to swap them.
 */
public class PuzzleView extends View {

	private int level = 2;
	private int step;
	private boolean gaming;
	private Bitmap bitmap;
	Picture[] pictures;
	private Picture selected;// 第一次点中的块
	private int pieceW;
	private int pieceH;
	private final Paint paint = new Paint();

	public PuzzleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(Color.RED);
	}

	public void setLevel(int level) {
		this.level = level;
		// a picture already on the board is cut again for the new level
		if (bitmap != null) {
			setBitmap(bitmap);
		}
	}

	/** 切图并打乱 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		// Integer division drops leftover pixels. A 1001-pixel-wide bitmap at level 4 gives
		// 250-pixel tiles, and the last pixel column is not used.
		pieceW = bitmap.getWidth() / level;
		pieceH = bitmap.getHeight() / level;
		int count = level * level;
		pictures = new Picture[count];
		List<Integer> cells = new ArrayList<Integer>();
		for (int i = 0; i < count; i++) {
			Picture p = new Picture();
			p.oValue = i;
			p.ox = i % level;
			p.oy = i / level;
			p.bitmap = Bitmap.createBitmap(bitmap, p.ox * pieceW, p.oy * pieceH, pieceW, pieceH);
			pictures[i] = p;
			cells.add(i);
		}
		// shuffle until at least one tile is away from home
		do {
			Collections.shuffle(cells);
			for (int i = 0; i < count; i++) {
				place(pictures[i], cells.get(i));
			}
		} while (isSolved());
		// A new cut drops any selection and clears the activity's static success flag.
		selected = null;
		PuzzleActivity.isSuccess = false;
		invalidate();
	}

	private void place(Picture p, int value) {
		p.value = value;
		// Cells are numbered row by row: at level 3, value 5 is column 2, row 1.
		p.x = value % level;
		p.y = value / level;
	}

	private boolean isSolved() {
		for (Picture p : pictures) {
			if (p.value != p.oValue) {
				return false;
			}
		}
		return true;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public int getStep() {
		return step;
	}

	public void setGaming(boolean gaming) {
		this.gaming = gaming;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (pictures == null) {
			return;
		}
		for (Picture p : pictures) {
			canvas.drawBitmap(p.bitmap, p.x * pieceW, p.y * pieceH, null);
		}
		if (selected != null) {
			canvas.drawRect(selected.x * pieceW, selected.y * pieceH,
					(selected.x + 1) * pieceW, (selected.y + 1) * pieceH, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!gaming) {
			return false;
		}
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return true;
		}
		Picture touched = null;
		// The touch point is turned into a cell by dividing by the tile size. A point past the
		// tiles matches no picture.
		int x = (int) event.getX() / pieceW;
		int y = (int) event.getY() / pieceH;
		for (Picture p : pictures) {
			if (p.x == x && p.y == y) {
				touched = p;
			}
		}
		if (touched == null) {// 图片之外
			return true;
		}
		// The first tap selects a tile. Tapping the same tile again deselects it, and tapping
		// another tile swaps the two.
		if (selected == null) {
			selected = touched;
		} else if (selected == touched) {
			selected = null;
		} else {
			// The first value is saved because place overwrites it before the second tile is
			// moved.
			int value = selected.value;
			place(selected, touched.value);
			place(touched, value);
			selected = null;
			step++;
			// The cast requires the view's context to be a PuzzleActivity.
			PuzzleActivity activity = (PuzzleActivity) getContext();
			activity.stepNumTV.setText(String.valueOf(step));
			if (isSolved()) {
				success(activity);
			}
		}
		invalidate();
		return true;
	}

	/** 完成拼图：停止计时，震动并提示 */
	private void success(PuzzleActivity activity) {
		PuzzleActivity.isSuccess = true;
		// Clearing gaming makes later touches return false, so the solved board stays as it is
		// until setGaming(true) is called.
		gaming = false;
		activity.isGaming = false;
		PuzzleActivity.vibrator.vibrate(500);
		Toast.makeText(activity, "Solved in " + step + " steps, time "
				+ activity.timeParser(activity.second), Toast.LENGTH_LONG).show();
	}
}
