/*
 * Robolectric tests of the launcher's routing: with default preferences it opens MainActivity,
 * with the lock enabled and a stored code it opens PasswordActivity, and in both cases the splash
 * finishes.
 */
package com.welsavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	private Intent start() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void opensBrowserWithoutPasscode() {
		assertEquals(MainActivity.class.getName(), start().getComponent().getClassName());
	}

	@Test
	public void opensPasscodeScreenWhenLockIsOn() {
		// Both the flag and a code are set, the same pair PasswordActivityTest uses for a locked
		// start.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("enablepassword", true).putString("password", "1234").commit();
		assertEquals(PasswordActivity.class.getName(), start().getComponent().getClassName());
	}
}
