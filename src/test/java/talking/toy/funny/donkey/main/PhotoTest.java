/*
 * Checks PopActivity as opened by the pet's photo button. It shows the current frame over the
 * background and can close. Sharing goes through a chooser with a media store URI, or a file URI
 * when the store refuses, and a toast appears when neither can be written. Saving hands the bitmap
 * to the application and opens the puzzle. sent and refuse are static so the puzzle tests reuse
 * them.
 */
package talking.toy.funny.donkey.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import talking.toy.funny.donkey.ApplicationBitmap;
import talking.toy.funny.donkey.puzzle.PuzzleActivity;
import talking.toy.funny.donkey.renderable.FileAnimation;

/** The photo button's picture, closed, shared (store or file) and saved into the puzzle. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

	PopActivity pop;
	String frame;

	@Before
	public void photo() {
		// The photo is taken during the prologue; endPrologue is never called.
		PetScreen screen = PetScreen.launch();
		shadowOf(screen.activity).clearNextStartedActivities();
		screen.touch(20, 20);
		Intent intent = shadowOf(screen.activity).getNextStartedActivity();
		// Rebuilds the expected path from the pattern mHash holds for the current status and
		// FileAnimation.mCurrent, so no fixed frame number is assumed.
		frame = String.format((String) screen.view.mHash.get(screen.view.mStatus), FileAnimation.mCurrent);
		assertEquals(frame, intent.getStringExtra("bmpValue"));
		pop = Robolectric.buildActivity(PopActivity.class, intent).setup().get();
	}

	/** The intent that the activity last sent through a chooser. */
	public static Intent sent(Activity activity) {
		// Consumes the next started activity, which must be a chooser wrapping a SEND intent.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send;
	}

	int pixel(String asset, int x, int y) throws Exception {
		// Unlike PetTest's colour, keeps alpha in the compared pixel.
		return BitmapFactory.decodeStream(pop.getAssets().open(asset)).getPixel(x, y);
	}

	@Test
	public void showsTheFrameOnTheBackgroundAndCloses() throws Exception {
		assertEquals(pixel(frame, 160, 240), pop.bitmap.getPixel(160, 240));
		assertEquals(pixel("drawable/bg.png", 1, 1), pop.bitmap.getPixel(1, 1));
		pop.findViewById(R.id.close).performClick();
		assertTrue(pop.isFinishing());
		assertNull(shadowOf(pop).getNextStartedActivity());
	}

	@Test
	public void sharesImageAndTextThroughTheMediaStore() {
		pop.findViewById(R.id.share).performClick();
		Intent send = sent(pop);
		assertEquals("image/*", send.getType());
		// A content scheme means the picture went into the media store.
		assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
		assertTrue(send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().startsWith("Talking Donkey-More"));
		assertTrue(pop.isFinishing());
	}

	/** The media store takes no picture; with noStorage, no file can be written either. */
	public static void refuse(Activity activity, boolean noStorage) throws Exception {
		// Any output stream opened on this media URI throws, so writing into the store fails.
		shadowOf(activity.getContentResolver()).registerOutputStreamSupplier(
				Uri.parse("content://media/external/images/media/1"), () -> {
					throw new IllegalStateException("no room");
				});
		File storage = Environment.getExternalStorageDirectory();
		// Storage becomes a plain file, so nothing can be created under it. If the directory can't
		// be deleted, e.g. when not empty, nothing changes.
		if (noStorage && storage.delete()) {
			storage.createNewFile();
		}
	}

	@Test
	public void sharesAFileWhenTheMediaStoreRefuses() throws Exception {
		refuse(pop, false);
		pop.findViewById(R.id.share).performClick();
		Uri file = sent(pop).getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("file", file.getScheme());
		// The fallback file exists and holds bytes.
		assertTrue(new File(file.getPath()).length() > 0);
	}

	@Test
	public void sharesNothingAndSaysSoWhenNoFileCanBeWritten() throws Exception {
		refuse(pop, true);
		pop.findViewById(R.id.share).performClick();
		assertNull(shadowOf(pop).getNextStartedActivity());
		assertEquals("Could not save the picture", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveOpensThePuzzleOnThePicture() {
		pop.findViewById(R.id.save).performClick();
		assertEquals(PuzzleActivity.class.getName(),
				shadowOf(pop).getNextStartedActivity().getComponent().getClassName());
		// The application holds the same Bitmap object the popup shows.
		assertSame(pop.bitmap, ((ApplicationBitmap) pop.getApplication()).getmBitmap());
		assertTrue(pop.isFinishing());
	}
}
