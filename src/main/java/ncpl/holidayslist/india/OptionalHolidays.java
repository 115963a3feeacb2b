/*
 * Shows the current month's optional holidays in a sectioned list and opens Displaydayandmonth for
 * the one tapped. onCreate records the current instant and English month name, then starts
 * Getdetails. Its background step runs getUsers and getdates against HolidayList, filling
 * parallel, index-aligned lists of names, weekdays, half-dates, months and day offsets.
 * onPostExecute then either builds the list with setadapterforlist or shows a toast when nothing
 * matched. A tap stores the chosen name in the static festival and fest fields before the next
 * screen starts.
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
import android.widget.ListAdapter;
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

public class OptionalHolidays extends Activity {
	/**
	 * The length of this array sets how many sections setadapterforlist adds, and each entry is
	 * also appended to alltog.
	 */
	String[] monthitems = { "January", "February", "March", "April", "May", "July",
			"August", "September", "October", "November", "December" };

	lvAdapter adapter;
	ListAdapter lva;
	/**
	 * Static and reset on every onCreate; getUsers appends one FestPOJO per matching row.
	 */
	static List<FestPOJO> listOffests;
	Calendar c;
	String month_name, query, query1, festname, weekday, date, mnthhh;
	ArrayList<ArrayList<String>> festivalnames;
	ArrayList<String> arr1, ha, dayy, halfdatee, monthhh, namess;
	/**
	 * names and datess are filled by getdates; an index into names gives both a row's title and
	 * the name taken on a tap.
	 */
	static ArrayList<String> names, datess, arr2;
	/**
	 * Whole-day offsets from c, one per entry of names, in the same order.
	 */
	static ArrayList<Integer> daysfut;
	ArrayList<ArrayList<String>> namedate;
	Map<String, String> item;
	/**
	 * fest and festival both get the tapped holiday's trimmed name just before Displaydayandmonth
	 * is started.
	 */
	static String fest;
	static String festival;
	String[] monthitems2 = { "January 2013", "February 2013", "March 2013",
			"April 2013", "May 2013", "July 2013",
			"August 2013", "September 2013", "October 2013", "November 2013",
			"December 2013" };
	ArrayList<String> alltog;
	static int daysfut1;

	ListView lv, list;
	static int tabno;
	static ArrayList<String> arr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.holidays);
		// Captured once, so every day offset in getdates is measured from this same instant.
		c = Calendar.getInstance();
		// The English full month name must match the text in the month column, because it is used
		// both in the SQL and in the equality checks in setadapterforlist.
		SimpleDateFormat month_date = new SimpleDateFormat("MMMM", Locale.ENGLISH);
		month_name = month_date.format(c.getTime());
		System.out.println("the month name from bank holidays" + month_name);

		listOffests = new ArrayList<FestPOJO>();

		tabno = 2;
		list = (ListView) findViewById(R.id.listv);

		list.setClickable(true);
