/*
 * Records which picture the spinner currently selects by copying the position into
 * DialogActivity.pictureIndex.
 */
package talking.toy.funny.donkey.main;

import android.view.View;
import android.widget.AdapterView;

class PictureSpinnerListener implements AdapterView.OnItemSelectedListener {

	final DialogActivity activity;

	PictureSpinnerListener(DialogActivity a) {
		activity = a;
	}

	@Override
	public void onItemSelected(AdapterView parent, View v, int position,
			long id) {
		// The position is zero-based, and clearing the selection leaves the last index in place.
		activity.pictureIndex = position;
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}

}
