// Stand-in for the ad SDK's bitmap cache: decoded images kept in memory by key.
package game.shooter;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapCache {
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(64);

	public static Bitmap get(String key) {
		return cache.get(key);
	}

	public static void put(String key, Bitmap bitmap) {
		cache.put(key, bitmap);
	}
}
