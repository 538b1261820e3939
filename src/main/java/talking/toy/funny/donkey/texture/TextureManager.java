package talking.toy.funny.donkey.texture;

import android.content.Context;

/**
 * Loads the textures of an atlas from the assets.
 */
public class TextureManager {

	public static void load(Context context, TextureAtlas atlas) {
		for (Texture texture : atlas.textures) {
			texture.bitmap = texture.read(context);
		}
	}
}
