// Stand-in for the ad SDK's full-screen ad launcher: there is no ad network here, so no ad shows.
package com.sdk.manager.controller;

public class SdkInitializer {
	public static void showFullScreenAd() {
	}
}
