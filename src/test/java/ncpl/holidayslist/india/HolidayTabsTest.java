/*
 * Robolectric tests for the four holiday-list tabs, the festival page they open and its swipe
 * between festivals. The lists group rows by month, so ahead and past share today's month but lie
 * a year either way. The festival page reads the festival chosen in the static fest fields, which
 * @Before clears so that a choice made in one test does not carry into the next.
 */
package ncpl.holidayslist.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HolidayTabsTest {
	private final Calendar ahead = Support.thisMonthInYears(1);
	private final Calendar past = Support.thisMonthInYears(-1);
	/**
	 * Same order as the four flags in each row, as eachTabListsItsOwnKindOnly shows: public,
	 * optional, bank, market.
	 */
	private static final Class<?>[] kinds = { PublicHolidays.class, OptionalHolidays.class, BankHolidays.class,
			MarketHolidays.class };

	@Before
	public void noFestivalChosen() {
		OptionalHolidays.fest = BankHolidays.fest1 = MarketHolidays.fest2 = PublicHolidays.fest3 = null;
	}

	private static ListView listed(Activity tab) throws InterruptedException {
		ListView list = tab.findViewById(R.id.listv);
		// The adapter is set some time after start, so the test waits for it.
		Support.until(() -> list.getAdapter() != null);
		return list;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void publicTabListsThisMonthsPublicRows() throws Exception {
		Calendar nextMonth = Support.thisMonthInYears(1);
		nextMonth.add(Calendar.MONTH, 1);
		// Only rows in this month with the public flag reach the public tab.
		Support.useRows(new Object[] { "Holi", ahead, 1, 0, 0, 0 },
				new Object[] { "Onam", past, 1, 0, 0, 0 },
				new Object[] { "Pongal", ahead, 0, 1, 1, 1 },
				new Object[] { "Christmas", nextMonth, 1, 0, 0, 0 });
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		TabHost tabs = main.findViewById(android.R.id.tabhost);
		tabs.getTabWidget().getChildTabViewAt(1).performClick();
		Activity tab = main.getLocalActivityManager().getCurrentActivity();
		assertTrue(tab instanceof PublicHolidays);
		ListView list = listed(tab);

		// One month header plus Holi and Onam: Pongal is not a public row, and Christmas falls
		// next month.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(Support.format("MMMM", ahead),
				((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("Holi", text(first, R.id.tvContact));
		// tvMobile shows the day of the month and tvMail the short weekday.
		assertEquals("1", text(first, R.id.tvMobile));
		assertEquals(Support.format("EEE", ahead), text(first, R.id.tvMail));
		// The row ahead and the past row get different text colours.
		assertEquals(0xFFFFFFFF, ((TextView) first.findViewById(R.id.tvContact)).getCurrentTextColor());
		View second = list.getAdapter().getView(2, null, list);
		assertEquals("Onam", text(second, R.id.tvContact));
		assertEquals(0xFFFFFF00, ((TextView) second.findViewById(R.id.tvContact)).getCurrentTextColor());
	}

	@Test
	public void eachTabListsItsOwnKindOnly() throws Exception {
		Support.useRows(new Object[] { "Holi", ahead, 1, 0, 0, 0 },
				new Object[] { "Onam", ahead, 0, 1, 0, 0 },
				new Object[] { "Pongal", ahead, 0, 0, 1, 0 },
				new Object[] { "Christmas", ahead, 0, 0, 0, 1 });
		String[] names = { "Holi", "Onam", "Pongal", "Christmas" };
		for (int i = 0; i < kinds.length; i++) {
			ListView list = listed(Robolectric.buildActivity(kinds[i].asSubclass(Activity.class)).setup().get());
			// The header plus the one row of this tab's kind.
			assertEquals(2, list.getAdapter().getCount());
			assertEquals(names[i], text(list.getAdapter().getView(1, null, list), R.id.tvContact));
		}
	}

	@Test
	public void monthWithoutRowsShowsToast() throws Exception {
		Calendar nextMonth = Support.thisMonthInYears(1);
		nextMonth.add(Calendar.MONTH, 1);
		Support.useRows(new Object[] { "Holi", nextMonth, 1, 1, 1, 1 });
		// The bank tab words its toast differently from the other three.
		String[] toasts = { "No Festivals Available for this month", "No Festivals Available for this month",
				"No Festivals Available", "No Festivals Available for this month" };
		for (int i = 0; i < kinds.length; i++) {
			// Cleared so that the latest toast comes from this tab.
			ShadowToast.reset();
			Robolectric.buildActivity(kinds[i].asSubclass(Activity.class)).setup();
			Support.until(() -> ShadowToast.getLatestToast() != null);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void tapOpensFestivalPage() throws Exception {
		Support.useRows(new Object[] { "Onam", ahead, 1, 0, 0, 0 },
				new Object[] { "Holi", ahead, 1, 0, 0, 0 });
		Activity tab = Robolectric.buildActivity(PublicHolidays.class).setup().get();
		ListView list = listed(tab);
		// Position 2 is Holi, the second row after the header.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		Intent started = shadowOf(tab).getNextStartedActivity();
		assertEquals(Displaydayandmonth.class.getName(), started.getComponent().getClassName());

		// The page is built from the intent that the tap started.
		Displaydayandmonth page = Robolectric.buildActivity(Displaydayandmonth.class, started).setup().get();
		Support.until(() -> page.festival.getText().length() > 0);
		assertEquals("Holi", page.festival.getText().toString());
		// The date line ends in a fixed year, not the row's own year.
		assertEquals(Support.format("EEEE, dd MMMM", ahead) + " 2014", page.day.getText().toString());
		assertTrue(shadowOf(page.mWebView).getLastLoadData().data.contains("About Holi"));
		assertEquals(R.drawable.holi, shadowOf(((ImageView) page.findViewById(R.id.im1)).getDrawable())
				.getCreatedFromResId());
	}

	@Test
	public void tabsFindThisMonthInAnotherLanguage() throws Exception {
		Support.useRows(new Object[] { "Holi", ahead, 1, 1, 1, 1 });
		Locale device = Locale.getDefault();
		// The tabs must still find this month's rows when month names are in another language.
		Locale.setDefault(Locale.FRANCE);
		try {
			for (Class<?> kind : kinds)
				assertEquals(2, listed(Robolectric.buildActivity(kind.asSubclass(Activity.class)).setup().get())
						.getAdapter().getCount());
		} finally {
			// Restored so that later tests run in the original locale.
			Locale.setDefault(device);
		}
	}

	@Test
	public void festivalPageWithoutItsRowCloses() throws Exception {
		Support.useRows(new Object[] { "Holi", ahead, 1, 0, 0, 0 });
		// A name with no row, and none at all, as when the page is made again after its name was taken.
		for (String name : new String[] { "Onam", null }) {
			PublicHolidays.fest3 = name;
			Displaydayandmonth page = Robolectric.buildActivity(Displaydayandmonth.class).setup().get();
			// Finishing may come after the lookup, so the test waits for it.
			Support.until(page::isFinishing);
		}
	}

	/**
	 * Sends a down, a move and an up 10 ms apart along the line y 300; moving from 400 to 50
	 * swipes left.
	 */
	private static void fling(Activity page, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 300, 0));
	}

	private static Displaydayandmonth page(String festival) throws InterruptedException {
		// The page reads the chosen festival from this field.
		PublicHolidays.fest3 = festival;
		Displaydayandmonth page = Robolectric.buildActivity(Displaydayandmonth.class).setup().get();
		Support.until(() -> page.festival.getText().length() > 0);
		return page;
	}

	@Test
	public void flingStepsThroughFestivalsWithinTheEnds() throws Exception {
		// With no rows set, the page steps through the shipped festivals: a left swipe moves to
		// the next one and a right swipe moves back.
		Displaydayandmonth page = page("New Year Day");
		fling(page, 400, 50);
		assertEquals("Guru Govind Singh Jayanti", page.festival.getText().toString());
		assertEquals("Saturday, 05 January 2014", page.day.getText().toString());
		fling(page, 50, 400);
		// The second right swipe starts at the first festival and leaves the page there.
		fling(page, 50, 400);
		assertEquals("New Year Day", page.festival.getText().toString());

		Displaydayandmonth last = page("Guru Gobind Singh Birthday");
		// At the last festival a left swipe leaves the page unchanged.
		fling(last, 400, 50);
		assertEquals("Guru Gobind Singh Birthday", last.festival.getText().toString());
	}
}
