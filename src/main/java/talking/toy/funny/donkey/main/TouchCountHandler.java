/*
 * On message 0, shows an interstitial through view.mcontext once touch_count exceeds 1, then
 * resets the count.
 */
package talking.toy.funny.donkey.main;

import android.os.Handler;
import android.os.Message;

class TouchCountHandler implements Handler.Callback {

	final MySurfaceView view;
	
	TouchCountHandler(MySurfaceView v)
	{
		view = v;
	}
	@Override
	public boolean handleMessage(Message msg) 
	{
		 boolean b = false;
		 if ( msg.what == 0)
		 {
			 // With touch_count 2 an ad is shown and the count goes to 0; with 1 nothing happens
			 // and the count is kept.
			 if(view.touch_count > 1)
			 {
				 view.mcontext.showInterstitialAds();
				 view.touch_count=0;
			 }
			 b=true;
		 }
		// Only what == 0 returns true, so other messages fall through to the Handler's own
		// handleMessage.
		return b;
	}

}
