package ncpl.holidayslist.india;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

/** Test rows of HolidayList dated from today, and waiting for the app's background work. */
class Support {
	/** Today moved by the given days. */
	static Calendar daysFromToday(int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		return day;
	}

	/** The first of this month, the given years on: in this month by name, ahead or past by year. */
	static Calendar thisMonthInYears(int years) {
		Calendar day = Calendar.getInstance();
		day.set(Calendar.DAY_OF_MONTH, 1);
		day.add(Calendar.YEAR, years);
		return day;
	}

	static String format(String pattern, Calendar day) {
		return new SimpleDateFormat(pattern).format(day.getTime());
	}

	/** Replaces the shipped rows with these: {name, Calendar date, public, opt, bank, market}. */
	static void useRows(Object[]... rows) throws Exception {
		DBAdapter.getDBAdapterInstance(RuntimeEnvironment.getApplication()).createDataBase();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
				.getDatabasePath(DBAdapter.DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.delete("HolidayList", null, null);
		for (Object[] row : rows) {
			Calendar day = (Calendar) row[1];
			ContentValues values = new ContentValues();
			values.put("name", (String) row[0]);
			values.put("date", format("dd-MM-yyyy", day));
			values.put("desc", "About " + row[0]);
			values.put("month", format("MMMM", day));
			values.put("day", format("EEEE", day));
			values.put("halfdate", format("d", day) + "th " + format("MMMM", day));
			values.put("public", (Integer) row[2]);
			values.put("opt", (Integer) row[3]);
			values.put("bank", (Integer) row[4]);
			values.put("market", (Integer) row[5]);
			db.insert("HolidayList", null, values);
		}
		db.close();
	}

	/** Runs the main looper until the condition holds, for up to ten seconds. */
	static void until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			Thread.sleep(10);
		}
		throw new AssertionError("timed out waiting");
	}
}
