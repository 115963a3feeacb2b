package ncpl.holidayslist.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;

import standin.twitter.TwitterServer;

/** Against the Twitter stand-in on 127.0.0.1:8765, where src/test/resources/twitter4j.properties points. */
@RunWith(RobolectricTestRunner.class)
public class TwitterTest {
	private static final String MSG = "Festival: Holi falls on Wednesday, 27 March 2014";
	private static TwitterServer twitter;

	private final SharedPreferences prefs = PreferenceManager
			.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	@BeforeClass
	public static void startTwitter() throws Exception {
		twitter = new TwitterServer(8765);
	}

	@AfterClass
	public static void stopTwitter() {
		twitter.stop();
	}

	private static Intent nextStarted(Activity activity) throws InterruptedException {
		Intent[] started = new Intent[1];
		Support.until(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Runs the sign-in as the user's browser would, until the sign-in screen closes. */
	private static void signIn(Intent prepare) throws Exception {
		assertEquals(PrepareRequestTokenActivity.class.getName(), prepare.getComponent().getClassName());
		ActivityController<PrepareRequestTokenActivity> signIn = Robolectric
				.buildActivity(PrepareRequestTokenActivity.class, prepare).setup();
		Intent browser = nextStarted(signIn.get());
		HttpURLConnection page = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
		page.setInstanceFollowRedirects(false);
		assertEquals(302, page.getResponseCode());
		signIn.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location"))));
		Support.until(() -> signIn.get().isFinishing());
	}

	private Activity tweetScreen() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), AndroidTwitterSample.class)
				.putExtra("dmd2", "Holi").putExtra("all2", "Wednesday, 27 March 2014");
		return Robolectric.buildActivity(AndroidTwitterSample.class, open).setup().get();
	}

	@Test
	public void tweetWithoutTokensSignsInThenTweets() throws Exception {
		Activity screen = tweetScreen();
		screen.findViewById(R.id.btn_tweet).performClick();
		Intent prepare = nextStarted(screen);
		assertEquals(MSG, prepare.getStringExtra("tweet_msg"));
		signIn(prepare);
		assertTrue(TwitterUtils.isAuthenticated(prefs));
		assertEquals(MSG, twitter.statuses.get(twitter.statuses.size() - 1));
	}

	@Test
	public void storedTokensTweetAtOnceAndClearSignsInAgain() throws Exception {
		signIn(new Intent(RuntimeEnvironment.getApplication(), PrepareRequestTokenActivity.class)
				.putExtra("tweet_msg", "signing in"));
		int before = twitter.statuses.size();
		Activity screen = tweetScreen();
		screen.findViewById(R.id.btn_tweet).performClick();
		Support.until(() -> twitter.statuses.size() == before + 1);
		assertEquals(MSG, twitter.statuses.get(before));

		screen.findViewById(R.id.btn_clear_credentials).performClick();
		assertFalse(TwitterUtils.isAuthenticated(prefs));
		screen.findViewById(R.id.btn_tweet).performClick();
		assertEquals(PrepareRequestTokenActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
	}

	@Test
	public void calltwitterTweetsImageLinkAndShowsRefusal() throws Exception {
		signIn(new Intent(RuntimeEnvironment.getApplication(), PrepareRequestTokenActivity.class)
				.putExtra("tweet_msg", "signing in"));
		// Robolectric's networks carry no type name; a device names them.
		for (NetworkInfo info : ((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo())
			ReflectionHelpers.setField(info, "mTypeName",
					info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		Displaydayandmonth.n = 3;
		Activity call = Robolectric.buildActivity(Calltwitter.class).setup().get();
		ShadowToast.reset();
		call.findViewById(R.id.btn_tweet).performClick();
		Support.until(() -> "Tweet sent !".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("http://media.example/bramijokes/brahmiandroidapp/newbrahmi/b4.png",
				twitter.statuses.get(twitter.statuses.size() - 1));

		prefs.edit().putString("oauth_token", "never-issued").putString("oauth_token_secret", "x").commit();
		call.findViewById(R.id.btn_tweet).performClick();
		Support.until(() -> "Unable to post tweet. Please try after sometime.".equals(ShadowToast.getTextOfLatestToast()));
	}
}
