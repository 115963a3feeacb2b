/*
 * Robolectric tests for the dashboard tab: which holiday it shows, its date and four flag images,
 * the countdown, the daily alarm and the home button. launch goes through the launcher entry and
 * Main's tab host, while other tests build Dashboard directly. Each Support.useRows call comes
 * before the activity is built, and a test without one sees the shipped rows.
 */
package ncpl.holidayslist.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
	private final Context app = RuntimeEnvironment.getApplication();

	private Activity launch() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		// Finds the activity the manifest offers to the launcher and checks that it is Main.
		String name = app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name;
		assertEquals(Main.class.getName(), name);
		Main main = Robolectric.buildActivity(Main.class, launcher).setup().get();
		TabHost tabs = main.findViewById(android.R.id.tabhost);
		assertEquals(5, tabs.getTabWidget().getTabCount());
		assertEquals(0, tabs.getCurrentTab());
		// The dashboard is the tab host's current child activity, and the assertions run on it.
		return main.getLocalActivityManager().getCurrentActivity();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int image(Activity activity, int id) {
		// Drawables are compared by the resource they were created from.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void launcherOpensDashboardOnFirstHolidayAhead() throws Exception {
		Calendar diwali = Support.daysFromToday(5);
		// The four 0/1 flags after each date set the images imgp, imgo, imgb and imgs in that
		// order: 1 shows rite and 0 shows rong. Holi is past and Onam is today, so Diwali is the
		// first holiday ahead.
		Support.useRows(new Object[] { "Holi", Support.daysFromToday(-2), 1, 1, 1, 1 },
				new Object[] { "Onam", Support.daysFromToday(0), 1, 1, 1, 1 },
				new Object[] { "Diwali/Deepavali", diwali, 1, 0, 1, 0 },
				new Object[] { "Christmas", Support.daysFromToday(9), 1, 1, 1, 1 });
		Activity dashboard = launch();
		// The countdown text is filled in after start, so the test waits for it.
		Support.until(() -> text(dashboard, R.id.daystogo).contains("days"));

		assertTrue(dashboard instanceof Dashboard);
		assertEquals("Diwali/Deepavali", text(dashboard, R.id.festival));
		assertEquals(Support.format("EEEE", diwali), text(dashboard, R.id.day));
		assertEquals(Support.format("MMMM", diwali), text(dashboard, R.id.monthbdn));
		assertEquals(String.valueOf(diwali.get(Calendar.DAY_OF_MONTH)), text(dashboard, R.id.datenumber));
		assertEquals(R.drawable.rite, image(dashboard, R.id.imgp));
		assertEquals(R.drawable.rong, image(dashboard, R.id.imgo));
		assertEquals(R.drawable.rite, image(dashboard, R.id.imgb));
		assertEquals(R.drawable.rong, image(dashboard, R.id.imgs));
	}

	@Test
	public void holidayTomorrowIsTheNextOne() throws Exception {
		// A holiday dated today is passed over for one dated tomorrow.
		Support.useRows(new Object[] { "Holi", Support.daysFromToday(0), 1, 1, 1, 1 },
				new Object[] { "Onam", Support.daysFromToday(1), 0, 1, 0, 0 });
		Activity dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
		assertEquals("Onam", text(dashboard, R.id.festival));
		assertEquals(R.drawable.rite, image(dashboard, R.id.imgo));
	}

	@Test
	public void shippedRowsAllPastShowChristmasFallback() throws Exception {
		// No rows are set and the shipped ones are all past, so the screen shows a fixed Christmas
		// entry and a finished countdown.
		Activity dashboard = launch();
		assertEquals("Christmas", text(dashboard, R.id.festival));
		assertEquals("Wednesday", text(dashboard, R.id.day));
		assertEquals("25", text(dashboard, R.id.datenumber));
		assertEquals("December", text(dashboard, R.id.monthbdn));
		assertEquals("Countdown Finished", text(dashboard, R.id.daystogo));
	}

	@Test
	public void firstRunArmsDailyAlarmOnce() {
		Robolectric.buildActivity(Dashboard.class).setup();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		// The alarm's intent carries this action and names AlarmReceiver directly.
		assertEquals("packagename.ACTION", fired.getAction());
		assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());

		((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
		// With the first alarm cancelled, a second start arms nothing, so arming happens only on
		// the first run.
		Robolectric.buildActivity(Dashboard.class).setup();
		assertEquals(null, alarms.getNextScheduledAlarm());
	}

	@Test
	public void countdownRunsToTheStartOfTheHoliday() throws Exception {
		Support.useRows(new Object[] { "Diwali/Deepavali", Support.daysFromToday(5), 1, 0, 1, 0 });
		Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
		dashboard.c.set(Calendar.HOUR_OF_DAY, 15);
		dashboard.c.set(Calendar.MINUTE, 30);
		// The argument is seconds from the start of today to the holiday, and the 55800 seconds
		// already past at 15:30 come off. 432000 - 55800 = 376200, which is 4 days and 30600
		// seconds, or 8 hrs 30 mins.
		assertEquals("4 days 08 hrs : 30 mins : 00 secs", dashboard.timeCalculate(5 * 86400));
	}

	@Test
	public void closedDashboardStopsItsCountdown() throws Exception {
		Support.useRows(new Object[] { "Diwali/Deepavali", Support.daysFromToday(5), 1, 0, 1, 0 });
		ActivityController<Dashboard> shown = Robolectric.buildActivity(Dashboard.class).setup();
		shown.get().findViewById(R.id.home).performClick();
		shown.pause().stop().destroy();
		TextView countdown = shown.get().findViewById(R.id.daystogo);
		countdown.setText("");
		// idleFor moves the main looper clock on three seconds and runs any countdown tick posted
		// for that time. The cleared text staying empty shows that the ticks stopped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("", countdown.getText().toString());
	}

	@Test
	public void homeOpensServices() throws Exception {
		Activity dashboard = launch();
		dashboard.findViewById(R.id.home).performClick();
		Intent started = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(Services.class.getName(), started.getComponent().getClassName());
		// Home also finishes the dashboard.
		assertTrue(dashboard.isFinishing());
	}
}
