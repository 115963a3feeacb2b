/*
 * Whenever this receiver gets any broadcast, it schedules AlarmReceiver to receive the custom
 * action once a day, starting immediately.
 */
package ncpl.holidayslist.india;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class AlarmSetter extends BroadcastReceiver 
{

	@Override
	public void onReceive(Context context, Intent intent) 
	{

		System.out.println("voilaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
		Intent intent1 = new Intent(context, AlarmReceiver.class);
		intent1.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		intent1.setAction("packagename.ACTION");

		//PendingIntent for the Alarm Receiver   
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent1,PendingIntent.FLAG_CANCEL_CURRENT); 

		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		
		// get the Alarm Manager
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// Cancelling first and starting from the current time resets the daily schedule on each
		// run. The first check fires at once and then repeats every 24 hours, waking the device if
		// needed.
		alarmManager.cancel(pendingIntent);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
	}
}
