/*
 * Static helpers that keep no state between calls: newTwitter builds a client with the consumer
 * keys, and sendTweet adds the stored access token and posts.
 */
package ncpl.holidayslist.india;

import android.content.SharedPreferences;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

/** Twitter calls through twitter4j, signed with the tokens stored in the preferences. */
public class TwitterUtils {
	// Placeholders: the keys that Twitter gives the app go here.
	static final String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	static final String CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
	/**
	 * Preference keys that PrepareRequestTokenActivity writes and these methods read.
	 */
	static final String OAUTH_TOKEN = "oauth_token";
	static final String OAUTH_TOKEN_SECRET = "oauth_token_secret";

	public static boolean isAuthenticated(SharedPreferences prefs) {
		// Both values must be stored; one alone counts as not signed in.
		return prefs.getString(OAUTH_TOKEN, null) != null
				&& prefs.getString(OAUTH_TOKEN_SECRET, null) != null;
	}

	static Twitter newTwitter() {
		Twitter twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(CONSUMER_KEY, CONSUMER_SECRET);
		return twitter;
	}

	public static void sendTweet(SharedPreferences prefs, String msg) throws Exception {
		Twitter twitter = newTwitter();
		// A missing token is passed as an empty string rather than null.
		twitter.setOAuthAccessToken(new AccessToken(prefs.getString(OAUTH_TOKEN, ""),
				prefs.getString(OAUTH_TOKEN_SECRET, "")));
		twitter.updateStatus(msg);
	}
}
