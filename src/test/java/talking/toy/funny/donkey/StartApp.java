package talking.toy.funny.donkey;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import talking.toy.funny.donkey.main.PetScreen;

/**
 * The app's start on this machine (README): Robolectric hosts MainActivity, the pet view gets a
 * surface that draws into a Bitmap, the prologue plays, and the screen is written to
 * target/screen.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		PetScreen screen = PetScreen.launch();
		System.out.println("Started " + screen.activity.getClass().getName() + ": "
				+ screen.activity.getDisplayMetrics().widthPixels + "x"
				+ screen.activity.getDisplayMetrics().heightPixels + " screen, prologue playing");
		screen.endPrologue();
		System.out.println("Prologue over after 3.2 s, sounds played: " + screen.plays()
				+ "; the pet answers touches now: " + screen.view.isFirstComing
				+ "; idle animation state " + screen.view.mStatus
				+ "; listening: " + screen.activity.mRap.isRunning());
		Bitmap frame = screen.frame();
		FileOutputStream out = new FileOutputStream("target/screen.png");
		assertTrue(frame.compress(Bitmap.CompressFormat.PNG, 100, out));
		out.close();
		System.out.println("Screen written to target/screen.png");
	}
}
