package talking.toy.funny.donkey.main;

import android.util.Log;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubInterstitial.InterstitialAdListener;

class MainInterstitialListener implements InterstitialAdListener {

	final MainActivity activity;
	
	MainInterstitialListener(MainActivity a)
	{
		activity = a;
	}
	
	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {
	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
		// failTimes is never reset here, so only the first three failures trigger a reload.
		MainActivity.isMMDFetchFailed = true;
		activity.failTimes ++; 
		if(activity.failTimes <= 3)
		{
			//if the ad is failed to be fetched, try to fetch for up to 3 times
			MainActivity.mInterstitial.load();
		}
	}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		MainActivity.isMMDFetchFailed = false;
		// when a direct show was requested, show the interstitial ad as soon as it is loaded.
		// set direct_show to false
		if(activity.direct_show){
			if(MainActivity.mInterstitial.isReady()){
				Log.i("TTT","onInterstitialLoaded ------- direct show");
				MainActivity.mInterstitial.show();
				// Starts loading the next ad right after showing this one.
				MainActivity.mInterstitial.load();
			}
			activity.direct_show = false;
		}
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {
	}
}
