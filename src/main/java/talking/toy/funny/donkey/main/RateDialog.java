/*
 * Alert dialog that inflates rate_layout and wires three buttons: rate opens the store, share goes
 * to a ShareClickListener, and close dismisses. It also builds a recommendation message with the
 * app name and a Play Store link for this package, kept in msg and in a TextView.
 */
package talking.toy.funny.donkey.main;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import talking.toy.funny.donkey.R;

public class RateDialog extends AlertDialog {

	Button btnClose;
	Button btnRate;
	Button btnShare;
	TextView txt;
	String msg;

	View dialogView;

	MainActivity mContext;

	protected RateDialog(Context context) {
		super(context);
		// The cast requires the context to be a MainActivity; any other context throws
		// ClassCastException at construction.
		mContext = (MainActivity) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getLayoutInflater();
		dialogView = inflater.inflate(R.layout.rate_layout, null);
		
		// The button lookups below only find views after this call sets the content.
		setContentView(dialogView);

		msg = "The app of "
				+ mContext.getString(R.string.app_name)
				+ " is an application that repeats everything you say with a funny voice. "
				+ "You can also let him do all kinds of games. "
				+ "Therefore I highly recommend it to you, sincerely hope you will love it. "
				+ "https://play.google.com/store/apps/details?id="
				+ mContext.getApplication().getPackageName() + " ";

		// txt is not attached to dialogView, so the message is never displayed in this dialog.
		txt = new TextView(mContext);
		txt.setText(msg);

		btnRate = findViewById(R.id.btnRate);
		btnRate.setOnClickListener(new RateClickListener(this));
		btnShare = findViewById(R.id.btnShare);
		btnShare.setOnClickListener(new ShareClickListener(this));

		btnClose = findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new RateDismissListener(this));

	}
}
