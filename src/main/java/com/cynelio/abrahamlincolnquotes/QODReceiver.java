/*
 * Starts QODAlarmService for every non-null broadcast it receives, leaving the hour check and the
 * notification to the service.
 */
package com.cynelio.abrahamlincolnquotes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class QODReceiver extends BroadcastReceiver 
{
	
	@Override
	public void onReceive(Context context, Intent incomingIntent) 
	{
		if(incomingIntent != null)  
		{
			Intent serviceToStart = new Intent(context, QODAlarmService.class);
			context.startService(serviceToStart);
		}		
	}
	
}
