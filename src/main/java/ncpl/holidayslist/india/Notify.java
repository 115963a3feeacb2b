/*
 * Shows one holiday's details when a name is saved under the festdash key of the CurrentUser4
 * preferences, and closes itself otherwise. onCreate reads that name and starts Getdetails. Its
 * background step runs getdetails to fetch the name, weekday, month, date and description from
 * HolidayList. onPostExecute then fills the title, a date line, an image chosen by matching the
 * name against festss, and a WebView with the description. If no row matched, it finishes instead.
 * Back and finish(View) both open Main and close this screen.
 */
package ncpl.holidayslist.india;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

public class Notify extends Activity {

	TextView day, festival;
	ImageView im1, share;
	String description, alltogether;
	int n;
	String query2, nfyfestname;
	ArrayList<ArrayList<String>> daymonthdatenfy;
	ArrayList<String> dmdnfy;
	private SharedPreferences mPreferences4;
	WebView mWebView;

	/**
	 * Images paired by position with festss: the index of the matching name in festss selects the
	 * image here, so both arrays must keep the same order and length.
	 */
	int[] draws = { R.drawable.new_year, R.drawable.gurugobind,
			R.drawable.pongal, R.drawable.pongal, R.drawable.republic_day,
			R.drawable.vasant_panchami, R.drawable.guru_ravidas,
			R.drawable.shivaji_jayanti, R.drawable.maharshi,
			R.drawable.maha_shivaratri, R.drawable.holika_dahan,
			R.drawable.holi, R.drawable.ugadi, R.drawable.annual,
			R.drawable.rama_navami, R.drawable.mahavir_jayanti,
			R.drawable.ambedkar, R.drawable.ambedkar, R.drawable.vaisakhadi,
			R.drawable.goodfriday, R.drawable.easterday, R.drawable.mayday,
			R.drawable.guru_rabindranath, R.drawable.hazarat,
			R.drawable.buddha_purnima, R.drawable.rathyatra, R.drawable.aa27,
			R.drawable.jamat_ul_vida, R.drawable.ramzan, R.drawable.raksha,
			R.drawable.independenceday, R.drawable.janmashtami,
			R.drawable.janmashtami, R.drawable.ganesh, R.drawable.onam,
			R.drawable.maha_saptami, R.drawable.mahastami_gandhijayanthi,
			R.drawable.mahastami_gandhijayanthi, R.drawable.dussehra,
			R.drawable.bakrid, R.drawable.valmiki_jayanthi,
			R.drawable.karva_chouth, R.drawable.naraka_chaturdasi,
			R.drawable.diwali, R.drawable.govardhan_puja, R.drawable.bhaiduj,
			R.drawable.chhat_puja, R.drawable.muharram, R.drawable.guru_nanak,
			R.drawable.guru_teg_bahadur, R.drawable.christmas_eve,
			R.drawable.christmas, R.drawable.gurugobind, };

	String[] festss2 = { "New Year day", "Pongal",
			"Guru Govind Singh Jayanti", "Milad-un-Nabi", "Republic Day",
			"Vasant Panchami", "Shivaji Jayanti",
			"Maharshi Dayanand Saraswati Jayanti", "Maha Shivratri",
			"Guru Ravidas Jayanti", "Holika Dahan", "Dolyatra", "Holi",
			"Good Friday", "Easter", "Annual Closing of Accounts",
			"Chaitra Sukhladi", "Vaisakhi", "Ambedkar Jayanti", "Ram Navami",
			"Mahavir Jayanti", "May Day", "Birthday of Rabindranath Tagore",
			"Hazarat Ali Birthday", "Buddha Purnima",
			"Annual Closing of RBI", "Rath Yatra", "Jamat-Ul-Vida", "Ramzan",
			"Independence Day", "Parsi New Year", "Raksha Bandhan",
			"Krishna Janmashtami", "Ganesh chaturthi", "Onam",
			"Half Yearly Closing of Accounts", "Mahatma Gandhi Jayanti",
			"Maha Saptami", "Maha Ashtami", "Maha Navami", "Dussehra",
			"BakrId", "Maharshi Valmiki Jayanti", "Diwali",
			"Diwali - Balipratipada", "Bhai Dooj", "Surya shashti",
			"Muharram", "Gurunanak Jayanti", "Guru Tegh Bahadur Martyrdom Day",
			"Christmas Eve", "Christmas" };

	String[] festss = { "New Year Day", "Guru Govind Singh Jayanti", "Pongal",
			"Milad un-Nabi/Id-e-Milad", "Republic Day", "Vasant Panchami",
			"Guru Ravidas Jayanti", "Shivaji Jayanti",
			"Maharishi Dayanand Saraswati Jayanti", "Maha Shivaratri",
			"Holika Dahan", "Holi", "Chaitra Sukhladi, Gudi Padwa, Ugadi",
			"Annual closing of Accounts Day", "Rama Navami",
			"Mahavir Jayanti", "Vaisakhi", "Ambedkar Jayanti",
			"Mesadi / Vaisakhadi / Bohag Bihu", "Good Friday", "Easter Day",
			"May Day", "Guru Rabindranath Birthday", "Hazarat Ali Birthday",
			"Buddha Purnima/Vesak", "Rath Yatra", "Annual Closing of RBI",
			"Jamat Ul-Vida", "Ramzan / Eid-ul-Fitar", "Raksha Bandhan",
			"Independence Day", "Janmashtami", "Nowruz - Parsi New Year",
			"Ganesh Chaturthi", "Onam", "Maha Saptami",
			"Mahatma Gandhi Jayanti", "Maha Ashtami",
			"Dussehra (Maha Navami)", "Bakri Id/Eid ul-Adha",
			"Valmiki Jayanthi", "Karaka Chaturthi", "Naraka Chaturdasi",
			"Diwali/Deepavali", "Govardhan Puja", "Bhai Duj",
			"Chhat Puja (Pratihar Sashthi/Surya Sashthi)", "Muharram/Ashura",
			"Guru Nanak Jayanti", "Guru Teg Bahadur Martyrdom Day",
			"Christmas Eve", "Christmas", "Guru Gobind Singh Birthday" };

