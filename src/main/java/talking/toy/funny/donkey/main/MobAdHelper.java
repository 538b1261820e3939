/*
 * Sets up the MoPub banner already placed in the activity's layout and frees it on destroy.
 */
package talking.toy.funny.donkey.main;

import android.app.Activity;

import com.mopub.mobileads.MoPubView;

/**
 * Handles instantiating and managing of the MoPub banner ad.
 */
public class MobAdHelper {
	private MoPubView moPubView;
	public MobAdHelper(Activity activity) {
			
			try{
				// Needs setContentView to have run first; any failure here is printed, and the
				// constructor returns without throwing.
				this.moPubView = activity.findViewById(R.id.mob_ad_view);
				this.moPubView.setAdUnitId("YOUR_MOPUB_BANNER_AD_UNIT_ID");
				this.moPubView.loadAd();
				moPubView.setBannerAdListener(new MobBannerListener(this));
			}catch(Exception ex)
			{
				ex.printStackTrace();		
			}
			
	}

	public void destroy() {
		this.moPubView.destroy();
	}
	
}
