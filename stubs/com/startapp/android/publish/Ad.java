/*
 * Stand-in for the StartApp ad SDK (ad services are not rebuilt here): an ad as the app's
 * listeners receive it.
 */
package com.startapp.android.publish;

public class Ad {
	private String errorMessage;

	public String getErrorMessage() {
		return errorMessage;
	}

	protected void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