// Only a starting value: getdates assigns a new list before setadapterforlist reads it.
daysfut=Dashboard.daysfut;
		// The database reads run off the UI thread, and the list is built only afterwards in
		// onPostExecute.
		Getdetails task = new Getdetails();
		task.execute(new String[] {});
	}

	/**
	 * Runs on the UI thread once both queries have finished, because it indexes monthhh,
	 * halfdatee, dayy, names and daysfut together.
	 */
	public void setadapterforlist() {
		adapter = new lvAdapter(this);
		alltog = new ArrayList<String>();
for(int l=0;l<monthitems.length;l++) {
		
		List<Map<String, ?>> rows = new LinkedList<Map<String, ?>>();
		alltog.add(monthitems[l]);
		 // The index k must mean the same holiday in every parallel list; both queries use the
		 // same filter so their rows line up.
		 for (int k = 0; k < monthhh.size(); k++) {



			 if (monthhh.get(k).toString().trim()
					 .equals(month_name)) {
				 // Takes the first space-separated word and drops its last two characters, e.g.
				 // "5th" becomes "5"; dayy "Monday" becomes "Mon".
				 String hd = halfdatee.get(k).split(" ")[0];
				 String daynoo = hd.substring(0, hd.length() - 2);
				 String day = dayy.get(k).substring(0, 3);

				 // createItem also stores the map in the item field, so the next line reads this
				 // row's title.
				 rows.add(createItem(names.get(k), daynoo, day,daysfut.get(k)));
				 alltog.add(item.get("Title"));
			 }
		 }
		
		adapter.addSection(month_name, new MyListAdapter2(this, rows));
		}
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long index) {
				int viewType = adapter.getItemViewType(position);
				Log.e("section type", viewType + "");
				Log.e("row no", (position - viewType) + "");

				// The tapped position minus the view type from lvAdapter is used as the index into
				// names.
				int p = position - viewType;

				Object o = names.get(p);
				festival = o.toString().trim();

				fest = festival;
				startActivity(new Intent(OptionalHolidays.this,
						Displaydayandmonth.class));
			}
		});
	}

	/**
	 * The offset m is stored as a string under "over"; getView parses it back to pick the title
	 * colour.
	 */
	public Map<String, ?> createItem(String title, String caption, String val1,
			int m) {
		item = new HashMap<String, String>();
		item.put("Title", title);
		item.put("Caption", caption);
		item.put("val1", val1);
item.put("over", ""+m);
		return item;
	}

	public void getUsers() {

		DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(this);
		try {
			// An IOException is only logged, and the method still goes on to open the database.
			dbAdapter.createDataBase();
		} catch (IOException ioe) {
			Log.i("unable to create database", ioe.getMessage());
		}
		dbAdapter.openDataBase();

		query = "select name,day,halfdate,month from HolidayList where opt=1 AND month='"
				+ month_name + "';";

		// Each inner list holds one row's columns in the order name, day, halfdate, month.
		festivalnames = dbAdapter.selectRecordsFromDBList(query, null);
		arr1 = new ArrayList<String>();

		namess = new ArrayList<String>();
		dayy = new ArrayList<String>();
		halfdatee = new ArrayList<String>();

		monthhh = new ArrayList<String>();

		// Trimmed values go into four parallel lists, and the same row is also kept as a FestPOJO
		// in listOffests.
		for (int i = 0; i < festivalnames.size(); i++) {
			arr1 = festivalnames.get(i);
			festname = arr1.get(0).trim();
			weekday = arr1.get(1).trim();
			date = arr1.get(2).trim();
			mnthhh = arr1.get(3).trim();

			namess.add(festname);
			dayy.add(weekday);
			halfdatee.add(date);
			monthhh.add(mnthhh);
			listOffests.add(new FestPOJO(festname, weekday, date));
		}

		dbAdapter.close();
	}

	public void getdates() {
		DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(this);
		try {
			dbAdapter.createDataBase();
		} catch (IOException ioe) {
			Log.i("unable to create database", ioe.getMessage());
		}
		dbAdapter.openDataBase();
		query = "Select name,date from HolidayList where opt=1 AND month='"
				+ month_name + "';";
		// Runs the same filter as getUsers, so names lines up by index with dayy, halfdatee and
		// monthhh.
		namedate = dbAdapter.selectRecordsFromDBList(query, null);
		arr2 = new ArrayList<String>();

		names = new ArrayList<String>();
		datess = new ArrayList<String>();
		for (int i = 0; i < namedate.size(); i++) {
			arr2 = namedate.get(i);

			names.add(arr2.get(0));
			datess.add(arr2.get(1));

		}
		daysfut = new ArrayList<Integer>();

		// whole days from now until each holiday (dates stored as dd-MM-yyyy)
		for (int j = 0; j < datess.size(); j++) {

			Calendar thatDay = Calendar.getInstance();
			thatDay.set(Calendar.DAY_OF_MONTH, Integer.parseInt(datess.get(j)
					.split("-")[0]));
			// The month part is reduced by one because Calendar.MONTH counts from zero.
			thatDay.set(Calendar.MONTH, Integer.parseInt(datess.get(j).split(
					"-")[1]) - 1);
			thatDay.set(Calendar.YEAR, Integer.parseInt(datess.get(j).split(
					"-")[2]));

			// thatDay keeps the current time of day, so integer division truncates: a holiday 3
			// days ahead gives 3, today gives 0, and one a day ago gives -86400000 plus a few ms
			// over 86400000, which also rounds to 0.
			long days = ((thatDay.getTimeInMillis() - c.getTimeInMillis()) / (1000 * 60 * 60 * 24));
			int daysupcoming = safeLongToInt(days);
			daysfut.add(daysupcoming);
		}
		System.out.println("daysfut  " + daysfut);
		dbAdapter.close();

	}

	/**
	 * Throws IllegalArgumentException rather than letting a cast wrap values outside the int
	 * range.
	 */
	public static int safeLongToInt(long l) {
	    if (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE) {
	        throw new IllegalArgumentException
	            (l + " cannot be cast to int without changing its value.");
	    }
	    return (int) l;
	}
	
	class Getdetails extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {

			getUsers();
			// getdates must finish before onPostExecute, which reads names.
			getdates();

			return null;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(String response) {

			// names is empty when no optional holiday falls in month_name.
			if (names.size() > 0)
				setadapterforlist();
			else
				Toast.makeText(OptionalHolidays.this,
						"No Festivals Available for this month", Toast.LENGTH_LONG)
						.show();
		}

	}

	private class MyListAdapter2 extends BaseAdapter {
		private Context context;

		List<Map<String, ?>> items;

		public MyListAdapter2(Context context,
				List<Map<String, ?>> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				// A new phone_row view is inflated only when there is no recycled convertView; a
				// recycled one is filled again.
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.phone_row, null);
			}
			TextView titleView = (TextView) view.findViewById(R.id.tvContact);
			TextView dayNumberView = (TextView) view.findViewById(R.id.tvMobile);
			TextView weekdayView = (TextView) view.findViewById(R.id.tvMail);
			// A row whose "over" value is 0 or less gets a yellow title, so days at or just before
			// c show as today's.
			Map<String, ?> item = items.get(position);

			System.out.println("days "+daysfut);
			// upcoming holidays in white, today's or past ones in yellow
			if(Integer.parseInt((String) item.get("over"))>=1)
			{
				titleView.setTextColor(Color.WHITE);
			}
			else {
				titleView.setTextColor(Color.YELLOW);
			} 
			titleView.setText(String.valueOf(item.get("Title")));
			dayNumberView.setText(String.valueOf(item.get("Caption")));
			weekdayView.setText(String.valueOf(item.get("val1")));

			return view;
		}
	}
}
