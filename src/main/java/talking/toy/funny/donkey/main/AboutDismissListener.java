/*
 * Closes the AboutDialog it was built with whenever the view it is attached to is clicked.
 */
package talking.toy.funny.donkey.main;

import android.view.View;

class AboutDismissListener implements View.OnClickListener {

	final AboutDialog dialog;
	
	AboutDismissListener(AboutDialog d)
	{
		dialog = d;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();		
	}
}
