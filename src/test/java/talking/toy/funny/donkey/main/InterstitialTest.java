package talking.toy.funny.donkey.main;

import static org.junit.Assert.*;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** When interstitials show, how often, and how failed loads are retried. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

	@Test
	public void interstitials() {
		PetScreen s = PetScreen.launch();
		MainActivity a = s.activity;
		a.direct_show = false;
		s.idle(10);
		MoPubInterstitial ad = MainActivity.mInterstitial;
		assertTrue(ad.isReady());
		s.endPrologue();

		// one shows when the pet goes idle after its second touch, not after its first
		float x = 160 * s.view.dismetric.widthPixels / 320f, y = 180 * s.view.dismetric.heightPixels / 480f;
		s.touch(x, y);
		s.idle(1000);
		assertEquals(0, a.Ads_current_count);
		s.touch(x, y);
		s.idle(1000);
		assertEquals(1, a.Ads_current_count);
		assertFalse(ad.isReady());

		// back from the puzzle, a loaded one shows
		ad.load();
		s.idle(10);
		a.isReturnFromPuzzle = true;
		s.controller.pause().stop().restart().resume();
		assertEquals(2, a.Ads_current_count);
		assertFalse(ad.isReady() || a.isReturnFromPuzzle);

		// no more than three per launch
		for (int i = 0; i < 2; i++) {
			ad.load();
			s.idle(10);
			a.showInterstitialAds();
		}
		assertEquals(3, a.Ads_current_count);
		assertTrue(ad.isReady());

		// a failed load is loaded again, three times only
		MainInterstitialListener listener = new MainInterstitialListener(a);
		for (int i = 1; i <= 4; i++) {
			ad.show();
			listener.onInterstitialFailed(ad, MoPubErrorCode.NO_FILL);
			s.idle(10);
			assertEquals(i <= 3, ad.isReady());
		}
	}
}
