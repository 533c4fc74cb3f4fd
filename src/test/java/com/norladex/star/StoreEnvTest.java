/*
 * Checks StoreEnv's view of the device: whether the Play Store package is installed, and how the
 * default locale matches a comma-separated list of codes.
 */
package com.norladex.star;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import app.game.shooter.StoreEnv;

// StoreEnv (app.game.shooter) reads the store app through BaseApplication, this package's application.
@RunWith(RobolectricTestRunner.class)
public class StoreEnvTest {
	/**
	 * Saved because Locale.setDefault changes the whole JVM for later tests.
	 */
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	@Test
	public void theStoreAppIsSeenOnlyWhenInstalled() {
		assertFalse(new StoreEnv().isFromPlayStore());
		PackageInfo vending = new PackageInfo();
		vending.packageName = "com.android.vending";
		shadowOf(BaseApplication.getInstance().getPackageManager()).installPackage(vending);
		assertTrue(new StoreEnv().isFromPlayStore());
	}

	@Test
	public void localesMatchByFullCodeOrCountryAndChinaIsZhCn() {
		Locale.setDefault(Locale.US);
		StoreEnv env = new StoreEnv();
		// Codes match without regard to case, so en_us matches Locale.US, and a bare country such
		// as US matches too; with the flag set an empty list matches and fr_FR does not.
		assertTrue(env.matchesLocale("de_DE,en_us", false));
		assertTrue(env.matchesLocale("fr_FR,US", false));
		assertFalse(env.matchesLocale("fr_FR", true));
		assertTrue(env.matchesLocale("", true));
		assertFalse(env.isChinaLocale());
		Locale.setDefault(Locale.CHINA);
		assertTrue(new StoreEnv().isChinaLocale());
	}
}
