/*
 * Main screen that shows the quote picked by the stored counter. Each time it is created, it also
 * schedules a repeating wake-up broadcast to QODReceiver that starts now and repeats every hour.
 * Its one menu entry opens Settings.
 */
package com.cynelio.abrahamlincolnquotes;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * Shows the quote stored under "QodNo" and sets the hourly alarm that wakes QODReceiver.
 */
public class QuoteOfDay extends SherlockActivity
{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quote_of_day);
		
		// The service's own look-up, run on this activity's resources and preferences.
		QODAlarmService quotes = new QODAlarmService()
		{
			{
				// A service built with new has no base context, so attaching this activity gives
				// GetNo and xmlParser a context to use.
				attachBaseContext(QuoteOfDay.this);
			}
		};
		TextView t = (TextView) findViewById(R.id.quote);
		t.setText(quotes.xmlParser(quotes.GetNo()));
		
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// The same request code and the same intent give back an equal PendingIntent, so
		// setRepeating replaces the earlier alarm rather than adding another.
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent(this, QODReceiver.class), 0);
		// The first trigger is now, so QODReceiver fires right away and then hourly.
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_HOUR, pi);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		menu.add("Settings");
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Any item opens Settings, since only one is added.
		startActivity(new Intent(this, Settings.class));
		return true;
	}
	
}
