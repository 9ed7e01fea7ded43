/*
 * Posts a daily quote notification when the service is started during the configured hour. onStart
 * reads an on/off flag and an hour setting from default shared preferences and maps the setting to
 * an hour of day. If the current hour matches, it steps a stored quote counter down by one. It
 * then looks up the quote with that id in a bundled XML resource and shows it in a notification
 * that opens QuoteOfDay. The hour and flag keys are also written by Settings.
 */
package com.cynelio.abrahamlincolnquotes;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.io.InputStream;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class QODAlarmService extends Service 

{

	private NotificationManager mManager;
				
	/**
	 * Starting value of the quote counter, as a string because the counter is saved as a string
	 * preference; it must match NO_OF_QUOTES_INT.
	 */
	private String NO_OF_QUOTES = "365";
	private int NO_OF_QUOTES_INT = 365;
	
	@Override
	public IBinder onBind(Intent intent) 
	{
		// Returns no binder, so binding gives clients no interface; QODReceiver reaches this
		// service through startService.
		return null;
	}
	
	@Override
	public void onCreate() 
	{
		super.onCreate();
		
	}
	
	@TargetApi(Build.VERSION_CODES.FROYO)
	protected String xmlParser(int quote_id) 
	{
		String q=null;

		try 
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputStream in = getResources().openRawResource (R.raw.quotes);
			Document doc = db.parse(in);
			in.close();
			NodeList base_node = doc.getElementsByTagName("quotes"); 

			for 
			(
			int i = 0; i < base_node.getLength(); i++) {
			Node quotesNode = base_node.item(i);
			NodeList base_child = quotesNode.getChildNodes();
			
				for (int j = 0; j < base_child.getLength(); j++) 
				{
					Node entry = base_child.item(j);
					if 
					( 
						entry.getNodeName().equals("quote")
						&&
						entry.hasAttributes()
					)
					{
						Attr id = (Attr)entry.getAttributes().getNamedItem("id");	
						if(id != null)
						{
													
						int intId = Integer.parseInt(id.getValue());
						if(intId == quote_id)
						{
							q = entry.getTextContent();
							// Leaves only the inner loop; the outer loop still visits any further
							// quotes elements.
							break;
						}
					}
					}
				}
			}		
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return q;
	}
	
	/**
	 * Returns the quote counter. When nothing is stored yet, it saves and returns 365, so the
	 * first notification shows quote 364.
	 */
	public int GetNo()
	{
		int iNo = 0;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String strNO = prefs.getString("QodNo","");
		
		if(strNO == null || strNO == "")
		{
			CommitChanges(NO_OF_QUOTES);
			iNo = NO_OF_QUOTES_INT;
		}
		else
		{
			iNo = Integer.parseInt(strNO);
		}
		
		return iNo;
	}
	
	public void CommitChanges(String no)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putString("QodNo", no);
		// commit writes synchronously, so the GetNo call that follows in onStart reads the value
		// just saved.
		ed.commit();
	}
	
	@Override
	public void onStart(Intent intent, int startId) 
	{
		super.onStart(intent, startId);		
	
		// Notifications run unless the flag is exactly OFF; an unset flag counts as ON.
		if(! GetAlarmFlag().equals("OFF")) 
		{
			int hr = GetTimer();
			// Maps the stored setting v to an hour of day: 18 gives 4, and 19 to 21 give 24. Any
			// other v gives 4+v, e.g. 5 becomes 9 and the unset default 0 becomes 4.
			if(hr == 18)
			{
				hr = 4;
			}
			else if (hr == 19)
			{
				hr = 24;
			}
			else if (hr == 20)
			{
				hr = 24;
			}
			else if (hr == 21)
			{
				hr = 24;
			}
			else
			{
				hr = 4+hr;
			}
						
			Calendar cal = Calendar.getInstance();
			// Calendar is lenient by default, so hour 24 rolls over to hour 0 and the check below
			// then tests for midnight.
			cal.set(Calendar.HOUR_OF_DAY, hr);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
				
			// Only the hour is compared, so a quote is posted only if the service starts during
			// that hour, and each start within it steps the counter again.
			if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == cal.get(Calendar.HOUR_OF_DAY))
			{
				int no = GetNo();
				// Counts down through ids 364 to 1 and wraps: a stored 1 becomes 0, which is
				// replaced by 365.
				no = no-1;
				if(no == 0)
				{
					no = NO_OF_QUOTES_INT;
				}
							
				CommitChanges(""+no);
							
				mManager =
				(NotificationManager) getApplicationContext()
				.getSystemService(
				Context.NOTIFICATION_SERVICE);
		
				Intent launchIntent = new Intent(getApplicationContext(), QuoteOfDay.class);
				Notification n =
				new Notification
				(
					R.drawable.ic_launcher,
					"Quote of the day!", 
				System.currentTimeMillis()
				);
		
				launchIntent.addFlags
								(
					        			Intent.FLAG_ACTIVITY_SINGLE_TOP |
					        			Intent.FLAG_ACTIVITY_CLEAR_TOP
								);
							
				PendingIntent pendingNotificationIntent =
				PendingIntent.getActivity
				(
					        		this.getApplicationContext(),
				0,
				launchIntent,
				PendingIntent.FLAG_UPDATE_CURRENT
				);
							
				n.flags |= Notification.FLAG_AUTO_CANCEL;
				// GetNo is read after CommitChanges, so the text is the quote for the decremented
				// id.
				n.setLatestEventInfo
				(
				getApplicationContext(),
					        		"Quote of the day!",
					        		xmlParser(GetNo()), 
					        		pendingNotificationIntent
				);
							
				// Reusing id 0 makes a new quote replace any earlier one still shown.
				mManager.notify(0, n);
			}
		}
	}
	
	/**
	 * Returns the stored timer setting, or 0 when none is stored; unlike Settings.GetTimer, it
	 * writes no default.
	 */
	public int GetTimer()
	{
		int iNo = 0;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String strNO = prefs.getString("AlarmNo","");
		
		if(strNO == null || strNO == "")
		{
			//Nothing stored: keep 0
		}
		else
		{
			iNo = Integer.parseInt(strNO);
		}
		
		return iNo;
	}

	/**
	 * Treats a missing flag as ON without saving it.
	 */
	public String GetAlarmFlag()
	{
		String flag = "";
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		flag = prefs.getString("AlarmNoFlag","");
		
		if(flag == null || flag.equals(""))
		{
			flag = "ON";
		}
		
		return flag;
	}
	
	@Override
	public void onDestroy() 
	{		
		super.onDestroy();
	}
	
}
