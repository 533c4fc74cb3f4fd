// Stand-in for the ad SDK's application: the shared in-flight download marks and the image cache folder.
package com.norladex.star;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GameApplication extends BaseApplication {
	public static final Map<String, Boolean> queueMap = new ConcurrentHashMap<String, Boolean>();
	public static String BITMAPCACHE;

	@Override
	public void onCreate() {
		super.onCreate();
		File dir = new File(getCacheDir(), "bitmap");
		dir.mkdirs();
		BITMAPCACHE = dir.getPath();
	}
}
