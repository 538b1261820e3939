/*
 * Builds the spinner adapter that lists the four puzzle level names from string resources.
 */
package talking.toy.funny.donkey.puzzle;

import android.content.Context;
import android.widget.ArrayAdapter;

import talking.toy.funny.donkey.R;

public class MainImpl {

	// the four level names; position + 2 is the level
	public ArrayAdapter<String> getLevelAdapter(Context context) {
		// The array order sets the positions: easy is 0, normal 1, hard 2 and the last 3. By the
		// rule above, these are levels 2 to 5.
		return new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, new String[] {
						context.getString(R.string.puzzle_easy),
						context.getString(R.string.puzzle_normal),
						context.getString(R.string.puzzle_hard),
						context.getString(R.string.puzzle_vidhard) });
	}
}
