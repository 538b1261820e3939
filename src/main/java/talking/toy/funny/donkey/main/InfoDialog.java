/*
 * Shows the info layout as an alert dialog whose confirm button gets an InfoDismissListener
 * holding this dialog.
 */
package talking.toy.funny.donkey.main;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class InfoDialog extends AlertDialog
{
	protected InfoDialog(Context context) 
	{
		super(context);
	}
	View infoView;
	Button mButton;
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		infoView	= this.getLayoutInflater().inflate(R.layout.info_dlg_view, null);
		setContentView(infoView);
		// The lookup must follow setContentView, since the button lives in the inflated layout.
		mButton		= findViewById(R.id.info_confirmbutton);
		mButton.setOnClickListener(new InfoDismissListener(this));
	}


}
