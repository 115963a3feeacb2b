/*
 * Posts a tweet whose text is a link built from one file name in IMAGE_IDS, chosen by the index
 * Displaydayandmonth.n read in onCreate. The tweet button leads to shareViaTwitter, which needs a
 * connected Wi-Fi or mobile network. With credentials that TwitterUtils.isAuthenticated accepts,
 * it posts through sendTweet. Otherwise it starts PrepareRequestTokenActivity with the message in
 * the tweet_msg extra. sendTweet posts on a background thread and hands the result back through
 * mTwitterHandler, whose two Runnables close the progress dialog and show a toast. clear deletes
 * the stored token and secret.
 */
package ncpl.holidayslist.india;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

public class Calltwitter extends Activity{
	String tweetmsg;
	String tvall;
	int posit;
	ProgressDialog pd;
	/**
	 * Set in clear and in shareViaTwitter. The thread in sendTweet reads it, so shareViaTwitter
	 * must set it before sendTweet runs.
	 */
	private SharedPreferences tprefs;
	
	/**
	 * posit picks one of these file names, which makeTweetText appends to a fixed base address.
	 */
	private String[] IMAGE_IDS = { "b1.png","b2.png","b3.png","b4.png","b5.png","b6.png","b7.png","b8.png","b9.png","b10.png","b11.png","b12.png","b13.png","b14.png","b16.png","b17.png","b18.png",
			"b19.png","b20.png","b21.png","b22.png","b23.png","b24.png","b25.png","j1.png","j2.png","j3.png","j4.png","j5.png","j6.png","j7.png",
			"j8.png","j9.png","j10.png","j11.png","j12.png","j13.png","j14.png","j15.png","j16.png","j17.png","j18.png","j19.png","j20.png","j21.png","j22.png",
			"j23.png","j24.png","j25.png","j26.png","j27.png","j28.png","j29.png","j30.png","j31.png","a3.png","a4.png","a5.png","a6.png","a7.png","a9.png",
			"a10.png","a11.png","a12.png","a13.png","a14.png","a15.png","a16.png","a17.png","a19.png","a20.png","a21.png","a22.png","a23.png","a24.png","a25.png" };
	
	/**
	 * Created with the activity on the main thread, so the Runnables posted from the background
	 * thread run on the UI thread.
	 */
	private final Handler mTwitterHandler = new Handler();
	  
	@Override
	protected void onCreate(Bundle bc) {
		super.onCreate(bc);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tweet);
		pd = new ProgressDialog(this); 
		// Read once here. It must lie within IMAGE_IDS, or makeTweetText throws.
		posit=Displaydayandmonth.n;
	}
	
	public void tweeter(View v)
	{
		tweet();
	}
	public void clear(View v)
	{
		 // Only the two OAuth entries are removed; commit writes them out before the toast
		 // appears.
		 tprefs = PreferenceManager
                .getDefaultSharedPreferences(Calltwitter.this);
		 SharedPreferences.Editor edit = tprefs.edit();
		 edit.remove("oauth_token");
         edit.remove("oauth_token_secret");
         edit.commit();
         Toast.makeText(this, "Cleared Credentials", 100).show();
	}
	
	public void tweet() {	
		shareViaTwitter();
	}

	
	private boolean haveNetworkConnection() {
	    boolean haveConnectedWifi = false;
	    boolean haveConnectedMobile = false;

	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    // Type names are compared case-insensitively; the result is true if either a Wi-Fi or a
	    // mobile network reports connected.
	    NetworkInfo[] netInfo = cm.getAllNetworkInfo();
	    for (NetworkInfo ni : netInfo) {
	        if (ni.getTypeName().equalsIgnoreCase("WIFI"))
	            if (ni.isConnected())
	                haveConnectedWifi = true;
	        if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
	            if (ni.isConnected())
	                haveConnectedMobile = true;
	    }
	    return haveConnectedWifi || haveConnectedMobile;
	}
	    
	
	public void home(View v)
	{
		this.finish();
	}
	
	/**
	 * Shares the link of the current image via twitter.
	 */
	protected void shareViaTwitter() {
		
		if ( haveNetworkConnection() ) {
			tprefs = PreferenceManager
	                .getDefaultSharedPreferences(Calltwitter.this);
			System.out.println(tprefs);
	        if (TwitterUtils.isAuthenticated(tprefs)) {
	            // Yes authenticated
	        	System.out.println("about to send tweet");
	            sendTweet();
	        } else {
	            // No not authenticated
	        	System.out.println("about to login");
	        	Intent i = new Intent(getApplicationContext(),
						PrepareRequestTokenActivity.class);
				// The message is built now, so it reaches the login flow with the Intent.
				i.putExtra("tweet_msg", getTweetMessage());				
				startActivity(i);
	        }
		} else{		
			Toast t = Toast.makeText(this, "Please connect to a network and try again!", Toast.LENGTH_SHORT);
			t.show();
		}

	}
	
	public void sendTweet(){
		// Indeterminate and not cancellable; it replaces the dialog made in onCreate, and it is
		// dismissed by whichever Runnable the thread posts.
		pd=ProgressDialog.show(Calltwitter.this,"Posting tweet", "Please wait..",true, false);
        Thread t = new Thread() {
         
          public void run() {
            try {
                    // The message is rebuilt on this thread. Any exception from building or
                    // sending leads to the failure Runnable instead of the success one.
                    TwitterUtils.sendTweet(tprefs, getTweetMessage());
                    mTwitterHandler.post(mUpdateTwitterNotification);
            } catch (Exception ex) {
                    ex.printStackTrace();
                    mTwitterHandler.post(mUpdateTwitterNotificationFailed);
            }
            
          }
        };
        t.start();
      }
	
	final Runnable mUpdateTwitterNotification = new Runnable() {
	    public void run() {
	    	pd.dismiss();
	    	Toast.makeText(getBaseContext(),
		                      "Tweet sent !",
		                      Toast.LENGTH_LONG).show(); 
	    }
	};
	
	final Runnable mUpdateTwitterNotificationFailed = new Runnable() {
	    public void run() {
	    	pd.dismiss();
	    	Toast.makeText(getBaseContext(),
		                      "Unable to post tweet. Please try after sometime.",
		                      Toast.LENGTH_LONG).show(); 
	    }
	};
	
	protected String getTweetMessage() {
		 makeTweetText();
         // makeTweetText leaves its result in tvall, which is copied here.
         tweetmsg = tvall;
		return tweetmsg;
	}
	
	public void makeTweetText() {
    
     
      tvall = "http://media.example/bramijokes/brahmiandroidapp/newbrahmi/"+IMAGE_IDS[posit];
      // fromHtml turns any HTML entities in the text into plain characters.
      tvall = Html.fromHtml(tvall).toString();
      // Text of 140 characters or more is cut to its first 139 characters, with a toast saying so.
      if (tvall.length()>=140) {
              tvall = tvall.substring(0,139); 
              Toast.makeText(this, "Text more than 140 characters.Trimmed to tweet", 100).show();
      }
      else {
      tvall = "http://media.example/bramijokes/brahmiandroidapp/newbrahmi/"+IMAGE_IDS[posit];
      }
	}
	

}
