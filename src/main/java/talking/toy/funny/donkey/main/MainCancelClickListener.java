/*
 * Dialog button handler that only dismisses the dialog; the MainActivity it holds is not touched
 * in onClick.
 */
package talking.toy.funny.donkey.main;

import android.content.DialogInterface;

class MainCancelClickListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	MainCancelClickListener(MainActivity a) {
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
