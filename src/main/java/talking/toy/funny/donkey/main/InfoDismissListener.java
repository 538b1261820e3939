/*
 * Closes the InfoDialog it was built with whenever the view it is attached to is clicked.
 */
package talking.toy.funny.donkey.main;

import android.view.View;

class InfoDismissListener implements View.OnClickListener {

	final InfoDialog dialog;
	
	InfoDismissListener(InfoDialog d)
	{
		dialog = d;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();		
	}
}
