/*
 * Holds store and locale checks behind a lazily created single instance. Construction asks the
 * package manager, via BaseApplication, whether "com.android.vending" is installed and stores the
 * answer for isFromPlayStore. The default locale string is uppercased and cached on first use,
 * then shared by matchesLocale and isChinaLocale.
 */
package app.game.shooter;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.norladex.star.BaseApplication;

import java.util.Locale;

public class StoreEnv {
    private boolean vendingInstalled;
    private String localeCode = null;

    public StoreEnv() {
        // The result is fixed here; installing or removing the package later does not change what
        // isFromPlayStore returns.
        checkVendingApp();
    }

    public static StoreEnv getInstance() {
        // The JVM initialises Holder on first access, so the instance is created on the first
        // getInstance call. The constructor is also public, so other instances can still be
        // created directly.
        return StoreEnv.Holder.instance;
    }

    private String getLocale() {
        if (localeCode == null) {
            // Locale.toString gives forms such as "en_US", cached here as "EN_US".
            localeCode = ("" + Locale.getDefault()).toUpperCase();
        }

        return localeCode;
    }

    private void checkVendingApp() {

        PackageInfo pi = null;
        try {
            // getPackageInfo throws when the package is absent. Every exception is caught, which
            // leaves pi null and the flag false.
            pi = BaseApplication.getInstance().getPackageManager().getPackageInfo("com.android.vending", 0);
        } catch (Exception ignored) {

        }
        vendingInstalled = (pi != null);
    }

    public boolean isFromPlayStore() {
        return vendingInstalled;
    }

    public boolean matchesLocale(String str, boolean matched) {
        // A null or empty str returns matched unchanged.
        if (!TextUtils.isEmpty(str)) {
            String upper = str.toUpperCase();
            if (upper.contains(getLocale())) {
                matched = true;
            } else {
                // Fall back to the part after the last underscore
                int end = getLocale().lastIndexOf('_');
                // With locale "EN_US" and str "us,gb", the full code is not found, but the part
                // after the last underscore, "US", is, so this returns true. A locale with no
                // underscore gives index -1 and the whole code, repeating the first check.
                if (upper.contains(getLocale().substring(end + 1))) {
                    matched = true;
                } else {
                    matched = false;
                }
            }
        }

        return matched;
    }

    public boolean isChinaLocale() {
        // Locale.CHINA prints as "zh_CN", so only a default locale of exactly that language and
        // country matches.
        return getLocale().equalsIgnoreCase( ("" + Locale.CHINA).toUpperCase());
    }

    static class Holder {
        /**
         * Built during Holder's class initialisation, which the JVM runs once.
         */
        private static StoreEnv instance = new StoreEnv() ;
    }
}
