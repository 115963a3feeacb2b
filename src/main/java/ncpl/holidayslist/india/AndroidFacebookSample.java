/*
 * Lets the user post a line naming a festival and its date to their Facebook wall, or log out.
 * Tapping post checks the FacebookConnector session. If the session is valid, the post goes out on
 * a worker thread; otherwise an auth listener is registered and login starts, and the listener
 * posts on success. Login results come back through onActivityResult, and a handler bound to the
 * UI thread shows the success toast after the worker finishes.
 */
package ncpl.holidayslist.india;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.android.FacebookConnector;
import com.facebook.android.SessionEvents;

import java.io.IOException;
import java.net.MalformedURLException;

public class AndroidFacebookSample extends Activity{
	private static final String TAG = "FacebookSample";

	private static final String FACEBOOK_APPID    = "YOUR_FACEBOOK_APP_ID";
	private static final String FACEBOOK_PERMISSION = "publish_stream";
	private static final String MSG = "From Brahmi Jokes";

	private FacebookConnector facebookConnector;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main2);

		facebookConnector = new FacebookConnector(FACEBOOK_APPID, this,getApplicationContext(), new String[]{FACEBOOK_PERMISSION}); 



		final Button post = (Button) findViewById(R.id.btn_post);
		Button clearCredentials = (Button) findViewById(R.id.btn_clear_credentials);

		posit=Displaydayandmonth.n;

		post.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postMessage();
			}
		});

		clearCredentials.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearCredentials();
				Toast.makeText(AndroidFacebookSample.this,"Credentials Cleared",100).show();
			}
		});	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the authorization activity's result to the Facebook object, which the login
		// started in postMessage relies on to get its outcome.
		facebookConnector.getFacebook().authorizeCallback(requestCode, resultCode, data);
	}

	public void home(View v)
	{
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	int posit;
	String value, value1;
	private String[] IMAGE_IDS2 = {"z25.png", "z26.png",
			"z27.png", "z28.png", "z29.png","z30.png","z31.png","z32.png",
			"z33.png","z34.png","z35.png","z36.png","z37.png",
			"z38.png","z39.png","z1.png","z7.png","z8.png","z10.png","z12.png","z16.png",
			"z17.png","z18.png","z19.png","z21.png","z22.png","z27.png","z29.png","z31.png",
			"z32.png","z36.png",
			"z37.png","z39.png","z41.png","z42.png","z43.png","z45.png","z46.png","z54.png",
			"z55.png","z63.png","z64.png",
			"z65.png","z77.png",
			"z85.png","z87.png","z88.png","z98.png","z99.png","z100.png",
			"z107.png","z109.png","z110.png",
			"za1.png","za2.png",
			"za4.png","za5.png","za8.png","za10.png","za11.png",
			"zb3.png","zb21.png"
	};

	private String getFacebookMsg() {

		// The festival name comes from the extra "dmd" and its date from "all". If they're absent,
		// Java string joining puts "null" into the message.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			value = extras.getString("dmd");
			value1=extras.getString("all");

		}
		String wallmsg="Festival: "+value+" falls on "+value1;
		System.out.println("the wallmsg please"+wallmsg);
		return  wallmsg ;
	}

	public void postMessage() {     
		if (facebookConnector.getFacebook().isSessionValid()) {
			postMessageInThread();
		}
		else {
			SessionEvents.AuthListener listener = new SessionEvents.AuthListener() {

				@Override
				public void onAuthSucceed() {

					postMessageInThread();
				}

				@Override
				public void onAuthFail(String error) { }         
			};
			SessionEvents.addAuthListener(listener);
			facebookConnector.login();
		}

	}

	/**
	 * Built when the activity is constructed on the UI thread, so runnables the worker posts to it
	 * can show a Toast.
	 */
	private final Handler mFacebookHandler = new Handler();     
	final Runnable mUpdateFacebookNotification = new Runnable() {
		public void run() {
			Toast.makeText(getBaseContext(),
					"Facebook updated !",
					Toast.LENGTH_LONG).show();
		}     };

		private void postMessageInThread() {
			Thread t = new Thread() {

				public void run() {     
					// This repeats getFacebookMsg, so both arguments of postMessageOnWall carry
					// the same text.
					Bundle extras = getIntent().getExtras();
					if (extras != null) {
						value = extras.getString("dmd");
						value1=extras.getString("all");

					}
					String wallmsg="Festival: "+value+" falls on "+value1;

					System.out.println("the wallmsg please"+wallmsg);
					try {
						facebookConnector.postMessageOnWall(getFacebookMsg(),wallmsg);
						// Reached only if posting threw nothing; failures are just logged and show
						// no toast.
						mFacebookHandler.post(mUpdateFacebookNotification);
					} catch(Exception ex) {
						Log.e(TAG, "Error sending msg", ex);
					}
				}
			};
			t.start();
		}

		private void clearCredentials() {
			try {
				// logout takes the application context and may throw URL or I/O exceptions, which
				// are only printed.
				facebookConnector.getFacebook().logout(getApplicationContext());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
}
