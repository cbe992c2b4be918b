/*
 * Has no layout of its own: the whole choice is one DataMgr.checklogin call, with true going to
 * MainActivity and false to PasswordActivity.
 */
package com.welsavia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher screen. It opens the passcode screen when the lock is on and no session is valid,
 * otherwise the browser, and then finishes so back does not return to it.
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Class<?> next = DataMgr.checklogin(this) ? MainActivity.class : PasswordActivity.class;
		startActivity(new Intent(this, next));
		finish();
	}
}
