package talking.toy.funny.donkey.main;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.mopub.mobileads.MoPubView.BannerAdListener;

/**
 * Every banner callback is empty, so banner events are ignored.
 */
class MobBannerListener implements BannerAdListener {

	final MobAdHelper helper;
	
	MobBannerListener(MobAdHelper h)
	{
		helper = h;
	}
	@Override
	public void onBannerClicked(MoPubView arg0) {

		

	}

	@Override
	public void onBannerCollapsed(MoPubView arg0) {
		

	}

	@Override
	public void onBannerExpanded(MoPubView arg0) {
		

	}

	@Override
	public void onBannerFailed(MoPubView arg0, MoPubErrorCode arg1) {
		

	}

	@Override
	public void onBannerLoaded(MoPubView arg0) {


	}

}
