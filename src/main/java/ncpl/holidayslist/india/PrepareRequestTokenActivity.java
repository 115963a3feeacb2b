/*
 * Runs the two network steps of the sign-in as AsyncTasks, off the main thread, and joins them
 * through the twitter and requestToken fields. onCreate builds the client, RequestTokenTask stores
 * the token, and AccessTokenTask later uses that same token. The browser's return reaches
 * onNewIntent only when the callback intent is delivered to this existing instance.
 */
package ncpl.holidayslist.india;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import twitter4j.Twitter;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Signs in to Twitter, then tweets "tweet_msg": gets a request token, opens its authorization page
 * in the browser, and when the browser comes back to CALLBACK_URL trades the verifier for the access
 * token, stores it and tweets.
 */
public class PrepareRequestTokenActivity extends Activity {
	static final String CALLBACK_URL = "x-oauthflow-twitter://callback";
	private Twitter twitter;
	private RequestToken requestToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		twitter = TwitterUtils.newTwitter();
		new RequestTokenTask().execute();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Uri uri = intent.getData();
		// Intents that are not the callback are ignored; the verifier comes from the
		// oauth_verifier query parameter.
		if (uri != null && uri.toString().startsWith(CALLBACK_URL))
			new AccessTokenTask().execute(uri.getQueryParameter("oauth_verifier"));
	}

	class RequestTokenTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			try {
				requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
				return requestToken.getAuthorizationURL();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String url) {
			// A null URL means the token request failed, whatever the cause.
			if (url == null) {
				Toast.makeText(PrepareRequestTokenActivity.this, "Please check internet connection",
						Toast.LENGTH_LONG).show();
				finish();
			} else {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		}
	}

	class AccessTokenTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... verifier) {
			try {
				AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier[0]);
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(PrepareRequestTokenActivity.this);
				// commit writes synchronously, so sendTweet, which reads the tokens back from
				// these preferences, sees them.
				prefs.edit().putString(TwitterUtils.OAUTH_TOKEN, accessToken.getToken())
						.putString(TwitterUtils.OAUTH_TOKEN_SECRET, accessToken.getTokenSecret())
						.commit();
				// getIntent still returns the launching intent, because onNewIntent does not
				// replace it, so the message comes from the original start.
				TwitterUtils.sendTweet(prefs, getIntent().getStringExtra("tweet_msg"));
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				// Returned both when the token exchange fails and when only the tweet fails; in
				// the second case the tokens are already stored.
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean sent) {
			Toast.makeText(PrepareRequestTokenActivity.this, sent ? "Tweet sent !"
					: "Unable to post tweet. Please try after sometime.", Toast.LENGTH_LONG).show();
			finish();
		}
	}
}
