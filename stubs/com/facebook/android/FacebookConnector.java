package com.facebook.android;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Facebook connector (Facebook is a sign-in service and is not rebuilt here; see
 * README). login makes the session valid at once and tells the waiting listeners; the wall is a
 * list kept here, and each post is printed.
 */
public class FacebookConnector {
	/** Every post made on the stand-in's wall, oldest first. */
	public static final List<String> wall = Collections.synchronizedList(new ArrayList<String>());

	private final Facebook facebook = new Facebook();

	public FacebookConnector(String appId, Activity activity, Context context, String[] permissions) {
	}

	public Facebook getFacebook() {
		return facebook;
	}

	public void login() {
		facebook.sessionValid = true;
		SessionEvents.onLoginSuccess();
	}

	public void postMessageOnWall(String message, String wallMessage) {
		if (!facebook.isSessionValid())
			throw new IllegalStateException("no valid Facebook session");
		wall.add(message);
		System.out.println("Facebook wall: " + message);
	}
}
