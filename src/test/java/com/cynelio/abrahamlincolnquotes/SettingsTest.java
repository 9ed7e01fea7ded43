/*
 * Checks that Settings mirrors its check box and hour spinner into the AlarmNoFlag and AlarmNo
 * preferences. It writes defaults on first open and restores stored values on reopen.
 */
package com.cynelio.abrahamlincolnquotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	
	/**
	 * Tests read the same default preferences that Settings and the service use.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	
	@Test
	public void storesTheFlagAndTheChosenHour()
	{
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		CheckBox box = (CheckBox) settings.findViewById(R.id.alarmFlagBox);
		Spinner spinner = (Spinner) settings.findViewById(R.id.spinner1);
		// Nothing is stored yet, but the box starts checked and position 5 selected.
		assertTrue(box.isChecked());
		assertEquals(5, spinner.getSelectedItemPosition());
		// The defaults are already committed just by opening the screen.
		assertEquals("ON", prefs.getString("AlarmNoFlag", null));
		assertEquals("5", prefs.getString("AlarmNo", null));
		
		box.setChecked(false);
		assertEquals("OFF", prefs.getString("AlarmNoFlag", null));
		// Unchecking also shows a toast.
		assertEquals("Daily Notification is now OFF", ShadowToast.getTextOfLatestToast());
		box.setChecked(true);
		assertEquals("ON", prefs.getString("AlarmNoFlag", null));
		
		spinner.setSelection(19);
		// The selection listener runs only after the main looper is idled, and only then is the
		// new position committed.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("19", prefs.getString("AlarmNo", null));
	}
	
	@Test
	public void reopensWithWhatWasStored()
	{
		// Stored values are seeded before creation so the screen can restore them.
		prefs.edit().putString("AlarmNoFlag", "OFF").putString("AlarmNo", "21").commit();
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		assertFalse(((CheckBox) settings.findViewById(R.id.alarmFlagBox)).isChecked());
		assertEquals(21, ((Spinner) settings.findViewById(R.id.spinner1)).getSelectedItemPosition());
		// Restoring the unchecked box does not overwrite the stored OFF with ON.
		assertEquals("OFF", prefs.getString("AlarmNoFlag", null));
	}
	
}
