/*
 * Stand-in for the StartApp ad SDK (ad services are not rebuilt here): told when an ad shows
 * and hides.
 */
package com.startapp.android.publish;

public interface AdDisplayListener {
	void adHidden(Ad ad);

	void adDisplayed(Ad ad);
}
