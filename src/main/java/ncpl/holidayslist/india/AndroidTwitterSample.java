/*
 * Lets the user tweet a line naming a festival and its date, or clear the stored Twitter token.
 * The name and date are read once from the launching intent's extras in onCreate. Tapping tweet
 * runs TweetTask, which checks TwitterUtils.isAuthenticated on the default preferences. If that is
 * true, sendTweet posts on another thread and a UI-thread handler shows a toast; if not,
 * PrepareRequestTokenActivity is started with the message to send. The server flag carries a
 * failure from the background check to onPostExecute.
 */
package ncpl.holidayslist.india;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

public class AndroidTwitterSample extends Activity {
    private SharedPreferences prefs;
    private final Handler mTwitterHandler = new Handler();
    
	int posit;
    String value, value1;
    boolean resp,server;
    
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
    
    final Runnable mUpdateTwitterNotification = new Runnable() {
        public void run() {
            Toast.makeText(getBaseContext(),
                    "Tweet sent !",
                    Toast.LENGTH_LONG).show();
        }
    };
  
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tweet);
        
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        
        // Read only here, under the keys "dmd2" and "all2". Missing extras leave the fields null,
        // and the message then contains "null".
        Bundle extras = getIntent().getExtras();
		if (extras != null) {
			value = extras.getString("dmd2");
			value1=extras.getString("all2");

		}

        
        final Button tweet = (Button) findViewById(R.id.btn_tweet);
        Button clearCredentials = (Button) findViewById(R.id.btn_clear_credentials);
        
        posit=Displaydayandmonth.n;
        tweet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	TweetTask task = new TweetTask();
		   		  task.execute(new String[] { }); 
            }
        });
        
        clearCredentials.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clearCredentials();
                Toast.makeText(AndroidTwitterSample.this,"Cleared Credentials",100).show();
            }
        });
    }
    	
    public void home(View v)
    {
    	finish();
    }
    
    private String getTweetMsg() {
        
    	 String wallmsg="Festival: "+value+" falls on "+value1;
    	return  wallmsg ;
    }
    
    public void sendTweet() {
        // The network call runs off the UI thread. Its exceptions are only printed and never reach
        // TweetTask's server flag, because this thread runs on its own.
        Thread t = new Thread() {
        	public void run() {
        		try {
        			TwitterUtils.sendTweet(prefs, getTweetMsg());
        			mTwitterHandler.post(mUpdateTwitterNotification);
        		} catch (Exception ex) {
        			ex.printStackTrace();
        		}
        	}
        };
        t.start();
    }
    
    private void clearCredentials() {
    	prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	SharedPreferences.Editor edit = prefs.edit();
        // Removes the stored token and secret from the same default preferences that TweetTask
        // passes to TwitterUtils.
        edit.remove("oauth_token");
        edit.remove("oauth_token_secret");
        edit.commit();
    }
    class TweetTask extends AsyncTask<String, Void, String> {

    	@Override
    	protected String doInBackground(String... urls) {

			try
		{
			// Set to true at the start of each run, so only an exception in this run makes
			// onPostExecute show the warning.
			server=true;
			System.out.println("prefs "+String.valueOf(prefs));
			
			if (TwitterUtils.isAuthenticated(prefs)) {
				System.out.println("authenticakted");
				  sendTweet();
			    } else {
			        System.out.println("not authenticakted");
				  // Without stored credentials, the message is handed to the token activity as
				  // "tweet_msg" instead of being sent here.
				  Intent i = new Intent(getApplicationContext(), PrepareRequestTokenActivity.class);
			        i.putExtra("tweet_msg",getTweetMsg() );
			        startActivity(i);
			    }
		
	    }
		catch(Exception e)
		{
			server = false;
		}
		return null;
		}

		@Override
		protected void onPreExecute() {

		}


		@Override
		protected void onPostExecute(String response) {
			// Runs on the UI thread after doInBackground, which is why the Toast can be shown
			// here.
			if(server==false)
		    {
				Toast.makeText(AndroidTwitterSample.this,"Please check internet connection",Toast.LENGTH_LONG).show();
		    }
			
		}
    }
}
