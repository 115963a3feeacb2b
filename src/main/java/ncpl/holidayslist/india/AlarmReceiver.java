/*
 * Posts a status-bar notification when a holiday stored in the HolidayList table falls one day
 * from now. onReceive reacts only to the custom action string. It calls getdates, which reads
 * every name and date row through DBAdapter and turns each date into a whole-day count from the
 * current moment. onReceive then notifies about the first row counted as 1. The chosen name and
 * date pass between the two methods through the static festdash and datedash, and the name is also
 * saved to shared preferences before the notification is shown.
 */
package ncpl.holidayslist.india;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver
{
	private  SharedPreferences mPreferences4;
	Calendar c;
	NotificationManager nm;
	private final String SOMEACTION = "packagename.ACTION";
	static String festdash;
	static String datedash;
	static int prgntfy;
	CharSequence from;
	CharSequence message;
	String query,query1;
	ArrayList<Integer> daysfut;
	ArrayList<String> datess;
	ArrayList<String> names;
	ArrayList<String> arr2;
	ArrayList<ArrayList<String>> namedate;	

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		final String action = intent.getAction();
		// Other actions are ignored; this string matches the one AlarmSetter puts on the scheduled
		// intent.
		if (SOMEACTION.equals(action)) 
		{
			System.out.println("someaction");
			// Must run before building the text, since it sets the static festdash and datedash;
			// if no holiday is tomorrow, they keep whatever an earlier call left.
			getdates(context);
			//getdates from database into arraylist
			from = festdash;
			message = "Occurs On " +datedash;

			System.out.println("daysf "+daysfut);
			for(int m=0;m< daysfut.size();m++)
			{
				if(daysfut.get(m)==1)
				{
					prgntfy=1;
					Intent inte = new Intent(context, Notify.class);
					PendingIntent contentIntent = PendingIntent.getActivity(context, 0, inte, 0);

					// Saves the holiday name under "festdash" in the "CurrentUser4" preferences
					// file, so it outlives this receiver call.
					mPreferences4 = context.getSharedPreferences("CurrentUser4",Context.MODE_WORLD_READABLE);
					mPreferences4.edit().putString("festdash", from.toString()).commit();

					System.out.println("festdash "+festdash);
					Notification notif = new Notification(R.drawable.notif, "Indian Holidays List 2013..",System.currentTimeMillis());
					notif.setLatestEventInfo(context,from,message, contentIntent);
					notif.flags |= Notification.FLAG_AUTO_CANCEL ;
				
					// A fixed id of 1 means a newer holiday notification replaces one still
					// showing, and the break limits it to one per broadcast.
					nm.notify(1,notif);
					break;
				}
			}
		}
	} 


	public static int safeLongToInt(long l) 
	{
		// Rejects values outside the int range instead of letting the cast wrap; a day count from
		// a real date sits far inside it.
		if (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE) 
		{
			throw new IllegalArgumentException
			(l + " cannot be cast to int without changing its value.");
		}
		return (int) l;
	}

	public void getdates(Context context)
	{

		c = Calendar.getInstance();
		DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(context);
		try {
			// A failure here is only logged, and the code still goes on to open the database.
			dbAdapter.createDataBase();
		} catch (IOException e) {
			Log.i("unable to create database",e.getMessage());
		}
		dbAdapter.openDataBase();
		query = "Select name,date from HolidayList;";
		namedate=dbAdapter.selectRecordsFromDBList(query, null);

		arr2 = new ArrayList<String>();

		names = new ArrayList<String>();
		datess = new ArrayList<String>();
		for(int i=0;i<namedate.size();i++)
		{
			// Each row lists columns in query order, so index 0 is the name and index 1 the date.
			arr2=namedate.get(i);
			names.add(arr2.get(0));
			datess.add(arr2.get(1));
		}
		System.out.println("names array"+names);
		System.out.println("dates array"+datess);
		daysfut = new ArrayList<Integer>();
		for(int j=0;j<datess.size();j++)
		{
			Calendar thatDay = Calendar.getInstance();
			// Dates must read day-month-year joined by dashes, and MONTH is zero-based, hence the
			// minus one. A part that isn't a number makes parseInt throw.
			thatDay.set(Calendar.DAY_OF_MONTH,Integer.parseInt(datess.get(j).split("-")[0]));
			thatDay.set(Calendar.MONTH,Integer.parseInt(datess.get(j).split("-")[1])-1); 
			thatDay.set(Calendar.YEAR, Integer.parseInt(datess.get(j).split("-")[2])); 
			System.out.println("thatday calendar"+thatDay);
			long diff=thatDay.getTimeInMillis() - c.getTimeInMillis();
			System.out.println("thatday gettimeinmi"+thatDay.getTimeInMillis());
			System.out.println("c gettime"+c.getTimeInMillis());
			System.out.println("the diff"+diff);
			// thatDay keeps the current time of day and is built just after c, so diff is whole
			// days plus a few milliseconds, and integer division gives the day count. For
			// tomorrow, 86,400,003 divided by 86,400,000 gives 1. Past dates give negative counts.
			long days = diff / (24 * 60 * 60 * 1000);
			System.out.println("the dayssss"+days);
			int daysupcoming = safeLongToInt(days);
			daysfut.add(daysupcoming);
		}

		System.out.println("daysfut in receiver "+daysfut);
		// Takes the first entry exactly one day ahead, in database row order: the one onReceive
		// notifies of.
		for(int k=0;k<daysfut.size();k++)
		{
			if(daysfut.get(k)==1)
			{
				festdash =names.get(k);
				datedash =datess.get(k);
				break;
			}
		}
		dbAdapter.close();
	}
}
