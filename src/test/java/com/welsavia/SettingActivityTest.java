/*
 * Drives the preference screen as a user would, clicking entries found by key and confirming edit
 * dialogs, then checks the effect in DataMgr or in the screens that read these settings.
 */
package com.welsavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.webkit.WebView;

import com.talvivik.downloadmusical.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@SuppressWarnings("deprecation")
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	private SettingActivity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	/**
	 * Searches the root adapter by position, so only top-level entries are found; a missing key
	 * fails with an AssertionError.
	 */
	private Preference click(String key) {
		PreferenceScreen screen = activity.getPreferenceScreen();
		for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
			Preference preference = (Preference) screen.getRootAdapter().getItem(i);
			if (key.equals(preference.getKey())) {
				screen.onItemClick(activity.getListView(), null, i, 0);
				shadowOf(Looper.getMainLooper()).idle();
				return preference;
			}
		}
		throw new AssertionError("no preference " + key);
	}

	private void enter(String key, String text) {
		EditTextPreference preference = (EditTextPreference) click(key);
		// Text set in the dialog's field reaches the change listener only when the positive button
		// is pressed.
		preference.getEditText().setText(text);
		((AlertDialog) preference.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void passcodeOfFourDigitsLocksTheStart() {
		// Clicking the checkbox turns the lock on, so the splash then routes to the passcode
		// screen.
		click("enablepassword");
		enter("password", "1234");
		assertEquals("1234", DataMgr.getPass(activity));

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(PasswordActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void passcodeOfOtherLengthIsRefused() {
		enter("password", "1234");
		// Three digits are refused by SettingActivity's listener, so the earlier 1234 remains.
		enter("password", "123");
		assertEquals("1234", DataMgr.getPass(activity));
	}

	@Test
	public void customStartupPageIsWhereTheBrowserOpens() {
		DataMgr.updateLastUrl(activity, "http://last.example/");
		// The start page entry stays disabled until customstartup is clicked.
		assertFalse(activity.findPreference("startuppage").isEnabled());
		click("customstartup");
		assertTrue(activity.findPreference("startuppage").isEnabled());
		enter("startuppage", "http://start.example/");

		// The custom start page wins over the last URL saved just above.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("http://start.example/",
				shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
