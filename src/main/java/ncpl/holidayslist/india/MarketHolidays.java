/*
 * Lists the market holidays (rows with market=1) for the current month, and opens a detail screen
 * for the one the user taps. onCreate takes the English month name from the device clock and
 * starts Getdetails. Its background step runs getUsers and then getdates against HolidayList.
 * onPostExecute, back on the UI thread, either builds the sectioned list or shows a toast when
 * nothing matched. getUsers fills parallel lists of name, weekday, half-date and month, while
 * getdates fills names and the day counts in daysfut. setadapterforlist reads both sets of lists
 * by the same index, so the two queries must return rows in the same order.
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

public class MarketHolidays extends Activity {

	String weekday, festname, query, month_name, date, mnthhh;
	ListView list;
	/**
	 * Static fields written on each row tap just before Displaydayandmonth is started; both get
	 * the same trimmed name.
	 */
	static String festival2, fest2;
	lvAdapter adapter;
	static int tabno;
	static List<FestPOJO> listOffests;
	ArrayList<ArrayList<String>> namedate, festivalnames;
	ArrayList<String> arr1, namess, monthhh, dayy, halfdatee, alltog;
	/**
	 * Filled by getdates; names is the list a row tap indexes into, and its size decides in
	 * onPostExecute whether a list is built at all.
	 */
	static ArrayList<String> arr2, names, datess;
	/**
	 * Starts as Dashboard's list in onCreate and is replaced by a fresh list when getdates runs in
	 * the background.
	 */
	static ArrayList<Integer> daysfut;
	ArrayList<String> ha;
	Map<String, String> item;
	Calendar c;

	/**
	 * setadapterforlist adds one section for each entry here; it uses only the array's length and
	 * copies each entry into alltog.
	 */
	String[] monthitems = { "January", "March", "April", "May", "August",
			"September", "October", "November", "December" };

	String[] monthitems2 = { "January 2013", "March 2013", "April 2013",
			"May 2013", "August 2013", "September 2013", "October 2013",
			"November 2013", "December 2013" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.holidays);
		c = Calendar.getInstance();
		tabno = 4;
		listOffests = new ArrayList<FestPOJO>();
		daysfut = Dashboard.daysfut;
		list = (ListView) findViewById(R.id.listv);
		list.setClickable(true);

		// Formats in English, giving e.g. "January" in any device language. Both queries compare
		// it with the month column, so the stored text must match this form.
		SimpleDateFormat month_date = new SimpleDateFormat("MMMM", Locale.ENGLISH);
		month_name = month_date
				.format(MarketHolidays.this.c.getTime());
		System.out.println("the month name from bank holidays" + month_name);

		// Both database reads run in the task's background step; the list is built only in
		// onPostExecute, after both reads have finished.
		Getdetails task = new Getdetails();
		task.execute();
	}

	public void setadapterforlist() {
		adapter = new lvAdapter(this);
		alltog = new ArrayList<String>();
		for (int l = 0; l < monthitems.length; l++) {
			final List<Map<String, ?>> rows = new LinkedList<Map<String, ?>>();
			alltog.add(monthitems[l]);
			// Applies the same month filter the query already used, comparing the trimmed stored
			// month with month_name.
			for (int k = 0; k < monthhh.size(); k++) {
				if (monthhh.get(k).toString().trim().equals(month_name)) {
					// Takes the text before the first space of the half-date, which keeps the day
					// number with its suffix.
					String hd = halfdatee.get(k).split(" ")[0];
					// drop the two-letter ordinal suffix, e.g. "26th" -> "26"
					String daynoo = hd.substring(0, hd.length() - 2);
					// Shortens the weekday to three letters, e.g. "Tuesday" -> "Tue"; a value
					// shorter than three characters would throw.
					String day = dayy.get(k).substring(0, 3);
					// names and daysfut come from getdates while the other columns come from
					// getUsers, so they are paired only by the index k.
					rows.add(createItem(names.get(k), daynoo, day,
							daysfut.get(k)));
					// createItem has just stored the new map in the item field, so this reads the
					// title of the row just added.
					alltog.add(item.get("Title"));
				}

			}
			// The section header is month_name on every pass, whichever monthitems entry the loop
			// is on.
			adapter.addSection(month_name, new MyListAdapter4(this, rows));

		}
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long index) {
				int viewType = adapter.getItemViewType(position);
				Log.e("section type", "" + viewType);
				Log.e("row no", "" + (position - viewType));
				// Subtracts the adapter's view type from the list position to get the index into
				// names; lvAdapter decides what that type is.
				int p = position - viewType;
				Object o = names.get(p);

				festival2 = o.toString().trim();
				fest2 = festival2;

				startActivity(new Intent(MarketHolidays.this,
						Displaydayandmonth.class));

			}
		});

	}

	/**
	 * Row adapter for one section; it turns each map built by createItem into a phone_row view.
	 */
	private class MyListAdapter4 extends BaseAdapter {
		private Context context;
		List<Map<String, ?>> items;

		public MyListAdapter4(Context context, List<Map<String, ?>> items) {
			this.context = context;
			this.items = items;
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int Position) {
			return items.get(Position);
		}

		public long getItemId(int Position) {
			return Position;
		}

		public View getView(int pos, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is given and inflates phone_row only otherwise.
			View view = convertView;
			if (view == null) {
				LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflate.inflate(R.layout.phone_row, null);
			}
			TextView titleView = (TextView) view.findViewById(R.id.tvContact);
			TextView dayNumberView = (TextView) view.findViewById(R.id.tvMobile);
			TextView weekdayView = (TextView) view.findViewById(R.id.tvMail);

			Map<String, ?> item = items.get(pos);

			System.out.println("days " + daysfut);
			// upcoming holidays in white, today's or past ones in yellow
			int days = Integer.parseInt((String) item.get("over"));
			if (days >= 1)
				titleView.setTextColor(Color.WHITE);
			else
				titleView.setTextColor(Color.YELLOW);
			titleView.setText(String.valueOf(item.get("Title")));
			dayNumberView.setText(String.valueOf(item.get("Caption")));
			weekdayView.setText(String.valueOf(item.get("val1")));
			return view;
		}
	}

	/**
	 * Builds a row map keyed Title, Caption, val1 and over, with the day count stored as text
	 * (e.g. 3 -> "3"). It also leaves the map in the item field, which setadapterforlist reads
	 * right after.
	 */
	public Map<String, ?> createItem(String title, String caption, String val1,
			int m) {
		item = new HashMap<String, String>();
		item.put("Title", title);
		item.put("Caption", caption);
		item.put("val1", val1);
		item.put("over", "" + m);
		return item;
	}

	public void getUsers() {

		DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(this);

		try {
			// An IOException here is only logged, and the database is opened anyway.
			dbAdapter.createDataBase();
		} catch (IOException ioe) {
			Log.i("unable to create database", ioe.getMessage());
		}

		dbAdapter.openDataBase();

		// month_name comes from the English month format in onCreate, so the quoted value is a
		// month name such as "January".
		query = "Select name,day,halfdate,month from HolidayList where market=1 AND month='"
				+ month_name + "';";

		festivalnames = dbAdapter.selectRecordsFromDBList(query, null);

		arr1 = new ArrayList<String>();
		namess = new ArrayList<String>();
		dayy = new ArrayList<String>();
		halfdatee = new ArrayList<String>();
		monthhh = new ArrayList<String>();

		// Each row holds the four selected columns in query order: name, day, halfdate, month.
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

		query = "Select name,date from HolidayList where market=1 AND month='"
				+ month_name + "';";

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

		// The date column is read as day-month-year split on "-". For example, "27-03-2013" gives
		// day 27, month index 2 and year 2013.
		for (int j = 0; j < datess.size(); j++) {
			// thatDay starts from the current time, so it keeps a time of day a few milliseconds
			// later than c's.
			Calendar thatDay = Calendar.getInstance();
			thatDay.set(Calendar.DAY_OF_MONTH,
					Integer.parseInt(datess.get(j).split("-")[0]));
			thatDay.set(Calendar.MONTH,
					Integer.parseInt(datess.get(j).split("-")[1]) - 1); // 0-11
																		// so 1
																		// less
			thatDay.set(Calendar.YEAR,
					Integer.parseInt(datess.get(j).split("-")[2]));
			// Counts whole days from c to the holiday, truncated toward zero. Today gives 0 and
			// tomorrow 1. Yesterday is -86400000 ms plus a few ms, which also truncates to 0, and
			// two days ago gives -1.
			long days = (thatDay.getTimeInMillis() - c.getTimeInMillis())
					/ (24 * 60 * 60 * 1000);
			int daysupcoming = safeLongToInt(days);
			daysfut.add(Integer.valueOf(daysupcoming));

		}
		System.out.println("daysfut  " + daysfut);
		dbAdapter.close();

	}

	class Getdetails extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {
			getUsers();
			getdates();
			return null;
		}

		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(String response) {
			// names comes from getdates; an empty month shows a toast and leaves the list without
			// an adapter.
			if (names.size() > 0)
				setadapterforlist();
			else
				Toast.makeText(MarketHolidays.this,
						"No Festivals Available for this month",
						Toast.LENGTH_LONG).show();

		}
	}

	/**
	 * Returns the {@code int} value that is equal to {@code l}, if possible.
	 * 
	 * @param l
	 *            any {@code long} value
	 * @throws IllegalArgumentException
	 *             if {@code l} is greater than {@link Integer#MAX_VALUE} or
	 *             less than {@link Integer#MIN_VALUE}
	 */
	public static int safeLongToInt(long l) {
		if (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE) {
			throw new IllegalArgumentException(l
					+ " cannot be cast to int without changing its value.");
		}
		return (int) l;
	}

}
