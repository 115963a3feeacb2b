package ncpl.holidayslist.india;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Shows one festival and lets swipes step through festss. draws and festss are parallel arrays of
 * 53 entries each; an entry added or moved in one must change at the same index in the other.
 */
public class Displaydayandmonth extends Activity {
	/**
	 * Index of the festival on screen. It is static, so it is shared by every instance of this
	 * activity. onPostExecute sets it by name search and the swipe methods change it.
	 */
	static int n;
	TextView day, festival;
	String val,  mainval;
	ImageView im1;
	ImageButton face, twitter, email;
	ArrayList<String> swipearr;
	ArrayList<ArrayList<String>> daymonthdate, swipem, daymonthdatenfy;
	String query, query2, query3, nfyfestname;
	WebView mWebView;
	String description, val1, val2, val3, alltogether;
	Dialog dialog;
	ArrayList<String> dmd, dmdnfy;
	int prgnotify;
	String gesday, gesmonth, gesdate, gesdesc; 
	String nfydate; 
	String festplus, festminus;
	
	/* Loading all icons from res-drawable folder into the array */
	int[] draws = new int[]{ 
		R.drawable.new_year,	R.drawable.gurugobind, R.drawable.pongal,
		R.drawable.pongal, 	R.drawable.republic_day,
		R.drawable.vasant_panchami, R.drawable.guru_ravidas, R.drawable.shivaji_jayanti,
		R.drawable.maharshi, R.drawable.maha_shivaratri, R.drawable.holika_dahan, R.drawable.holi,
		R.drawable.ugadi, R.drawable.annual, R.drawable.rama_navami,
		R.drawable.mahavir_jayanti, R.drawable.ambedkar, R.drawable.ambedkar,
		R.drawable.vaisakhadi, R.drawable.goodfriday, R.drawable.easterday,
		R.drawable.mayday, R.drawable.guru_rabindranath, R.drawable.hazarat,
		R.drawable.buddha_purnima, R.drawable.rathyatra, R.drawable.aa27,	
		R.drawable.jamat_ul_vida, R.drawable.ramzan, R.drawable.raksha,	
		R.drawable.independenceday, R.drawable.janmashtami, 
		R.drawable.janmashtami, R.drawable.ganesh, R.drawable.onam,
		R.drawable.maha_saptami, R.drawable.mahastami_gandhijayanthi, R.drawable.mahastami_gandhijayanthi,		
		R.drawable.dussehra, R.drawable.bakrid, R.drawable.valmiki_jayanthi,
		R.drawable.karva_chouth,	R.drawable.naraka_chaturdasi,	
		R.drawable.diwali, R.drawable.govardhan_puja,	R.drawable.bhaiduj,
		R.drawable.chhat_puja, R.drawable.muharram, R.drawable.guru_nanak, 
		R.drawable.guru_teg_bahadur,	R.drawable.christmas_eve,
		R.drawable.christmas, R.drawable.gurugobind
	};
	
	/* All the festivals which is holding "dmd" values from database */
	String[] festss = new String[]{
		"New Year Day",
		"Guru Govind Singh Jayanti",
		"Pongal",
		"Milad un-Nabi/Id-e-Milad",
		"Republic Day",
		"Vasant Panchami",
		"Guru Ravidas Jayanti",
		"Shivaji Jayanti",
		"Maharishi Dayanand Saraswati Jayanti",
		"Maha Shivaratri",
		"Holika Dahan",
		"Holi",
		"Chaitra Sukhladi, Gudi Padwa, Ugadi",
		"Annual closing of Accounts Day",
		"Rama Navami",
		"Mahavir Jayanti",
		"Vaisakhi",
		"Ambedkar Jayanti",
		"Mesadi / Vaisakhadi / Bohag Bihu",
		"Good Friday",
		"Easter Day",
		"May Day",
		"Guru Rabindranath Birthday",
		"Hazarat Ali Birthday",
		"Buddha Purnima/Vesak",
		"Rath Yatra",
		"Annual Closing of RBI",
		"Jamat Ul-Vida",
		"Ramzan / Eid-ul-Fitar",
		"Raksha Bandhan",
		"Independence Day",
		"Janmashtami",
		"Nowruz - Parsi New Year",
		"Ganesh Chaturthi",
		"Onam",
		"Maha Saptami",
		"Mahatma Gandhi Jayanti",
		"Maha Ashtami",	
		"Dussehra (Maha Navami)",	
		"Bakri Id/Eid ul-Adha",
		"Valmiki Jayanthi",
		"Karaka Chaturthi",
		"Naraka Chaturdasi",
		"Diwali/Deepavali",
		"Govardhan Puja",
		"Bhai Duj",
		"Chhat Puja (Pratihar Sashthi/Surya Sashthi)",
		"Muharram/Ashura",
		"Guru Nanak Jayanti",
		"Guru Teg Bahadur Martyrdom Day",
		"Christmas Eve",
		"Christmas",
		"Guru Gobind Singh Birthday"		
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dayandmonth2);
		
