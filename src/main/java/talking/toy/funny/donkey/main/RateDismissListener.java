/*
 * Closes the RateDialog it was built with whenever the view it is attached to is clicked.
 */
package talking.toy.funny.donkey.main;

import android.view.View;

class RateDismissListener implements View.OnClickListener {

	final RateDialog dialog;
	
	RateDismissListener(RateDialog d)
	{
		dialog = d;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();		
	}
}
