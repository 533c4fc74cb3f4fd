// Stand-in for the ad SDK's banner kind that SDK.adRequestBanner passes on.
package com.norladex.star.ads;

public enum AdBannerType {
}
