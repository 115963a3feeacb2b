package com.facebook.android;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Facebook's session events (see FacebookConnector): the login listeners. */
public class SessionEvents {
	public interface AuthListener {
		void onAuthSucceed();

		void onAuthFail(String error);
	}

	private static final List<AuthListener> authListeners = new ArrayList<AuthListener>();

	public static void addAuthListener(AuthListener listener) {
		authListeners.add(listener);
	}

	/** Tells each listener that waits for a login, once. */
	static void onLoginSuccess() {
		List<AuthListener> waiting = new ArrayList<AuthListener>(authListeners);
		authListeners.clear();
		for (AuthListener listener : waiting)
			listener.onAuthSucceed();
	}
}
