// Stand-in for the ads project's start activity: holds the running activity and billing helper that InAppBilling reads.
package latest.adsproject.com.adsproject;

import android.app.Activity;

import com.sdk.manager.util.IabHelper;

public class StrtActivity {
	public static Activity context;
	public static IabHelper mHelper;
}
