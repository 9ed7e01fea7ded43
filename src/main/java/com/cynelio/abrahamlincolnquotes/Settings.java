/*
 * Shows the notification settings screen and keeps its widgets in step with default shared
 * preferences. On creation the spinner is set to the stored timer index and gets a
 * CustomOnItemSelectedListener. The checkbox reflects the on/off flag, and each change writes ON
 * or OFF and shows a toast. QODAlarmService reads the AlarmNo and AlarmNoFlag keys managed here to
 * decide when to post.
 */
package com.cynelio.abrahamlincolnquotes;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;

public class Settings extends SherlockActivity
{
	
	public void CommitChangesAlarm(String no)
	{
   	 SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	 SharedPreferences.Editor ed = prefs.edit();
    	 ed.putString("AlarmNo", no);
    	 ed.commit();	

	}
	
	/**
	 * Unlike the service's version, this saves and returns 5 when no timer value is stored, so a
	 * fresh install selects spinner position 5.
	 */
	public int GetTimer()
	{
		int iNo = 0;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String strNO = prefs.getString("AlarmNo","");
		
		if(strNO == null || strNO == "")
		{
		   CommitChangesAlarm("5");
           iNo = 5;
		}
		else
		{
			iNo = Integer.parseInt(strNO);
		}
		
		return iNo;
	}
	
	
	public void CommitChangesAlarmFlag(String flag)
	{
   	 SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	 SharedPreferences.Editor ed = prefs.edit();
    	 ed.putString("AlarmNoFlag", flag);
    	 ed.commit();	
	}
	
	
	/**
	 * A missing flag is saved as ON, so the checkbox and the service both start with notifications
	 * enabled.
	 */
	public String GetAlarmFlag()
	{
		String flag = "";
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		flag = prefs.getString("AlarmNoFlag","");
		
		if(flag.equals(""))
		{
			CommitChangesAlarmFlag("ON");
			flag = "ON";
		}
		
		return flag;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
       // Runs after setContentView because both helpers look up spinner1 in the inflated layout.
       restoreSpinnerSelection();
       addListenerOnSpinnerItemSelection();
       
       CheckBox c = (CheckBox) this.findViewById(R.id.alarmFlagBox);
       // Any value other than OFF, including the ON default written by GetAlarmFlag, shows as
       // checked.
       if(GetAlarmFlag().equals("OFF"))
       {
    	  c.setChecked(false);
       }
       else
       {
    	  c.setChecked(true);
       }
       
       c.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
			{
				if(isChecked)
				{
					CommitChangesAlarmFlag("ON");
					Toast.makeText(Settings.this, "Daily Notification is now ON", Toast.LENGTH_SHORT).show();
				}
				else
				{
					CommitChangesAlarmFlag("OFF");
					Toast.makeText(Settings.this, "Daily Notification is now OFF", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	
    public void addListenerOnSpinnerItemSelection() 
    {
		Spinner spinner1 = (Spinner) findViewById(R.id.spinner1);
		spinner1.setOnItemSelectedListener(new CustomOnItemSelectedListener());
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// No items are added, so the menu is empty.
		return true;
	}

    public void restoreSpinnerSelection() 
    {
		Spinner spinner1 = (Spinner) findViewById(R.id.spinner1);
		// The stored timer number doubles as the spinner position, so it has to fall within the
		// spinner's item range.
		spinner1.setSelection(GetTimer());
	}
}
