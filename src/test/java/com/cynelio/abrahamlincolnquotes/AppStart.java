/*
 * setup() drives create, start and resume, so both the quote look-up and the alarm scheduling in
 * onCreate run. The results are only printed and nothing is checked.
 */
package com.cynelio.abrahamlincolnquotes;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: opens QuoteOfDay under Robolectric and prints what it shows. No test.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart
{
	
	@Test
	public void start()
	{
		QuoteOfDay activity = Robolectric.buildActivity(QuoteOfDay.class).setup().get();
		System.out.println(activity.getTitle());
		System.out.println(((TextView) activity.findViewById(R.id.quote)).getText());
	}
	
}