	/**
	 * Opens Main and finishes, instead of returning to the previous screen.
	 */
	@Override
	public void onBackPressed() {
		Intent i = new Intent(Notify.this, Main.class);
		startActivity(i);
		finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dayandmonth2);

		day = (TextView) findViewById(R.id.day);
		festival = (TextView) findViewById(R.id.festival);
		im1 = (ImageView) findViewById(R.id.im1);
		share = (ImageView) findViewById(R.id.share1);
		mWebView = (WebView) findViewById(R.id.webview);
		share.setVisibility(View.GONE);

		System.out.println("receiver");
		mPreferences4 = this.getSharedPreferences("CurrentUser4",
				MODE_PRIVATE);
		// Without a saved name there is nothing to look up, so the screen closes at once.
		if (mPreferences4.getString("festdash", null) != null) {

			nfyfestname = mPreferences4.getString(
					"festdash", null).trim();
			// Starts empty so onPostExecute can tell a missing row from a found one.
			dmdnfy = new ArrayList<String>();
			Getdetails task = new Getdetails();
			task.execute();
		} else {
			finish();
		}

	}

	/**
	 * Overload of finish taking a View: it opens Main, then closes this screen through the
	 * no-argument finish.
	 */
	public void finish(View v) {
		Intent i = new Intent(Notify.this, Main.class);
		startActivity(i);
		finish();

	}

	public void getdetails() {

		DBAdapter dbAdapter = DBAdapter.getDBAdapterInstance(this);

		try {
			dbAdapter.createDataBase();
		} catch (IOException ioe) {
			Log.i("unable to create database", ioe.getMessage());
		}

		dbAdapter.openDataBase();

		// query2 is built only when a name is present, which onCreate checks before starting the
		// task.
		if (nfyfestname != null) {
			System.out.println("nfy fest name through receiver  "
					+ nfyfestname);
			// quotes are doubled so the name stays inside the SQL literal
			query2 = "Select name,day,month,date,desc from HolidayList where name='"
					+ nfyfestname.replace("'", "''") + "'";
			// Clears AlarmReceiver's static festdash once the query has been built.
			AlarmReceiver.festdash = null;
		}
		daymonthdatenfy = dbAdapter.selectRecordsFromDBList(query2, null);

		// Only the last matching row is kept. With no match, dmdnfy stays the empty list set in
		// onCreate, and onPostExecute closes the screen.
		for (int i = 0; i < daymonthdatenfy.size(); i++) {
			dmdnfy = daymonthdatenfy.get(i);
		}
		dbAdapter.close();

	}

	/**
	 * Sends the festival name and the date line as plain text through a chooser, e.g. "Festival:
	 * Holi falls on Wednesday, 27 March 2013". dmdnfy and alltogether must already have been
	 * filled by onPostExecute.
	 */
	public void share(View v) {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_SUBJECT, "Holiday");
		i.putExtra(
				Intent.EXTRA_TEXT,
				"Festival: " + dmdnfy.get(0) + " falls on " + alltogether
				);
		try {
			startActivity(Intent.createChooser(i, "Share..."));
		} catch (android.content.ActivityNotFoundException ex) {

		}
	}

	class Getdetails extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {
			getdetails();
			return null;
		}

		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(String response) {
			// The stored name has no row: nothing to show.
			if (dmdnfy.isEmpty()) {
				finish();
				return;
			}
			// Wraps the desc column (index 4) in a minimal justified HTML page for the WebView.
			description = "<html><body><p align=\"justify\">" + dmdnfy.get(4)
					+ "</p> \n\n</body></html>";
			// Keeps the day part of the date column, e.g. "27" from "27-03-2013".
			String date = dmdnfy.get(3).split("-")[0];
			// Uses the query's column order: name 0, day 1, month 2, date 3, desc 4. The year is
			// the fixed text 2013, giving e.g. "Wednesday, 27 March 2013".
			alltogether = dmdnfy.get(1) + "," + " " + date + " "
					+ dmdnfy.get(2) + " " + "2013";

			// n is a field; after the loop it holds the first matching index, or festss.length
			// when no name matches.
			for (n = 0; n < festss.length; n++) {
				if (dmdnfy.get(0).trim().equals(festss[n].trim()))
					break;
			}

			// festss and draws have the same length, so a name with no match leaves the image
			// unchanged.
			if (n < draws.length)
				im1.setImageResource(draws[n]);
			festival.setText(dmdnfy.get(0));
			day.setText(alltogether);
			mWebView.loadData(description, "text/html", "utf-8");

			// These settings are applied after loadData; the transparent background lets the
			// layout show through behind the text.
			mWebView.getSettings().setDefaultFontSize(18);
			mWebView.getSettings().setRenderPriority(
					WebSettings.RenderPriority.HIGH);
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			mWebView.setBackgroundColor(Color.TRANSPARENT);

		}
	}

}
