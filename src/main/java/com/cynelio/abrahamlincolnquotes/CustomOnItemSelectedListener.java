/*
 * Passes each spinner selection to the hosting activity, which must be a Settings instance or the
 * cast fails.
 */
package com.cynelio.abrahamlincolnquotes;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the chosen spinner position as "AlarmNo" through Settings.
 */
public class CustomOnItemSelectedListener implements AdapterView.OnItemSelectedListener
{
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
	{
		((Settings) parent.getContext()).CommitChangesAlarm("" + pos);
	}
	
	/**
	 * Clearing the selection stores nothing, so the last committed AlarmNo stays.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}
	
}
