/*
 * Tests QODAlarmService by faking the wall-clock hour. Each case shifts the default time zone,
 * seeds AlarmNo, AlarmNoFlag and QodNo, runs one start command, then checks the posted
 * notifications and the stored counter.
 */
package com.cynelio.abrahamlincolnquotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QODAlarmServiceTest
{
	
	/**
	 * Saves the starting zone so the After method can restore it; otherwise the shifted zone would
	 * carry into later tests.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	
	@After
	public void restoreZone()
	{
		TimeZone.setDefault(zone);
	}
	
	/**
	 * Moves the default time zone so that it is half past the given hour now, stores the settings
	 * and runs the service once. Returns what it posted.
	 */
	private List<Notification> runAt(int hour, String alarmNo, String flag, String qodNo)
	{
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// The offset is the target local minute minus the current UTC minute: for hour 9 at 14:10
		// UTC, 570 - 850 = -280.
		int minutes = hour * 60 + 30 - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE);
		// Adding 2160 keeps the value positive, since the lowest raw value is -1409. The result
		// falls in -720 to 719, and -280 stays -280, giving a local time of 9:30. Aiming at half
		// past keeps the run clear of the hour boundary.
		minutes = (minutes + 2160) % 1440 - 720;
		TimeZone.setDefault(new SimpleTimeZone(minutes * 60000, "Test"));
		// commit writes synchronously, so the service sees these values when it starts.
		prefs.edit().putString("AlarmNo", alarmNo).putString("AlarmNoFlag", flag).putString("QodNo", qodNo).commit();
		Robolectric.buildService(QODAlarmService.class).create().startCommand(0, 1);
		// The list collects every notification posted in this test, so an empty result after two
		// runs means neither run posted.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}
	
	@Test
	public void broadcastStartsTheService()
	{
		app.sendBroadcast(new Intent(app, QODReceiver.class));
		// The broadcast is only queued, so idling the main looper delivers it to QODReceiver.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(QODAlarmService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
	
	@Test
	public void postsTheNextQuoteAtTheChosenHour()
	{
		List<Notification> posted = runAt(9, "5", "ON", "365");
		assertEquals(1, posted.size());
		Notification n = posted.get(0);
		assertEquals("Quote of the day!", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("A house divided against itself cannot stand.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(QuoteOfDay.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		// The counter drops from 365 to 364 after one post.
		assertEquals("364", prefs.getString("QodNo", null));
	}
	
	@Test
	public void countWrapsFrom1To365AndMidnightSettingPostsAtMidnight()
	{
		// The flag is empty rather than ON, yet a notification is still expected.
		Notification n = runAt(0, "19", "", "1").get(0);
		assertEquals("With malice toward none, with charity for all.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// A counter of 1 wraps to 365 rather than 0.
		assertEquals("365", prefs.getString("QodNo", null));
	}
	
	@Test
	public void postsNothingWhenOffOrAtAnotherHour()
	{
		assertTrue(runAt(9, "5", "OFF", "365").isEmpty());
		assertTrue(runAt(10, "5", "ON", "365").isEmpty());
		// Skipped runs leave QodNo unchanged.
		assertEquals("365", prefs.getString("QodNo", null));
	}
	
}
