/*
 * Shows the current month's bank holidays from the HolidayList table as a sectioned list, and
 * opens Displaydayandmonth when one is tapped. onCreate records the month name and starts
 * Getdetails. Its background step runs getUsers, which fills parallel lists of name, weekday, half
 * date and month. It then runs getdates, which fills names, datess and the day counts in daysfut.
 * onPostExecute builds the rows with createItem and MyListAdapter3 inside lvAdapter, pairing the
 * lists by index. A tap stores the holiday name in the static fest1 and festival1 fields before
 * starting the next screen.
 */
package ncpl.holidayslist.india;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BankHolidays extends Activity {
	lvAdapter adapter;
	String [] monthitems={"January","March","April","May","July","August","September","October","November","December"};
	String [] monthitems2={"January 2013","March 2013","April 2013","May 2013","July 2013","August 2013","September 2013","October 2013","November 2013","December 2013"};

	ListView list;
	Calendar c;
	Map<String,String> item;
	/**
	 * Created again in each onCreate, so it holds only the rows appended by the current getUsers
	 * run.
	 */
	static List<FestPOJO> listOffests;
	/**
	 * Both are set to the tapped holiday's trimmed name just before Displaydayandmonth starts; the
	 * Intent itself carries no extras.
	 */
	static String fest1,festival1;
	String query,month_name,mnthhh;
	ArrayList<ArrayList<String>> festivalnames,namedate;
	ArrayList<String> arr1,arr2,namess,dayy,monthhh,halfdatee;
	ArrayList<String> alltog;
	ArrayList<String> ha;
	static ArrayList<String> arr,names,datess;
	/**
	 * Whole days from the moment captured in c to each holiday, at the same index as names.
	 */
	static ArrayList<Integer> daysfut;
	String festname,weekday,date;
	static int tabno;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.holidays);
		tabno=3;

		listOffests = new ArrayList<FestPOJO>();
		// Captured once, so every day count in getdates is measured from the moment the screen was
		// created.
		c= Calendar.getInstance();
		SimpleDateFormat month_date = new SimpleDateFormat("MMMM", Locale.ENGLISH);
		// Full month name in English, for example "March", in any device language; it must match
		// the month column text exactly, both in the queries and in the comparison in
		// setadapterforlist.
		month_name = month_date.format(c.getTime());

		System.out.println("the month name from bank holidays"+month_name);

		list=(ListView)findViewById(R.id.listv);
		list.setClickable(true);

		// The database reads run off the UI thread; the list is only touched in onPostExecute,
		// back on the UI thread.
		Getdetails task=new Getdetails();task.execute();
	}

	// loads the current month's bank holidays in the background, then fills the list
	class Getdetails extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {

		}
		@Override
		protected String doInBackground( String... urls ) {
			getUsers();
			getdates();
			return null;
		}
		@Override
		protected void onPostExecute(String response) {

			// names is filled by getdates, so an empty query result shows the toast and no adapter
			// is set.
			if(names.size()>0) {
				setadapterforlist();
			}
			else {
				Toast.makeText(BankHolidays.this, "No Festivals Available", Toast.LENGTH_LONG).show();
			}

		}

	}
	public void setadapterforlist(){
		adapter = new lvAdapter(this); alltog =  new ArrayList<String>();
		for(int l=0;l<monthitems.length;l++)
		{

			List<Map<String,?>> rows=new LinkedList<Map<String,?>>();
			alltog.add(monthitems[l]);
			for(int k=0;k<monthhh.size();k++)
			{
				// Rows were already filtered by month in the queries; the comparison trims the
				// stored text before matching it exactly.
				if(monthhh.get(k).toString().trim().equals(month_name))
				{
					String hd;
					// Takes the first space-separated token and drops its last two characters, so
					// a half date "15th March" gives "15". A token shorter than two characters
					// makes substring throw.
					hd=halfdatee.get(k).split(" ")[0];
					String daynoo;
					daynoo=hd.substring(0, hd.length()-2);
					String day;
					// The first three letters of the weekday, so "Monday" becomes "Mon"; a shorter
					// value throws.
					day=dayy.get(k).substring(0, 3);
					// names and daysfut come from the second query in getdates, so index k must
					// refer to the same row in both result sets.
					rows.add(createItem(names.get(k),daynoo,day,daysfut.get(k)));

					// item is the map createItem has just stored in the field.
					alltog.add(item.get("Title"));
				}
			}
			adapter.addSection(month_name, new MyListAdapter3(this, rows));
		}
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@SuppressWarnings("unused")
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long index) {
				int viewType;
				viewType=adapter.getItemViewType(position);
				Log.e("section type", viewType+"");
				Log.e("row no",position-viewType+"");
				int p;
				// Subtracts the value lvAdapter reports as the item's view type from the list
				// position, and uses the result as the index into names.
				p=position-viewType;

				Object o = names.get(p);
			    festival1=o.toString().trim();
				fest1=festival1;
				Intent intent = new Intent(BankHolidays.this,Displaydayandmonth.class);

				startActivity(intent);
			}
		});
		
	}
	
	/**
	 * Stores four strings under the keys that MyListAdapter3.getView reads. The day count is kept
	 * as text and parsed back there. The map is also kept in the field item.
	 */
	public Map<String,?> createItem(String title,String caption,String val1, int m2) {
		item = new HashMap<String, String>();
		item.put("Title", title);
		item.put("Caption", caption);
		item.put("val1", val1);
		item.put("over", m2+"");
		return item;
	}
	
	/**
	 * createDataBase failing with IOException is only logged, and the method still opens and
	 * queries the database.
	 */
	public void getUsers() {
		DBAdapter db = DBAdapter.getDBAdapterInstance(BankHolidays.this);
		try {
			db.createDataBase();
		} catch (IOException ioe) {
			Log.i("unable to create database", ioe.getMessage());
		}

		db.openDataBase();
		// Matches on the month name only, with no year. Columns are then read by position in the
		// same order as the select list.
		query="Select name,day,halfdate,month from HolidayList where bank=1 AND month='"+month_name+"';";

		festivalnames = db.selectRecordsFromDBList(query, null);

		arr1 =  new ArrayList<String>();
		namess = new ArrayList<String>();
		dayy = new ArrayList<String>();
		halfdatee = new ArrayList<String>();
		monthhh = new ArrayList<String>();
		for (int i = 0; i < festivalnames.size(); i++) {
			arr1 = festivalnames.get(i);

			festname=arr1.get(0).trim();
			weekday=arr1.get(1).trim();
			date=arr1.get(2).trim();
			mnthhh=arr1.get(3).trim();

			namess.add(festname);
			dayy.add(weekday);
			halfdatee.add(date);
			monthhh.add(mnthhh);
			listOffests.add(new FestPOJO(festname, weekday, date));

		}
		db.close();
	}

	public void getdates() {
		DBAdapter db = DBAdapter.getDBAdapterInstance(BankHolidays.this);
		try {
			db.createDataBase();
		} catch (IOException ioe) {
			Log.i("unable to create database", ioe.getMessage());
		}

		db.openDataBase();
		// Same filter as in getUsers, but this query reads the name and the day-month-year date
		// used for the day counts.
		query="Select name,date from HolidayList where bank=1 AND month='"+month_name+"';";
		namedate = db.selectRecordsFromDBList(query, null);

		arr2 = new ArrayList<String>();
		names = new ArrayList<String>();
		datess = new ArrayList<String>();
		for (int i = 0; i < namedate.size(); i++) {
			arr2 = namedate.get(i);
			names.add(arr2.get(0));
			datess.add(arr2.get(1));

		}daysfut = new ArrayList<Integer>();

        // dates are stored as day-month-year; count the days from today to each holiday
        for(int j=0;j<datess.size();j++)
        {
             Calendar thatDay = Calendar.getInstance();
             // A date like "26-01-2013" gives day 26, month index 0 (Calendar months count from 0,
             // hence the minus 1) and year 2013. The time of day stays at the current clock time.
             thatDay.set(Calendar.DAY_OF_MONTH,Integer.parseInt(datess.get(j).split("-")[0]));
             thatDay.set(Calendar.MONTH,Integer.parseInt(datess.get(j).split("-")[1])-1);
             thatDay.set(Calendar.YEAR, Integer.parseInt(datess.get(j).split("-")[2]));
        
             // 86,400,000 ms per day, and integer division truncates toward zero. A holiday
             // exactly 3 days ahead gives 3, today gives 0, and 1.5 days past gives -1.
             long days  = (thatDay.getTimeInMillis () - c.getTimeInMillis ())/(24 * 60 * 60 * 1000);
               int daysupcoming = safeLongToInt(days);
             daysfut.add(daysupcoming);

             
        }
        System.out.println("daysfut  "+daysfut);
		db.close();

	}

	/**
	 * Throws IllegalArgumentException rather than letting the cast wrap a value outside the int
	 * range.
	 */
	public static int safeLongToInt(long l){
	    if(l<Integer.MIN_VALUE||l>Integer.MAX_VALUE){
	        throw new IllegalArgumentException
	            (l+" cannot be cast to int without changing its value.");
	    }
	    return(int)l;
	}

	/**
	 * Adapts one section's rows, each a map built by createItem, to phone_row views.
	 */
	private class MyListAdapter3 extends BaseAdapter  {
		private Context context ;
		List<Map<String, ?>> items;

		public MyListAdapter3(Context context , List<Map<String, ?>> items) {
			this.context = context;
			this.items = items;
		}

		public int getCount() {
			return items.size();
		}
		
		public Object getItem(int position) {
			return items.get(position);
		}
		
		public long getItemId(int position) {
			return position;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			
			// A recycled row is reused as is; phone_row is inflated only when none is passed in.
			if (view == null) {
				LayoutInflater initInflator = (LayoutInflater) BankHolidays.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            view = initInflator.inflate(R.layout.phone_row,null);
			}
			TextView titleView = (TextView) view.findViewById(R.id.tvContact);
			TextView dayNumberView = (TextView) view.findViewById(R.id.tvMobile);
			TextView weekdayView = (TextView) view.findViewById(R.id.tvMail);
			
			Map<String, ?> item = (Map<String, ?>) items.get(position);
			System.out.println("days "+daysfut);
			
	          // upcoming holidays in white, today's or past ones in yellow
	          if(Integer.parseInt((((String) item.get("over"))))>=1)
	          {
	            titleView.setTextColor(Color.WHITE);
	          }
	          else
	          {
	            titleView.setTextColor(Color.YELLOW);
	          }
			titleView.setText(String.valueOf((item.get("Title"))));
			
			dayNumberView.setText(String.valueOf((item.get("Caption"))));
			
			weekdayView.setText(String.valueOf((item.get("val1"))));
			return view;
		}

	}


}
