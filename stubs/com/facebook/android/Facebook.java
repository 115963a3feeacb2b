package com.facebook.android;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Stand-in for Facebook's session object (Facebook is a sign-in service and is not rebuilt here;
 * see README). The session is valid from FacebookConnector.login until logout.
 */
public class Facebook {
	volatile boolean sessionValid;

	public boolean isSessionValid() {
		return sessionValid;
	}

	/** No sign-in activity runs here, so there is no result to take. */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public void logout(Context context) throws MalformedURLException, IOException {
		sessionValid = false;
	}
}
