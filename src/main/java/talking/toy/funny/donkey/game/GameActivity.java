package talking.toy.funny.donkey.game;

import android.graphics.Bitmap;
import android.os.Bundle;

import talking.toy.funny.donkey.ApplicationBitmap;
import talking.toy.funny.donkey.puzzle.PuzzleActivity;
import talking.toy.funny.donkey.texture.Texture;
import talking.toy.funny.donkey.utils.PictureCombining;

/**
 * The game button's puzzle. Without a picture from the photo screen it plays the prologue's first
 * frame on the background.
 */
public class GameActivity extends PuzzleActivity {

	private static final String FRAME = "animation/prologue/prologue_000.png";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ApplicationBitmap applicationBitmap = (ApplicationBitmap) getApplicationContext();
		Bitmap bitmap = applicationBitmap.getmBitmap();
		// PuzzleActivity.onDestroy recycles the picture it was given, so a recycled one is replaced
		if (bitmap == null || bitmap.isRecycled()) {
			applicationBitmap.setmBitmap(new PictureCombining(this).pictureCombining(
					new Texture("drawable/bg.png").read(this), new Texture(FRAME).read(this)));
			applicationBitmap.setFileName(FRAME);
		}
		super.onCreate(savedInstanceState);
	}
}
