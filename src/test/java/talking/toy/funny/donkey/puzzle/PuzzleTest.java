/*
 * Builds PuzzleActivity over a blank 90x90 application bitmap and drives it through buttons,
 * spinner, level dialog, menu items and board touches. The main looper is pumped after each
 * action. The tests treat a Picture's value as its current cell and oValue as its home cell, so at
 * finds a cell's tile. The last test reaches the puzzle from the pet screen instead.
 */
package talking.toy.funny.donkey.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Spinner;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import talking.toy.funny.donkey.ApplicationBitmap;
import talking.toy.funny.donkey.R;
import talking.toy.funny.donkey.game.GameActivity;
import talking.toy.funny.donkey.main.PetScreen;
import talking.toy.funny.donkey.main.PhotoTest;

/** The puzzle's levels, picture, play, moves, win and menu; the game button's puzzle. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {

	// the ids PuzzleActivity gives its buttons
	static final int VIEW = 0x1234690, LEVEL = 0x1234691, PLAY = 0x123459;

	ApplicationBitmap app = (ApplicationBitmap) RuntimeEnvironment.getApplication();
	ActivityController<PuzzleActivity> controller;
	PuzzleActivity puzzle;
	PuzzleView board;

	@Before
	public void open() {
		// The bitmap must be in place before the activity is built.
		app.setmBitmap(Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888));
		controller = Robolectric.buildActivity(PuzzleActivity.class).setup();
		puzzle = controller.get();
		board = PuzzleActivity.mJigsawView;
		idle();
	}

	static void idle() {
		// Runs every task queued on the main looper, including clock updates.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void click(int id) {
		puzzle.findViewById(id).performClick();
		idle();
	}

	void tap(Picture tile) {
		// The tile's grid position is scaled by its bitmap size. With 45-pixel tiles, x 1, y 0
		// gives (67.5, 22.5).
		float x = (tile.x + 0.5f) * tile.bitmap.getWidth(), y = (tile.y + 0.5f) * tile.bitmap.getHeight();
		// Only a down event is sent; two taps make one swap.
		board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	Picture at(int cell) {
		for (Picture tile : board.pictures) {
			if (tile.value == cell) {
				return tile;
			}
		}
		throw new AssertionError("no tile at " + cell);
	}

	@Test
	public void levelsFromSpinnerAndDialogAndTheWholePicture() {
		((Spinner) puzzle.findViewById(R.id.spinner1)).setSelection(2);
		click(PLAY);
		assertEquals(16, board.pictures.length);
		click(LEVEL);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals(25, board.pictures.length);
		click(VIEW);
		Dialog picture = ShadowDialog.getLatestDialog();
		// The full-picture dialog shows the application's own bitmap, and clicking it dismisses
		// it.
		assertSame(app.getmBitmap(), ((BitmapDrawable) picture.findViewById(R.id.fullImage).getBackground()).getBitmap());
		picture.findViewById(R.id.fullImage).performClick();
		assertFalse(picture.isShowing());
	}

	@Test
	public void playShufflesCountsSwapsAndTellsTheWin() throws Exception {
		click(PLAY);
		assertEquals(4, board.pictures.length);
		// An unshuffled 2x2 board has its first three tiles home, so one misplaced tile proves a
		// shuffle.
		assertTrue(at(0).oValue != 0 || at(1).oValue != 1 || at(2).oValue != 2);
		// the clock thread ticks every second
		for (int wait = 0; wait < 50 && "0:00".equals(puzzle.timeTV.getText().toString()); wait++) {
			Thread.sleep(100);
			idle();
		}
		assertNotEquals("0:00", puzzle.timeTV.getText().toString());
		Picture first = at(0), second = at(1);
		tap(first);
		tap(second);
		assertEquals(1, first.value);
		assertEquals(0, second.value);
		assertEquals("1", puzzle.stepNumTV.getText().toString());
		// For cells 0 to 2, the tile that belongs there is swapped in. With three home, the fourth
		// is too.
		for (int cell = 0; cell < 3; cell++) {
			for (Picture tile : board.pictures) {
				if (tile.oValue == cell && tile.value != cell) {
					tap(tile);
					tap(at(cell));
				}
			}
		}
		assertTrue(PuzzleActivity.isSuccess);
		assertFalse(puzzle.isGaming);
		assertTrue(shadowOf(PuzzleActivity.vibrator).isVibrating());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Solved in " + board.getStep() + " steps"));
	}

	@Test
	public void leavingThePuzzleStopsItsClock() throws Exception {
		controller.pause().stop().destroy();
		// After two waits longer than a second, with the looper run between them, no message with
		// what 2 may remain queued.
		Thread.sleep(1100);
		idle();
		Thread.sleep(1100);
		assertFalse(puzzle.mHandler.hasMessages(2));
	}

	@Test
	public void menuSharesAndSavesThePicture() throws Exception {
		// with nowhere to write, nothing is sent or said to be saved
		PhotoTest.refuse(puzzle, true);
		puzzle.onOptionsItemSelected(new RoboMenuItem(R.id.shareimage));
		assertNull(shadowOf(puzzle).getNextStartedActivity());
		puzzle.onOptionsItemSelected(new RoboMenuItem(R.id.savepic));
		assertEquals("Could not save the picture", ShadowToast.getTextOfLatestToast());
		// Removes the file refuse left and restores storage as a directory.
		File storage = Environment.getExternalStorageDirectory();
		storage.delete();
		storage.mkdir();

		puzzle.onOptionsItemSelected(new RoboMenuItem(R.id.shareimage));
		Intent send = PhotoTest.sent(puzzle);
		assertEquals("image/*", send.getType());
		// The relative path mnt/sdcard in the working directory receives the saved picture. It is
		// removed with its parent afterwards.
		File dir = new File("mnt/sdcard");
		dir.mkdirs();
		try {
			puzzle.onOptionsItemSelected(new RoboMenuItem(R.id.savepic));
			assertTrue(dir.listFiles()[0].length() > 0);
			assertEquals("Already saved to the photo album", ShadowToast.getTextOfLatestToast());
		} finally {
			for (File file : dir.listFiles()) {
				file.delete();
			}
			dir.delete();
			dir.getParentFile().delete();
		}
	}

	@Test
	public void gameButtonOpensThePuzzleOnTheFirstPrologueFrame() throws Exception {
		// Cleared, so the bitmap checked later was set during this launch and game.
		app.setmBitmap(null);
		PetScreen screen = PetScreen.launch();
		screen.endPrologue();
		shadowOf(screen.activity).clearNextStartedActivities();
		// (250, 25) is the game button on the pet screen.
		screen.touch(250, 25);
		Intent game = shadowOf(screen.activity).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		Robolectric.buildActivity(GameActivity.class, game).setup();
		Bitmap frame = BitmapFactory.decodeStream(app.getAssets().open("animation/prologue/prologue_000.png"));
		assertEquals(frame.getPixel(160, 240), app.getmBitmap().getPixel(160, 240));
	}
}
