/*
 * Builds a plain-text send intent with the dialog's message and opens a chooser titled with the
 * dialog context's title. The dialog is then dismissed.
 */
package talking.toy.funny.donkey.main;

import android.content.Intent;
import android.view.View;

/**
 * Sends the rate dialog's recommendation text through a chooser.
 */
class ShareClickListener implements View.OnClickListener {

	final RateDialog dialog;

	ShareClickListener(RateDialog d)
	{
		dialog = d;
	}
	@Override
	public void onClick(View v) {
		// Any exception from building or starting the chooser is swallowed, and the dialog is
		// still dismissed below.
		try{
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_TEXT, dialog.msg);
			dialog.mContext.startActivity(Intent.createChooser(share, dialog.mContext.getTitle()));
		}
		catch(Exception e){
		}
		dialog.dismiss();
	}
}
