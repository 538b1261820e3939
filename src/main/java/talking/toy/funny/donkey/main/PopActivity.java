/*
 * Shows a picture read from the app's assets, named by the "bmpValue" intent extra, drawn over the
 * asset drawable/bg.png, and offers three buttons. Save hands the combined bitmap and file name to
 * the shared ApplicationBitmap object and opens PuzzleActivity. Share puts the bitmap in the
 * MediaStore, or writes a PNG to external storage if that fails, then opens an ACTION_SEND
 * chooser. Close only finishes. Save, close and any share that reaches the chooser finish this
 * activity, and save and share both need onCreate to have set bitmap first.
 */
package talking.toy.funny.donkey.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import talking.toy.funny.donkey.ApplicationBitmap;
import talking.toy.funny.donkey.R;
import talking.toy.funny.donkey.puzzle.PuzzleActivity;
import talking.toy.funny.donkey.utils.PictureCombining;

public class PopActivity extends Activity implements View.OnClickListener {

	ImageView image;
	ImageView shareButton;
	ImageView saveButton;
	ImageView closeButton;

	Bitmap bitmap;
	Bitmap bitmapBg;
	TextView text;

	String fileName;

	ApplicationBitmap applicationBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pop);

		// setting className and Url with ITALIC style
		text = new TextView(this);
		// The suffix alone is 30 characters, so the string always extends past offset 15 and the
		// setSpan ranges below stay valid.
		SpannableString str = new SpannableString(this.getResources()
				.getString(R.string.app_name)
				+ "-More Talking App for android.");

		URLSpan span = new URLSpan(
				"https://play.google.com/store/apps/details?id=com.example.moreapps");
		// Offset 15 counts from the start of the app name, so where the link and italics begin
		// depends on that name's length.
		str.setSpan(span, 15, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		str.setSpan(new StyleSpan(Typeface.ITALIC), 15, str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// This TextView is never added to the layout; its styled text is reused only as the share
		// intent's EXTRA_TEXT.
		text.setText(str);
		text.setMovementMethod(LinkMovementMethod.getInstance());

		Intent i = getIntent();
		fileName = i.getStringExtra("bmpValue");
		// getImage returns null if the asset is missing or cannot be decoded.
		bitmap = getImage(fileName);
		bitmapBg = getImage("drawable/bg.png");
		// get the combining two images
		PictureCombining pictureCombining = new PictureCombining(this);
		// The combined image replaces bitmap, so save and share both use the
		// background-plus-picture result.
		bitmap = pictureCombining.pictureCombining(bitmapBg, bitmap);

		image = findViewById(R.id.bmp);
		image.setImageBitmap(bitmap);

		shareButton = findViewById(R.id.share);
		shareButton.setOnClickListener(this);
		saveButton = findViewById(R.id.save);
		saveButton.setOnClickListener(this);
		closeButton = findViewById(R.id.close);
		closeButton.setOnClickListener(this);
		// The cast only works if the app's Application class is ApplicationBitmap; otherwise it
		// throws ClassCastException.
		applicationBitmap = (ApplicationBitmap) this.getApplicationContext();

	}

	// save the image to external storage and return its uri, or null when it cannot be written
	public Uri ccsSaveShare() {
		// The name is the app name plus a random number from 0 to 199, such as "<name>42.png", so
		// a repeated number overwrites the earlier file.
		File file = new File(Environment.getExternalStorageDirectory() + "/"
				+ this.getResources().getString(R.string.app_name)
				+ new Random().nextInt(200) + ".png");

		try {
			// A failed createNewFile is ignored because the FileOutputStream below creates the
			// file or fails on its own.
			file.createNewFile();
		} catch (IOException e) {
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(this, "Could not save the picture", Toast.LENGTH_LONG).show();
			return null;
		}

		// PNG is lossless, so the quality value 100 has no effect.
		bitmap.compress(CompressFormat.PNG, 100, fos);
		try {
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Uri imageUri = Uri.parse("file:///" + file.toString());
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				imageUri);
		// Asks the media scanner to index the new file so that gallery apps can find it.
		sendBroadcast(intent);
		return imageUri;

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.save:
			// The bitmap and name go through the shared application object so the next activity
			// can read them.
			applicationBitmap.setmBitmap(bitmap);
			applicationBitmap.setFileName(fileName);
			Intent intent2 = new Intent(PopActivity.this, PuzzleActivity.class);
			startActivity(intent2);
			finish();
			break;
		case R.id.share:

			// insertImage returns null when the image cannot be stored, which leads to the file
			// fallback below.
			String sharedFile = MediaStore.Images.Media.insertImage(
					getContentResolver(), bitmap, null, null);
			Uri uri;
			if (sharedFile == null) {
				uri = ccsSaveShare();
				// If both ways fail, nothing is shared and the activity stays open; ccsSaveShare
				// has already shown a toast.
				if (uri == null)
					break;
			} else {
				uri = Uri.parse(sharedFile);
			}
			Intent share = new Intent(Intent.ACTION_SEND);
			share.putExtra(Intent.EXTRA_SUBJECT, this.getResources().getString(
					R.string.app_name)
					+ "  Picture");

			share.putExtra(Intent.EXTRA_TEXT, text.getText());
			share.setType("image/*");
			share.putExtra(Intent.EXTRA_STREAM, uri);
			// The chooser is titled with this activity's title, and this activity finishes once
			// the chooser is launched.
			startActivity(Intent.createChooser(share, getTitle()));
			finish();
			break;
		case R.id.close:
			finish();
			break;
		}
	}

	// read the image from the assets
	private Bitmap getImage(String imageName) {
		// Returns null when the asset cannot be opened or decoded; the error is printed and the
		// stream is still closed.
		BufferedInputStream imageFile = null;
		Bitmap image = null;

		try {
			imageFile = new BufferedInputStream(getAssets().open(imageName));
			image = BitmapFactory.decodeStream(imageFile);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (imageFile != null) {
				try {
					imageFile.close();
				} catch (Exception e) {
				}
			}
		}
		return image;
	}

}
