/*
 * Dialog button handler that dismisses the dialog and then ends the whole process.
 */
package talking.toy.funny.donkey.main;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	ExitClickListener(MainActivity a) {
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Exit status 0 stops the JVM outright, not just the activity.
		System.exit(0);
	}
}
