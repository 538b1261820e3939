// Stand-in for the MoPub SDK's interstitial ad. There is no ad network: load() answers "loaded" a
// moment later on the main thread, and show() uses the loaded ad up; destroy() drops the listener.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {

	public interface InterstitialAdListener {
		void onInterstitialLoaded(MoPubInterstitial interstitial);
		void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);
		void onInterstitialShown(MoPubInterstitial interstitial);
		void onInterstitialClicked(MoPubInterstitial interstitial);
		void onInterstitialDismissed(MoPubInterstitial interstitial);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private InterstitialAdListener listener;
	private boolean ready;

	public MoPubInterstitial(Activity activity, String adUnitId) {
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void load() {
		if (listener == null) {
			return; // destroyed
		}
		handler.post(() -> {
			ready = true;
			listener.onInterstitialLoaded(this);
		});
	}

	public boolean isReady() {
		return ready;
	}

	public void show() {
		ready = false;
		listener.onInterstitialShown(this);
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		listener = null;
		ready = false;
	}
}
