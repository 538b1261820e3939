/*
 * Receives MoPub banner callbacks on behalf of a MobAdHelper, but every callback body is empty, so
 * clicks, loads, failures and expand or collapse events cause no action here.
 */
package talking.toy.funny.donkey.main;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.mopub.mobileads.MoPubView.BannerAdListener;

class MobBannerListener implements BannerAdListener {

	final MobAdHelper helper;
	
	MobBannerListener(MobAdHelper h)
	{
		helper = h;
	}
	@Override
	public void onBannerClicked(MoPubView banner) {

		

	}

	@Override
	public void onBannerCollapsed(MoPubView banner) {
		

	}

	@Override
	public void onBannerExpanded(MoPubView banner) {
		

	}

	@Override
	public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
		

	}

	@Override
	public void onBannerLoaded(MoPubView banner) {


	}

}
