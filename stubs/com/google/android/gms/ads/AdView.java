// Stand-in for Google Mobile Ads' banner AdView: without an ad network its lifecycle calls have
// nothing to do.
package com.google.android.gms.ads;

public class AdView {

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
