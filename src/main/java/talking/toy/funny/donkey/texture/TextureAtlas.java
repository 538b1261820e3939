package talking.toy.funny.donkey.texture;

import java.util.ArrayList;

/**
 * The textures to be loaded together.
 */
public class TextureAtlas {

	final ArrayList<Texture> textures = new ArrayList<Texture>();

	public void addTexture(Texture texture) {
		textures.add(texture);
	}
}
