/*
 * Robolectric tests of the passcode screen with the lock enabled and 1234 stored in the default
 * shared preferences. Typing fills the four one-digit boxes in order, and the screen reacts
 * without any button press.
 */
package com.welsavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talvivik.downloadmusical.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PasswordActivityTest {
	private PasswordActivity activity;

	@Before
	public void setUp() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("enablepassword", true).putString("password", "1234").commit();
		activity = Robolectric.buildActivity(PasswordActivity.class).setup().get();
	}

	private void type(String code) {
		int[] boxes = { R.id.textPwd1, R.id.textPwd2, R.id.textPwd3, R.id.textPwd4 };
		for (int i = 0; i < 4; i++) {
			((EditText) activity.findViewById(boxes[i])).setText(code.substring(i, i + 1));
		}
	}

	@Test
	public void rightCodeOpensBrowser() {
		type("1234");
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void wrongCodeClearsTheBoxes() {
		// The same digits in another order, so only their positions differ.
		type("1243");
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
		assertEquals("Wrong Passcode", ((TextView) activity.findViewById(R.id.textMessage)).getText().toString());
		// The first and last boxes stand for all four being cleared.
		assertEquals("", ((EditText) activity.findViewById(R.id.textPwd1)).getText().toString());
		assertEquals("", ((EditText) activity.findViewById(R.id.textPwd4)).getText().toString());
	}
}
