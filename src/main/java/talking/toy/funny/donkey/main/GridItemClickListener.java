package talking.toy.funny.donkey.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * Opens the store's search for the tapped app of the grid.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {

	final DialogActivity activity;

	GridItemClickListener(DialogActivity a) {
		activity = a;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		Map row = (Map) parent.getItemAtPosition(position);
		try{
			Uri uri = Uri.parse("market://search?q=" + row.get("key_row_title"));
			// A device with no store app is ignored.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
		catch(Exception e){
		}
	}
}
