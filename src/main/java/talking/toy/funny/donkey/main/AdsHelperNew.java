/*
 * Holds an optional AdView and forwards the activity's pause, resume and destroy steps to it,
 * skipping each step while no view is held.
 */
package talking.toy.funny.donkey.main;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

public class AdsHelperNew {
	private static final String AD_UNIT_ID = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
	private LinearLayout layout;
	private AdView adView;
	public AdsHelperNew(Activity act)
	{
	}
	
	/**
	 * Returns the held view as is, which may be null.
	 */
	public AdView getAdView()
	{
		return this.adView;
	}
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
	}
	public void onResume()
	{
		if (adView != null) {
			adView.resume();
		}
	}
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
	}
}
