/*
 * Shows a closable grid of titled image tiles with a share button. onCreate wires the close and
 * share views to onClick, gives the grid item-click and selection listeners, binds a SimpleAdapter
 * over mLibraryList, sets the column width from the screen, and only then fills the list.
 */
package talking.toy.funny.donkey.main;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Browser;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class DialogActivity  extends Activity implements View.OnClickListener
{
	/**
	 * Raw list of row maps; the SimpleAdapter keeps this same list, so rows appended to it are the
	 * rows it serves.
	 */
	ArrayList mLibraryList;
	ImageView closeView, shareView;
	int pictureIndex = 0;
	/**
	 * Scratch slot reused while filling the list; each row gets a new map, replacing this initial
	 * one.
	 */
	HashMap rowMap = new HashMap();
	/**
	 * Appends 20 rows in a fixed order, which sets their grid positions; it runs once per
	 * onCreate, and a second call would append the same 20 again.
	 */
	private void populateLibraryListView()
	{
		// A fresh map per row is needed: reusing one map would make every entry the same object,
		// all showing the last title and image.
		rowMap = new HashMap();
	    rowMap.put("key_row_title", "PandaPop");
	    rowMap.put("image",R.drawable.selector_image_pandapop);
	    mLibraryList.add(rowMap);
	    
	    rowMap = new HashMap();
	    rowMap.put("key_row_title", "CandyMath");
	    rowMap.put("image",R.drawable.selector_image_candymath);
	    mLibraryList.add(rowMap);
	    
	    rowMap = new HashMap();
	    rowMap.put("key_row_title", "Giraffe");
	    rowMap.put("image",R.drawable.selector_image_girraf);
	    mLibraryList.add(rowMap);
	    
	    rowMap = new HashMap();
	    rowMap.put("key_row_title", "Chicken");
	    // Adding before the image is put still works, because the list holds the map itself and
	    // sees the later put.
	    mLibraryList.add(rowMap);
	    rowMap.put("image",R.drawable.selector_image_chicken);
	    
	    rowMap = new HashMap();
	    rowMap.put("key_row_title", "MonkeyBoy");
	    mLibraryList.add(rowMap);
	    rowMap.put("image",R.drawable.selector_image_monkey);
	    
	    rowMap = new HashMap();
	    rowMap.put("key_row_title", "Hedgehog");
	    mLibraryList.add(rowMap);
	    rowMap.put("image",R.drawable.selector_image_hedgehog);
	    
	    rowMap = new HashMap();
	    rowMap.put("key_row_title", "Scarecrow");
	    mLibraryList.add(rowMap);
	    rowMap.put("image",R.drawable.selector_image_scarecrow);
	    
	    rowMap = new HashMap();
	    rowMap.put("key_row_title", "BearPlush");
	    mLibraryList.add(rowMap);
	    rowMap.put("image",R.drawable.selector_image_bearplush);
	    
	    rowMap = new HashMap();
	    rowMap.put("key_row_title", "CrazyDog");
	    mLibraryList.add(rowMap);
	    rowMap.put("image",R.drawable.selector_image_crazydog);
	    
	    rowMap = new HashMap();
	    rowMap.put("key_row_title", "SantaClaus");
	    mLibraryList.add(rowMap);
	    rowMap.put("image",R.drawable.selector_image_clause);
	    
	    rowMap = new HashMap();
	    rowMap.put("key_row_title", "PrettyGirl");
	    mLibraryList.add(rowMap);
	    rowMap.put("image",R.drawable.selector_image_girl);
	    
	    rowMap = new HashMap();
	    rowMap.put("key_row_title", "Parrot");
	    mLibraryList.add(rowMap);
	    rowMap.put("image",R.drawable.selector_image_parrot);
	    
	    rowMap = new HashMap();
	    rowMap.put("key_row_title", "Ostrich");
	    mLibraryList.add(rowMap);
	    rowMap.put("image",R.drawable.selector_image_ostrich);
	    
	    rowMap = new HashMap();
	    rowMap.put("key_row_title", "Panda");
	    mLibraryList.add(rowMap);
	    rowMap.put("image",R.drawable.selector_image_panda);
	    
	    rowMap = new HashMap();
	    rowMap.put("key_row_title", "Lion");
	    mLibraryList.add(rowMap);
	    rowMap.put("image",R.drawable.selector_image_lion);
	    
	    rowMap = new HashMap();
	    rowMap.put("key_row_title", "TeddyBear");
	    mLibraryList.add(rowMap);
	    rowMap.put("image",R.drawable.selector_image_teddybear);
	    
	    rowMap = new HashMap();
	    rowMap.put("key_row_title", "SweetGirl");
	    mLibraryList.add(rowMap);
	    rowMap.put("image",R.drawable.selector_image_sweetgirl);
	    
	    rowMap = new HashMap();
	    rowMap.put("key_row_title", "Tyrannosaur");
	    mLibraryList.add(rowMap);
	    rowMap.put("image",R.drawable.selector_image_tyrannosaur);
	    
	    rowMap = new HashMap();
	    rowMap.put("key_row_title", "Pumpkin");
	    rowMap.put("image",R.drawable.selector_image_pumpkin);
	    mLibraryList.add(rowMap);
	    
	    rowMap = new HashMap();
	    rowMap.put("key_row_title", "Elephant");
	    rowMap.put("image",R.drawable.selector_image_elephant);
	    mLibraryList.add(rowMap);
	}

	private SimpleAdapter simpleAdapter;
	/**
	 * Splits the screen width into three columns after 40 px of margin; for example, 1080 px gives
	 * (1080 - 40) / 3 = 346 px by integer division.
	 */
	private void showGridView()
    {
		dm = this.getApplicationContext().getResources().getDisplayMetrics();
		screenWidth=dm.widthPixels;
		mGridView.setColumnWidth((screenWidth - 40) / 3);
    }

	public void onClick(View view)
	{
		switch(view.getId())
		{
		// Close finishes the activity, returning to whichever screen started it.
		case R.id.library_close_view:
			finish();
			break;
			
		// Sends a recommendation text naming the app and its store page for this package; any
		// exception is swallowed, so a failed share leaves the dialog as it was.
		case R.id.library_share_view:
			try{
				Browser.sendString(this, "The app of "+this.getString(R.string.app_name)
										+ " is an application that repeats everything you say with a funny voice. " +
												"You can also let him do all kinds of games. " +
												"Therefore I highly recommend it to you, sincerely hope you will love it. " +
												"https://play.google.com/store/apps/details?id="+getApplication().getPackageName()+" ");
			}catch(Exception e){}
			
			break;
		}
		
	}
	private DisplayMetrics dm;
	private int screenWidth;
	private GridView mGridView;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.library_dialog);
		Log.e("TT", "DialogActivity____onCreat");
		mLibraryList = new ArrayList();
		
		closeView = this.findViewById(R.id.library_close_view);
		closeView.setOnClickListener(this);
		shareView = this.findViewById(R.id.library_share_view);
		shareView.setOnClickListener(this);
		screenWidth=0;
		mGridView = this.findViewById(R.id.gridview);
		mGridView.setOnItemClickListener(new GridItemClickListener(this));
		mGridView.setOnItemSelectedListener(new PictureSpinnerListener(this));
		// The key and id arrays pair by index: key_row_title fills simple_item_tv and image fills
		// simple_item_iv.
		simpleAdapter = new SimpleAdapter(this, mLibraryList, R.layout.simple_grid_layout, new String[] { "key_row_title","image" }, new int[] {R.id.simple_item_tv, R.id.simple_item_iv});
		mGridView.setAdapter(simpleAdapter);
		showGridView();
		// Filled after setAdapter; the adapter reads the same list object, so it sees these rows.
		populateLibraryListView();
	}

}
