/*
 * Shows the about layout as an alert dialog tied to MainActivity, with its confirm button handled
 * by an AboutDismissListener that receives this dialog.
 */
package talking.toy.funny.donkey.main;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class AboutDialog extends AlertDialog 
{
	MainActivity mContext;
	protected AboutDialog(Context context, int theme) 
	{
		super(context);
		// The cast means the context must be a MainActivity; any other context throws
		// ClassCastException here.
		this.mContext = (MainActivity)context; 
	}
	View dialogView;
	Button btn;
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		dialogView	= this.getLayoutInflater().inflate(R.layout.about_dlg_view, null);
		setContentView(dialogView);
		btn		= this.findViewById(R.id.about_confirmbutton);
		btn.setOnClickListener(new AboutDismissListener(this));
	}
	
	
}
