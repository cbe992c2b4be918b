/*
 * Shows the preference screen from the pref XML resource and checks every new password entry
 * through DataMgr.setPass, which both validates and saves it; a refused value raises a short toast
 * and is not kept.
 */
package com.welsavia;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import com.talvivik.downloadmusical.R;

/**
 * Settings on res/xml/pref.xml, stored under the keys that DataMgr reads.
 */
public class SettingActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pref);

		// findPreference looks in the screen just loaded, so this has to follow
		// addPreferencesFromResource.
		findPreference("password").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// DataMgr.setPass stores only a 4 character passcode. Returning false keeps a
				// refused value from being saved by the preference itself.
				if (DataMgr.setPass(SettingActivity.this, (String) newValue)) {
					return true;
				}
				Toast.makeText(SettingActivity.this, "Passcode must be 4 digits",
						Toast.LENGTH_SHORT).show();
				return false;
			}
		});
	}
}
