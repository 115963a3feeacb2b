/*
 * Robolectric tests for the daily reminder. The alarm broadcast posts a notification only for a
 * holiday dated tomorrow, its tap opens Notify, a boot broadcast arms the alarm, and Notify either
 * shows and shares its festival or closes. alarmFires sends the alarm's action itself instead of
 * waiting on AlarmManager, then returns every notification posted so far.
 */
package ncpl.holidayslist.india;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
	private final Context app = RuntimeEnvironment.getApplication();

	private List<Notification> alarmFires() throws Exception {
		// An implicit broadcast, so it reaches AlarmReceiver only through the manifest's intent
		// filter.
		app.sendBroadcast(new Intent("packagename.ACTION"));
		Support.until(() -> true);
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
	}

	@Test
	public void alarmRemindsOfTomorrowsHolidayAndOpensNotify() throws Exception {
		Calendar tomorrow = Support.daysFromToday(1);
		// Only the row dated tomorrow counts; the rows three days back and four days ahead post
		// nothing.
		Support.useRows(new Object[] { "Holi", Support.daysFromToday(-3), 1, 0, 0, 0 },
				new Object[] { "Diwali/Deepavali", tomorrow, 1, 0, 0, 0 },
				new Object[] { "Christmas", Support.daysFromToday(4), 1, 0, 0, 0 });
		List<Notification> posted = alarmFires();
		assertEquals(1, posted.size());
		Notification reminder = posted.get(0);
		assertEquals("Diwali/Deepavali", reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The text gives the row's date as day-month-year after "Occurs On".
		assertEquals("Occurs On " + Support.format("dd-MM-yyyy", tomorrow),
				reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// The notification's tap intent opens Notify on the same festival.
		Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
		Notify notify = Robolectric.buildActivity(Notify.class, tap).setup().get();
		Support.until(() -> notify.festival.getText().length() > 0);
		assertEquals("Diwali/Deepavali", notify.festival.getText().toString());
		// As on the festival page, the year is fixed rather than the row's own.
		assertEquals(Support.format("EEEE, dd MMMM", tomorrow) + " 2013", notify.day.getText().toString());
		assertEquals(R.drawable.diwali, shadowOf(((ImageView) notify.findViewById(R.id.im1)).getDrawable())
				.getCreatedFromResId());
	}

	@Test
	public void noReminderWithoutHolidayTomorrow() throws Exception {
		// Today and the day after tomorrow both fall outside the one-day window.
		Support.useRows(new Object[] { "Holi", Support.daysFromToday(0), 1, 0, 0, 0 },
				new Object[] { "Christmas", Support.daysFromToday(2), 1, 0, 0, 0 });
		assertEquals(0, alarmFires().size());
	}

	@Test
	public void bootArmsDailyAlarmForAlarmReceiver() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Runs the boot receiver queued on the main looper.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(
				(AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		// Resolving the action through the package manager checks that AlarmReceiver's manifest
		// entry accepts it.
		assertEquals(AlarmReceiver.class.getName(),
				app.getPackageManager().queryBroadcastReceivers(new Intent(fired.getAction()), 0)
						.get(0).activityInfo.name);
	}

	@Test
	public void notifyClosesWithoutItsFestival() throws Exception {
		// With no festival stored, Notify is already finishing when setup returns.
		assertTrue(Robolectric.buildActivity(Notify.class).setup().get().isFinishing());

		Support.useRows(new Object[] { "Holi", Support.daysFromToday(1), 1, 0, 0, 0 });
		// Notify takes its festival from "festdash" in these preferences. Onam has no row, so the
		// page closes after its lookup.
		app.getSharedPreferences("CurrentUser4", Context.MODE_PRIVATE).edit().putString("festdash", "Onam").commit();
		Notify unmatched = Robolectric.buildActivity(Notify.class).setup().get();
		Support.until(unmatched::isFinishing);
	}

	@Test
	public void notifySharesTheFestival() throws Exception {
		Support.useRows(new Object[] { "Holi", Support.daysFromToday(1), 1, 0, 0, 0 });
		app.getSharedPreferences("CurrentUser4", Context.MODE_PRIVATE).edit().putString("festdash", "Holi").commit();
		Notify notify = Robolectric.buildActivity(Notify.class).setup().get();
		Support.until(() -> notify.festival.getText().length() > 0);
		// share is called directly with a null view.
		notify.share(null);
		Intent chooser = shadowOf(notify).getNextStartedActivity();
		// The chooser carries the send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Festival: Holi falls on " + notify.day.getText(), send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