		/* elements initialisation */
		day = (TextView) findViewById(R.id.day);
		festival = (TextView) findViewById(R.id.festival);
		im1= (ImageView) findViewById(R.id.im1);
		mWebView = (WebView) findViewById(R.id.webview); 
		
				    	
		/* Getting values from the main page value where the click is made */
		val = OptionalHolidays.fest;
		val1 = BankHolidays.fest1;
		val2 = MarketHolidays.fest2;
		val3= PublicHolidays.fest3;
				
		/* calling doInbackground method of class Getdetails */ 
		Getdetails task = new Getdetails();
		task.execute();
	}
	
	 /* For swipe gestures for screen */
    final GestureDetector.SimpleOnGestureListener simpleOnGestureListener
    = new GestureDetector.SimpleOnGestureListener(){
    	
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                float velocityX, float velocityY) {
            // Only flings that move more sideways than up or down change the festival; vertical
            // flings are still reported as handled.
            if (Math.abs(velocityX) > Math.abs(velocityY)){
              int keyCode = 0;
            	
              /* Checking left and right scroll */
              if(isScrollingLeft(e1, e2)){
                //Left to Right
                keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
                SwipeRight();	// Calling right swipe method
              }else if(isScrollingRight(e1, e2)){
                //Right to Left
                keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
                SwipeLeft();  // Calling left swipe method
              }
              onKeyDown(keyCode, null);
            }

            return true;
        }
        
        /* Checking left scroll or not */
        private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2){
          return e2.getX() > e1.getX();
        }
        
        /* Checking right scroll or not */
        private boolean isScrollingRight(MotionEvent e1, MotionEvent e2){
          return e2.getX() < e1.getX();
        }
    };   
    
    /* Setting all swipe parameters to gesturelistener */
    GestureDetector gestureDetector = new GestureDetector(simpleOnGestureListener);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
      super.onTouchEvent(event);
      return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
      // super runs first so child views, the WebView included, still get the touch. The detector
      // then sees the same event, so a fling over the description is caught too. Only the
      // detector's result is returned.
      super.dispatchTouchEvent(ev);
      return gestureDetector.onTouchEvent(ev);
    }
    
    /************************** Right swipe ************************************/
    private void SwipeRight() {
        previousFestival(n);  /* n - Last clicked festival */    
    }
    
    /************************** Left swipe ************************************/
    private void SwipeLeft() {
    	 nextFestival(n);   /* n - Last clicked festival */ 
   }
    
    
    public void nextFestival(int nn) {
    	System.out.println("n value plus  " + n);
    	
    	// Moves forward only up to the last index, 52. A swipe past the end does nothing.
    	if (n >= 0 && n < festss.length - 1) {
        	System.out.println("inside plus");
        	
        		n = n + 1;
        		festplus = festss[n]; 
        		// querythefest fills the ges fields that showFestival reads on the next line, so it
        		// must run first.
        		querythefest(festplus);
        		showFestival(gesday, gesmonth, gesdate, gesdesc);
        }
		
	}
    
    public void previousFestival(int nn) {
    	System.out.println("n value minus  " + n);
    	// Moves back only down to index 0. A swipe before the first entry does nothing.
    	if (n > 0 && n <= festss.length) {
    		System.out.println("inside minus");
    		n = (n - 1) ;
    		festplus = festss[n]; 
    		querythefest(festplus);
    		showFestival(gesday,gesmonth,gesdate,gesdesc);
	    }
	}
    
    /*Function for setting image and fields to the views*/
	public void showFestival(String dayy, String month, String date, String desc) {
		
		// Keeps the text before the first '-'; a date like "15-08" would give "15".
		String valofdate = date.split("-")[0];
		
		if (valofdate != null) {
			// The year is fixed text, not a value from the row. Example result: "Friday, 15 August
			// 2014".
			String alltogether = dayy + ","
					+ " " + valofdate
					+ " " + month
					+ " " + "2014";		
				
			// n picks the icon and the name from the two parallel arrays.
			im1.setImageResource(draws[n]);
			festival.setText(festss[n]);
			day.setText(alltogether);		
			
			
			// Markup inside desc is rendered as HTML, not shown as plain text.
			String descc = ("<html><body><p align=\"justify\">" + desc
					+ "</p> \n\n</body></html>");
			mWebView.loadData(descc, "text/html", "utf-8");
			mWebView.getSettings().setDefaultFontSize(18);
			mWebView.getSettings().setRenderPriority(
					WebSettings.RenderPriority.HIGH);
			mWebView.getSettings().setCacheMode(
					WebSettings.LOAD_NO_CACHE);
			mWebView.setBackgroundColor(Color.TRANSPARENT);
			
			
		} else
			finish();
			
	}
	
	/** Querying database from main page values to get name, day, month, date, desc **/
	public void querythefest(String festname) {
		
		DBAdapter db = DBAdapter.getDBAdapterInstance(Displaydayandmonth.this); /* Initialization of database object */		
		try {
			// A failure to create the database is only logged; opening it still goes ahead.
			db.createDataBase();
			
		} catch(IOException ioe) {			
			Log.i("unable to create database" , ioe.getMessage());
		}		
		db.openDataBase();
	
		/* Query for getting details of the festival; quotes are escaped for the SQL literal */
		query2 = "Select day,month,date,desc from HolidayList where name='" + festname.replace("'", "''") + "'";
		
		System.out.println("que " + query2);
		// Columns are day, month, date, desc, read below as indices 0 to 3.
		swipem = db.selectRecordsFromDBList(query2, null);
		
		swipearr = new ArrayList<String>();	
		// With no rows, the ges fields keep the previous festival's values. With several rows, the
		// last row wins.
		for (int i = 0; i < swipem.size(); i++) {
			swipearr = swipem.get(i);
			gesday = swipearr.get(0).trim();
			gesmonth = swipearr.get(1).trim();
			gesdate = swipearr.get(2).trim();
			gesdesc = swipearr.get(3).trim();
			
			System.out.println("swipearr " + swipearr);
		}
		
		/* Close the database */
		db.close();
	}
	
	/* Closing the application action */
	public void finish(View v) {		
		// When prgnotify is 1, the task is sent to the background instead of this activity
		// finishing.
		if (prgnotify == 1) {
			moveTaskToBack(true);
		} else {
			finish();			
		}
		
	}
	
	/* Share option for every festival */
	public void share(View v) {
		// Kept in a field so that each button listener can dismiss it.
		dialog = new Dialog(Displaydayandmonth.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.viewdialog);
		dialog.show();
		
		/* Elements initialsation */
		face = (ImageButton) dialog.findViewById(R.id.update);
		email = (ImageButton) dialog.findViewById(R.id.delete);
		twitter = (ImageButton) dialog.findViewById(R.id.twiterrrr);
		
		/* Facebook option */
		face.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dialog.dismiss();
				Intent intent =new Intent(Displaydayandmonth.this,AndroidFacebookSample.class);
				// dmd is filled only by getUsers. It holds the festival first opened, and swipes
				// do not change it.
				intent.putExtra("dmd",dmd.get(0));
				intent.putExtra("all",alltogether);
				startActivity(intent);
				
			}
		});
		
		/* Email option */
		email.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				dialog.dismiss();
				Intent intent =new Intent(Displaydayandmonth.this,SendEmail.class);
		intent.putExtra("dmd1",dmd.get(0));
		intent.putExtra("all1",alltogether);
		startActivity(intent);
			}
		});
		
		/* Twitter option */
		twitter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent =new Intent(Displaydayandmonth.this,AndroidTwitterSample.class);
		intent.putExtra("dmd2",dmd.get(0));
		intent.putExtra("all2",alltogether);
		startActivity(intent);
		
			}
		});
	}
	
	

	/* Function for getting name,day, month, date, desc  */
	public void getUsers() {
		DBAdapter db = DBAdapter.getDBAdapterInstance(Displaydayandmonth.this);
		try {
			db.createDataBase();
			
		} catch(IOException ioe) {			
			Log.i("unable to create database" , ioe.getMessage());
		}
		
		db.openDataBase();
		
		// The first non-null source wins, checked in the order Optional, Bank, Market, Public. The
		// static it came from is cleared so a later opening does not pick up a stale name.
		if (val != null) {
			// Doubling quotes keeps the name one SQL literal; a'b becomes 'a''b'.
			query = "Select name,day,month,date,desc from HolidayList where name='" + val.replace("'", "''") + "'";			
			OptionalHolidays.fest = null;	
			
		} else if (val1 != null) {
			query = "Select name,day,month,date,desc from HolidayList where name='" + val1.replace("'", "''") + "'";
			BankHolidays.fest1 = null;	
		
		} else if(val2 != null){
			query = "Select name,day,month,date,desc from HolidayList where name='" + val2.replace("'", "''") + "'";
			MarketHolidays.fest2 = null;	
			
	    }else if (val3 != null) {
			query = "Select name,day,month,date,desc from HolidayList where name='" + val3.replace("'", "''") + "'";
			PublicHolidays.fest3 = null;	
		}
	
			
		// If all four sources were null, query still holds whatever it held before: nothing on a
		// page made anew, for example after a rotation, and then no row is read.
		System.out.println("query " + query);
		
		daymonthdate = new ArrayList<ArrayList<String>>();
		// Columns are name, day, month, date, desc, read later as indices 0 to 4.
		if (query != null)
			daymonthdate = db.selectRecordsFromDBList(query, null);
		
		
		dmd = new ArrayList<String>();
		// dmd ends as the last matching row, or stays empty when none matched. onPostExecute reads
		// indices 0 to 4 from it, and finishes the activity when it is empty.
		for (int i = 0; i < daymonthdate.size(); i++) {
			dmd = daymonthdate.get(i);
			
		}
		
		System.out.println("dmd " + dmd);
		
		
		/* Close the database */
		db.close();		
	}
	
	/** Function for getting values for notification **/
	public void getdetails() {
		DBAdapter db = DBAdapter.getDBAdapterInstance(Displaydayandmonth.this);
		
		try {
			db.createDataBase();
			
		} catch(IOException ioe) {			
			Log.i("unable to create database" , ioe.getMessage());
		}
		
		db.openDataBase();
		
		// If nfyfestname is null, query2 keeps its last value. querythefest also writes query2,
		// with only four columns.
		if (nfyfestname != null) {
			System.out.println("nfy fest name through receiver  " + nfyfestname);
			query2 = "Select name,day,month,date,desc from HolidayList where name='" + nfyfestname.replace("'", "''") + "'";
			AlarmReceiver.festdash = null;	
		}
		
		daymonthdatenfy = db.selectRecordsFromDBList(query2, null);
		
		dmdnfy = new ArrayList<String>();
		for (int i = 0; i < daymonthdatenfy.size(); i++) {
			dmdnfy = daymonthdatenfy.get(i);
			
		}
		
		
		/* Close the database */
		db.close();
	}
	
	/* Asynctask for background task */
	class Getdetails extends AsyncTask<String, Void, String> {
		
		@Override
		protected String doInBackground(String... params) {
			/* Function for getting all the necessary values from database */			
			getUsers();
			
			return null;
		}
		
		@Override
		protected void onPreExecute() {						
										
		}
		
		 /* after executing the code in the thread */
	    @Override	    
	    protected void onPostExecute(String response) {
			
			// No row for the festival: nothing to show.
			if (dmd.isEmpty()) {
				finish();
				return;
			}
			
			/* Setting selected festival values to the views */
			description = ("<html><body><p align=\"justify\">"
					+  dmd.get(4) + "</p> \n\n</body></html>");
			
			// Same split as in func: the part of the date before the first '-'.
			String date = dmd.get(3).split("-")[0];
			
			alltogether = dmd.get(1) + ","
					+ " " + date
					+ " " + dmd.get(2)
					+ " " + "2014";		
			
			
			// Trimmed, case-insensitive match of the row's name against festss. It leaves the
			// static n at the match, so later swipes start from this festival.
			for (n = 0; n < festss.length; n++) {
				System.out.println("dmd " + dmd.get(0).trim());
				System.out.println("fest " + festss[n].trim());
				
				
				if (dmd.get(0).trim().toLowerCase().equals(festss[n].trim().toLowerCase())) {
					
					System.out.println("n value in while " + n);
					break;
				}
			}
			
			// With no match, the loop leaves n at festss.length, past both arrays, and the
			// activity finishes.
			if (n < festss.length) {
				im1.setImageResource(draws[n]);
				festival.setText(dmd.get(0));
				day.setText(alltogether);	
				
				System.out.println("the festivallll" + dmd.get(0));
				System.out.println("the alltogether variable"+ alltogether);
					
				mWebView.loadData(description, "text/html", "utf-8");
				mWebView.getSettings().setDefaultFontSize(18);
				mWebView.getSettings().setRenderPriority(
						WebSettings.RenderPriority.HIGH);
				mWebView.getSettings().setCacheMode(
						WebSettings.LOAD_NO_CACHE);
				mWebView.setBackgroundColor(Color.TRANSPARENT);
				
			} else
				finish();			
			
	    }
	}
		
	/* Calling on back pressed to finish the activity */
	@Override
	public void onBackPressed() {
		// Calls finish directly, so prgnotify is not consulted here.
		finish();
	}
}
