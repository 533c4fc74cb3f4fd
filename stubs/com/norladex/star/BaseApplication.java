// Stand-in for the ad SDK's base application: keeps the running application for getInstance().
package com.norladex.star;

import android.app.Application;

public class BaseApplication extends Application {
	private static BaseApplication instance;

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
