/*
 * Robolectric tests of the main screen's rate dialog, More screen, Info and About dialogs and exit
 * dialog. Each test starts from a launched pet screen whose prologue has ended and whose queue of
 * started activities is empty. Taps at fixed screen points open the rate dialog or the More
 * screen. Started intents are read back from the shadow activity, so nothing is really launched.
 */
package talking.toy.funny.donkey.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The rate dialog, the More grid, the Info and About dialogs, the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	PetScreen screen;
	ShadowActivity main;

	@Before
	public void launch() {
		screen = PetScreen.launch();
		// The prologue is played to its end first, after which the pet answers touches.
		screen.endPrologue();
		main = shadowOf(screen.activity);
		// Clears intents queued during launch so the assertions see only the ones the tests start.
		main.clearNextStartedActivities();
	}

	RateDialog tip() {
		// This point opens the rate dialog, which the cast of the latest dialog checks.
		screen.touch(250, 360);
		RateDialog dialog = (RateDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void rateDialogRatesSharesAndCloses() {
		RateDialog dialog = tip();
		dialog.btnRate.performClick();
		// Rate opens the store's details page for the app's package, and the dialog closes.
		assertEquals("market://details?id=talking.toy.funny.donkey", main.getNextStartedActivity().getDataString());
		assertFalse(dialog.isShowing());
		// Each button is pressed on a fresh dialog from tip, because the previous one was
		// dismissed.
		tip().btnShare.performClick();
		Intent send = PhotoTest.sent(screen.activity);
		assertEquals("text/plain", send.getType());
		assertEquals(dialog.msg, send.getStringExtra(Intent.EXTRA_TEXT));
		assertFalse(dialog.isShowing());
		tip().btnClose.performClick();
		assertFalse(dialog.isShowing());
		// Close only dismisses the dialog, and no further activity is queued.
		assertNull(main.getNextStartedActivity());
	}

	@Test
	public void moreGridSharesOpensTheStoreAndCloses() {
		screen.touch(250, 110);
		// The More screen is built from the intent the touch queued, as the app would start it.
		DialogActivity more = Robolectric.buildActivity(DialogActivity.class, main.getNextStartedActivity()).setup().get();
		more.findViewById(R.id.library_share_view).performClick();
		assertTrue(PhotoTest.sent(more).getStringExtra(Intent.EXTRA_TEXT).startsWith("The app of Talking Donkey"));
		((GridView) more.findViewById(R.id.gridview)).performItemClick(null, 3, 3);
		// The listener puts the title of grid row 3 into a store search URI.
		assertEquals("market://search?q=Chicken", shadowOf(more).getNextStartedActivity().getDataString());
		more.findViewById(R.id.library_close_view).performClick();
		// The close view finishes the More activity.
		assertTrue(more.isFinishing());
	}

	@Test
	public void infoAndAboutCloseByTheirButtons() {
		// Each pair holds a menu item id and the id of the button that closes the dialog it opens.
		int[][] items = { { R.id.info, R.id.info_confirmbutton }, { R.id.about, R.id.about_confirmbutton } };
		for (int[] item : items) {
			screen.activity.onOptionsItemSelected(new RoboMenuItem(item[0]));
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			dialog.findViewById(item[1]).performClick();
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void backAsksToExitAndCancelStays() {
		screen.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Exit calls System.exit, which would end the test JVM: its listener is checked, not clicked.
		Message exit = ReflectionHelpers.getField(ReflectionHelpers.getField(dialog, "mAlert"), "mButtonPositiveMessage");
		// The positive button's message holds its listener as obj.
		assertTrue(exit.obj instanceof ExitClickListener);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The alert's button posts its dismissal through the main looper, so the looper is run
		// briefly before checking.
		screen.idle(10);
		assertFalse(dialog.isShowing());
		// Cancel keeps the activity running.
		assertFalse(screen.activity.isFinishing());
	}
}
