/*
 * Shows the next upcoming holiday from the HolidayList database with a live countdown and four
 * yes/no category icons. onCreate sets a daily alarm on first run only, records the current moment
 * in c, then calls getdates. getdates loads every row, measures each holiday's distance from c,
 * picks the first row one or more days away and starts a MyCount ticker from it. MyCount ticks
 * once per second and formats the remaining time through timeCalculate, which relies on c still
 * holding the start moment. The chosen row's text then fills the views, and onDestroy cancels the
 * ticker.
 */
package ncpl.holidayslist.india;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Dashboard extends Activity{
	/**
	 * Text of the holiday chosen by getdates; pub, opt, ban and mar hold its public, optional,
	 * bank and market columns, where "1" means yes.
	 */
	String query,daydash,monthdash,datedash,festdash,descdash,pub,opt,ban,mar;
	/**
	 * After getdates, k is the chosen row's index, or the row count when none qualifies; hours,
	 * mins and secs are what remains of the current day as measured in getdates.
	 */
	int k = 0,hours,mins,secs;
	ArrayList<ArrayList<String>> namedate;
	ArrayList<String> arr2,publicc,optional,bank,stock;
	ArrayList<String> names,datess,dayyy,monthh,desc;
	TextView festival,day,daysToGo,dateNumber,month;
	long remain,diff,days;
	ImageView imgp,imgo,imgb,imgs;
	Calendar c;
	/**
	 * Static lists rebuilt on each getdates call, one entry per row in query order; longs holds
	 * the millisecond distance that seeds the countdown.
	 */
	static ArrayList<Long>longs;
	static ArrayList<Integer> daysfut,hoursfut,minsfut,secsfut;
	String formattedDate;
	boolean firstrun;
	MyCount counter;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dashboard1);
		
		
		// The "firstrun" flag defaults to true, so the alarm is set the first time, and the flag
		// is written false right after so later launches skip receive.
		SharedPreferences settings = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
	       firstrun = settings.getBoolean("firstrun", true);
	       if(firstrun){
	    	   receive();
	    	   getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit().putBoolean("firstrun", false).commit();   
	       }
		festival = (TextView)findViewById(R.id.festival);
		day = (TextView)findViewById(R.id.day);
		daysToGo = (TextView)findViewById(R.id.daystogo);
		dateNumber = (TextView)findViewById(R.id.datenumber);
		month = (TextView)findViewById(R.id.monthbdn);
		
		
		imgp = (ImageView)findViewById(R.id.imgp);
		imgo = (ImageView)findViewById(R.id.imgo);
		imgb = (ImageView)findViewById(R.id.imgb);
		imgs = (ImageView)findViewById(R.id.imgs);
		
		  // c must be set before getdates, which measures every holiday against it, and
		  // timeCalculate reads its hour and minute on each tick.
		  c = Calendar.getInstance();         
		  SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
		  formattedDate = df.format(c.getTime());
		 System.out.println("Current date => "+formattedDate);
		
		
		
		getdates();
		
		// When the search index passes 51, a fixed Christmas entry with a finished countdown is
		// shown instead of a database row.
		if(k>51)
		{
			festival.setText("Christmas");
			day.setText("Wednesday");
			daysToGo.setText("Countdown Finished");
			dateNumber.setText("25");
			month.setText("December");
			imgp.setImageResource(R.drawable.rite);
			imgo.setImageResource(R.drawable.rong);
			imgb.setImageResource(R.drawable.rite);
			imgs.setImageResource(R.drawable.rite);
			}
		else
		{
		// datedash is in dd-MM-yyyy form, so part 0 is the day number.
		String dayOfMonth = 	datedash.split("-")[0];
		
		// A leading zero is dropped for display, e.g. "05" shows as "5".
		if(dayOfMonth.substring(0, 1).matches("0"))
		{
			String unpaddedDay = dayOfMonth.replace("0","");
			System.out.println("inside if dayOfMonth  "+unpaddedDay);
			dateNumber.setText(unpaddedDay);
		}else
		{
			System.out.println("dattt"+dayOfMonth);
			dateNumber.setText(dayOfMonth);
	
		}
		
		festival.setText(festdash);
		day.setText(daydash);
		month.setText(monthdash);
		
		// Each flag column maps to a tick image when it equals "1" and to a cross otherwise,
		// including when the value is null.
		if(pub!=null && pub.equals("1"))
		{
			imgp.setImageResource(R.drawable.rite);
		}
		else
		{
			imgp.setImageResource(R.drawable.rong);
		}
		if(opt!=null && opt.equals("1"))
		{
			imgo.setImageResource(R.drawable.rite);
		}
		else
		{
			imgo.setImageResource(R.drawable.rong);
		}
		if(ban!=null && ban.equals("1"))
		{
			imgb.setImageResource(R.drawable.rite);
		}
		else
		{
			imgb.setImageResource(R.drawable.rong);
		}
		
		if(mar!=null && mar.equals("1"))
		{
			imgs.setImageResource(R.drawable.rite);
		}
		else
		{
			imgs.setImageResource(R.drawable.rong);
		}
		}
		
	}

	/** Stops the countdown, which would otherwise go on updating the closed dashboard. */
	@Override
	protected void onDestroy() {
		if (counter != null)
			counter.cancel();
		super.onDestroy();
	}

	/**
	 * Opens Services and finishes this activity so it is not left on the back stack.
	 */
	public void home(View v){
	   	Intent i =new Intent(Dashboard.this,Services.class);
		startActivity(i);
		finish();
	   }
	
	/**
	 * Schedules a repeating broadcast to AlarmReceiver that fires now and then every day, waking
	 * the device; FLAG_CANCEL_CURRENT replaces any earlier pending broadcast for this intent and
	 * request code 0.
	 */
	public void receive()
	{
		Intent notificationIntent = new Intent(this,AlarmReceiver.class);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		notificationIntent.setAction("packagename.ACTION");
		PendingIntent broadcast = PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		AlarmManager alarm = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		alarm.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 
				AlarmManager.INTERVAL_DAY, broadcast);	
	}
	
	/**
	 * Countdown that ticks once a second; each tick converts the remaining milliseconds to seconds
	 * and shows them through timeCalculate.
	 */
	public class MyCount extends CountDownTimer
	{
		public MyCount(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish()
		{
			daysToGo.setText("Countdown Completed");
		}
		@Override
		public void onTick(long millisUntilFinished)
		{
			daysToGo.setText(timeCalculate(millisUntilFinished/1000));
		}
	}
	
	  
	/**
	 * Builds a Date from the chosen row's day and month plus hours, mins and secs, and stores its
	 * distance from now in remain.
	 */
	public void counttime()
	{
		Date date = new Date(2013,Integer.parseInt(datess.get(k).split("-")[1]) - 1,Integer.parseInt(datess.get(k).split("-")[0]),hours,mins,secs);

		long dtMili = System.currentTimeMillis();
		Date dateNow = new Date(dtMili);

		remain = date.getTime() - dateNow.getTime();
	}

	/**
	 * Opens Main on top of this activity, so Back returns here.
	 */
	public void holidays(View v){
		Intent i = new Intent(Dashboard.this,Main.class);
		startActivity(i);
	}
	

	public void getdates()
	{
		// If createDataBase fails, the error is only logged and the database is still opened.
		DBAdapter db  = DBAdapter.getDBAdapterInstance(this);
        try 
        {
            db.createDataBase();
        } 
        catch (IOException e) 
        {
            Log.i("unable to create database",e.getMessage());
        }  

        db.openDataBase();                     
        query = "Select name,date,desc,month,day,public,opt,bank,market from HolidayList";
      
        				// Each returned row lists its columns in the query's order, index 0 name
        				// through index 8 market, and the loop below splits them into parallel
        				// lists that share one index.
        				namedate = db.selectRecordsFromDBList(query, null);
        				arr2 = new ArrayList<String>();
        				names = new ArrayList<String>();
        				datess = new ArrayList<String>();
        				desc = new ArrayList<String>();
        				monthh = new ArrayList<String>();
        				dayyy = new ArrayList<String>();
        				publicc = new ArrayList<String>();
        				optional = new ArrayList<String>();
        				bank = new ArrayList<String>();
        				stock = new ArrayList<String>();
        				for(int i=0;i<namedate.size();i++){
        					arr2 = namedate.get(i);
        					names.add(arr2.get(0));
        					datess.add(arr2.get(1));
        					desc.add(arr2.get(2));
        					monthh.add(arr2.get(3));
        					dayyy.add(arr2.get(4));
        					publicc.add(arr2.get(5));
        					optional.add(arr2.get(6));
        					bank.add(arr2.get(7));
        					stock.add(arr2.get(8));
        					System.out.println("opt "+arr2.get(6));
        					System.out.println("bank "+arr2.get(7));
        					System.out.println("stock "+arr2.get(8));
        				}
        				
        daysfut = new ArrayList<Integer>();
    	hoursfut = new ArrayList<Integer>();
    	minsfut = new ArrayList<Integer>();
    	secsfut = new ArrayList<Integer>();
    	longs = new ArrayList<Long>();
          				
						for(int j=0;j<datess.size();j++)
							{
							// thatDay keeps the current time of day and takes only the row's date,
							// so diff is close to a whole number of days; e.g. a holiday three
							// days ahead gives about 259200000 ms and days 3, since the division
							// truncates.
							Calendar thatDay = Calendar.getInstance();
						    thatDay.set(Calendar.DAY_OF_MONTH,Integer.parseInt(datess.get(j).split("-")[0]));
						    thatDay.set(Calendar.MONTH,Integer.parseInt(datess.get(j).split("-")[1]) - 1);
						    thatDay.set(Calendar.YEAR, Integer.parseInt(datess.get(j).split("-")[2]));

							int chour = c.getTime().getHours();
							int cmin = c.getTime().getMinutes();
							int csec = c.getTime().getSeconds();

							diff = thatDay.getTimeInMillis() - c.getTimeInMillis();
							days = diff /(24 * 60 * 60 * 1000);
							// Complements of c's clock, e.g. 14:20:05 gives 10, 40 and 55; these
							// are the same for every row.
							hours = 24 - chour;
							mins = 60 - cmin;
							secs = 60 - csec;
							int daysupcoming = safeLongToInt(days);
							daysfut.add(daysupcoming);
							hoursfut.add(hours);
							minsfut.add(mins);
							secsfut.add(secs);
							longs.add(diff);
						}
						System.out.println("daysfut size abbove k "+daysfut.size());
						// Pick the first holiday that is at least one day away
						for(k=0;k<daysfut.size();k++)
						{
							// Rows at zero days or fewer (today or past) are skipped; both
							// branches set the same fields, and only the branch for more than one
							// day calls counttime.
							if(daysfut.get(k)>1)
							{
								counttime();
								// The countdown runs for the full diff in milliseconds, firing
								// every 1000 ms.
								counter = new MyCount(longs.get(k),1000);
								counter.start();
								festdash = names.get(k);
								datedash = datess.get(k);
								descdash = desc.get(k);
								monthdash = monthh.get(k);
								daydash = dayyy.get(k);
								pub = publicc.get(k);
								opt = optional.get(k);
								ban = bank.get(k);
								mar = stock.get(k);
								System.out.println("in pub >1 "+pub);
								break;
							}
							else if(daysfut.get(k)==1)
							{
								counter = new MyCount(longs.get(k),1000);
								counter.start();
								festdash = names.get(k);
								datedash = datess.get(k);
								descdash = desc.get(k);
								monthdash = monthh.get(k);
								daydash = dayyy.get(k);
								pub = publicc.get(k);
								opt = optional.get(k);
								ban = bank.get(k);
								mar = stock.get(k);
								System.out.println("in pub =1 ");
								break;
							}
						}
				
        db.close();
	}
	
	/**
	 * Narrows a long to int, throwing IllegalArgumentException when the value lies outside int
	 * range rather than letting it wrap.
	 */
	public static int safeLongToInt(long l) {
		if (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE) {
			throw new IllegalArgumentException
			(l + " cannot cast to int without changing its value.");
		}
		return (int) l;
	}
	
	   public String timeCalculate(long ttime)
	    {
	    	String daysT = "";
	     	String hr,se,mi;
			// The countdown runs to the holiday at the time of day of c, the moment it was measured
			// from, so c's hour and minute are taken off to count to the holiday's start.
			int currentHour = c.getTime().getHours();
			int currentMinute = c.getTime().getMinutes();
	    	// ttime is in seconds; e.g. 90061 gives 1 day, 1 hour, 1 minute, 1 second before the
	    	// hour and minute of c are taken off, borrowing from the unit above.
	    	long daysLeft = Math.round(ttime) / 86400;
	    	long hoursLeft = Math.round(ttime) / 3600 - (daysLeft * 24);
	    	long minutesLeft = Math.round(ttime) / 60 - (daysLeft * 1440) - (hoursLeft * 60);
	    	long secondsLeft = Math.round(ttime) % 60;
	    	
	    	hoursLeft = hoursLeft - currentHour;
			minutesLeft = minutesLeft - currentMinute;
			// Borrowing keeps minutes in 0–59 and hours in 0–23 after the subtraction; e.g. 2 h 10
			// min less c's 3:30 becomes 22 h 40 min with one day fewer.
			if (minutesLeft < 0) {
				minutesLeft += 60;
				hoursLeft--;
			}
			if (hoursLeft < 0) {
				hoursLeft += 24;
				daysLeft--;
			}
	    	
	    	// A count of 1 gives "1 day ", a count above 1 or exactly 0 gives "N days ", and a
	    	// negative count leaves the day part empty.
	    	if(daysLeft == 1)
	    		daysT = String.format("%d day ", daysLeft);
	    	if(daysLeft > 1)
	    		daysT = String.format("%d days ", daysLeft);
	    	if(daysLeft == 0)
	    		daysT = String.format("%d days ", daysLeft);
	    	
	    		 // Hours, minutes and seconds are padded to two digits.
	    		 hr = String.format("%02d hrs : ", hoursLeft);
	    		mi = String.format("%02d mins : ", minutesLeft);
	    		 se = String.format("%02d secs", secondsLeft);
				
	    
	    	return daysT+hr+mi+se;
		}
	    
}
