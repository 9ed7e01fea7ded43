/*
 * Checks that the main screen's text follows the QodNo preference read at creation. Also checks
 * that creation registers an hourly alarm aimed at QODReceiver and that the menu leads to
 * Settings.
 */
package com.cynelio.abrahamlincolnquotes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class QuoteOfDayTest
{
	
	private String shownQuote()
	{
		// A fresh activity is built on every call because the text is set only in onCreate.
		QuoteOfDay activity = Robolectric.buildActivity(QuoteOfDay.class).setup().get();
		return ((TextView) activity.findViewById(R.id.quote)).getText().toString();
	}
	
	@Test
	public void showsTheStoredQuote()
	{
		// With no QodNo stored, the default counter selects this quote.
		assertEquals("With malice toward none, with charity for all.", shownQuote());
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("QodNo", "360").commit();
		assertEquals("Fellow-citizens, we cannot escape history.", shownQuote());
	}
	
	@Test
	public void setsTheHourlyAlarmAndOpensSettings()
	{
		QuoteOfDay activity = Robolectric.buildActivity(QuoteOfDay.class).setup().get();
		// This alarm is the one set in onCreate.
		ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());
		assertEquals(QODReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		
		// The menu callback is called directly with a RoboMenu, so the test sees exactly the items
		// the activity adds.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals("Settings", menu.getItem(0).getTitle());
		// Selecting the item records a startActivity intent, which getNextStartedActivity then
		// returns.
		activity.onOptionsItemSelected(menu.getItem(0));
		assertEquals(Settings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
	
}
