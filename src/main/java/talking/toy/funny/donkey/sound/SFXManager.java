/*
 * Loads asset sounds into one SoundPool under names and plays or stops them by name. addSound maps
 * a name to the pool's sound id. play stores the returned stream id under the same name, so stop
 * halts only the latest stream started for that name.
 */
package talking.toy.funny.donkey.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

/**
 * Named sound effects from the assets, played through one SoundPool.
 */
public class SFXManager {

	private final Context mContext;
	/**
	 * At most eight streams play at once.
	 */
	private final SoundPool soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	private final HashMap<String, Integer> sounds = new HashMap<String, Integer>();
	private final HashMap<String, Integer> streams = new HashMap<String, Integer>();

	public SFXManager(Context context) {
		mContext = context;
	}

	public void addSound(String name, String assetPath) {
		try {
			AssetFileDescriptor afd = mContext.getAssets().openFd(assetPath);
			sounds.put(name, soundPool.load(afd, 1));
			afd.close();
		} catch (IOException e) {
			Log.e("SFXManager", "cannot load " + assetPath, e);
		}
	}

	public void play(String name) {
		// The name must have been added first, since its id is unboxed here.
		streams.put(name, soundPool.play(sounds.get(name), 1f, 1f, 1, 0, 1f));
	}

	/** Stops the sound if it is playing. */
	public void stop(String name) {
		// Removing the entry makes a second stop for the same name do nothing.
		Integer stream = streams.remove(name);
		if (stream != null) {
			soundPool.stop(stream);
		}
	}
}
