// Stand-in for the MoPub SDK's banner view: a View that layouts can hold. There is no ad network,
// so loadAd answers "loaded" a moment later on the main thread.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class MoPubView extends View {

	public interface BannerAdListener {
		void onBannerLoaded(MoPubView banner);
		void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);
		void onBannerClicked(MoPubView banner);
		void onBannerExpanded(MoPubView banner);
		void onBannerCollapsed(MoPubView banner);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private BannerAdListener listener;

	public MoPubView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setBannerAdListener(BannerAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		handler.post(() -> {
			if (listener != null)
				listener.onBannerLoaded(this);
		});
	}

	public void destroy() {
		listener = null;
	}
}
