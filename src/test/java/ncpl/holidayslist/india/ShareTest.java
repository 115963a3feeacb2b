/*
 * Robolectric tests for sharing a festival. The page's share dialog opens the Facebook, mail and
 * Twitter screens, each given the festival name and date text under its own pair of extra keys.
 * The Facebook and mail screens then post or mail that text.
 */
package ncpl.holidayslist.india;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.facebook.android.FacebookConnector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	private static final String DATE = "Wednesday, 27 March 2014";
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void shareDialogOpensEachScreenWithTheFestival() throws Exception {
		Support.useRows(new Object[] { "Holi", Support.thisMonthInYears(1), 1, 0, 0, 0 });
		// Only the public choice is set, so the page shows Holi from the public tab.
		OptionalHolidays.fest = BankHolidays.fest1 = MarketHolidays.fest2 = null;
		PublicHolidays.fest3 = "Holi";
		Displaydayandmonth page = Robolectric.buildActivity(Displaydayandmonth.class).setup().get();
		Support.until(() -> page.festival.getText().length() > 0);
		// Each entry holds the dialog button, the screen it must open, and the extra keys for the
		// name and the date.
		Object[][] options = { { R.id.update, AndroidFacebookSample.class, "dmd", "all" },
				{ R.id.delete, SendEmail.class, "dmd1", "all1" },
				{ R.id.twiterrrr, AndroidTwitterSample.class, "dmd2", "all2" } };
		for (Object[] option : options) {
			page.findViewById(R.id.share1).performClick();
			// The share button opens a new dialog on each pass, and the latest one is used.
			ShadowDialog.getLatestDialog().findViewById((Integer) option[0]).performClick();
			Intent started = shadowOf(page).getNextStartedActivity();
			assertEquals(((Class<?>) option[1]).getName(), started.getComponent().getClassName());
			assertEquals("Holi", started.getStringExtra((String) option[2]));
			assertEquals(page.day.getText().toString(), started.getStringExtra((String) option[3]));
		}
	}

	@Test
	public void facebookPostLogsInFirstAndAgainAfterClear() throws Exception {
		// The static list of wall posts is cleared so that the counts start at zero.
		FacebookConnector.wall.clear();
		Intent open = new Intent(app, AndroidFacebookSample.class).putExtra("dmd", "Holi").putExtra("all", DATE);
		Activity facebook = Robolectric.buildActivity(AndroidFacebookSample.class, open).setup().get();
		facebook.findViewById(R.id.btn_post).performClick();
		// Posting completes later, so the test waits for the entry.
		Support.until(() -> FacebookConnector.wall.size() == 1);
		assertEquals("Festival: Holi falls on " + DATE, FacebookConnector.wall.get(0));

		// After the stored login is cleared, a second post still goes through.
		facebook.findViewById(R.id.btn_clear_credentials).performClick();
		facebook.findViewById(R.id.btn_post).performClick();
		Support.until(() -> FacebookConnector.wall.size() == 2);
	}

	@Test
	public void emailSendsTheFestivalToTheRecipient() {
		Intent open = new Intent(app, SendEmail.class).putExtra("dmd1", "Holi").putExtra("all1", DATE);
		Activity email = Robolectric.buildActivity(SendEmail.class, open).setup().get();
		((EditText) email.findViewById(R.id.tofeild)).setText("friend@example.org");
		email.findViewById(R.id.btn).performClick();
		// The chooser carries the mail intent in EXTRA_INTENT.
		Intent send = shadowOf(email).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("friend@example.org", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Holiday", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The same body text as Notify's share.
		assertEquals("Festival: Holi falls on " + DATE, send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
