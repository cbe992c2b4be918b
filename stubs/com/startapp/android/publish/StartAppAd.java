/*
 * Stand-in for the StartApp ad SDK (ad services are not rebuilt here). There is no ad server,
 * so every load reports that no ad was received and nothing is ever shown.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd extends Ad {
	public StartAppAd(Context context) {
	}

	public void loadAd(AdEventListener listener) {
		setErrorMessage("No ad received: this build has no ad service");
		// Fails at once on every call, unlike the real SDK, which loads asynchronously.
		listener.onFailedToReceiveAd(this);
	}

	public boolean showAd(AdDisplayListener listener) {
		return false;
	}
}
