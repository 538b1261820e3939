package talking.toy.funny.donkey.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class RateClickListener implements View.OnClickListener {

	final RateDialog dialog;
	
	RateClickListener(RateDialog d)
	{
		dialog = d;
	}
	@Override
	public void onClick(View v) {
		Uri uri=null;
		try{
			uri = Uri.parse("market://details?id=" + dialog.getContext().getPackageName());
			// Errors such as no app handling market: links are ignored.
			dialog.mContext.startActivity(new Intent(Intent.ACTION_VIEW,uri));
		}
		catch(Exception e){
		}
		// The dialog closes whether or not the store opened.
		dialog.dismiss();
	}
}
