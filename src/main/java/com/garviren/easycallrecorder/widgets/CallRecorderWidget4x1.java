package com.garviren.easycallrecorder.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.garviren.easycallrecorder.utils.CommonFunctions;

/**
 * Home-screen widget with the inbox and saved counts; CommonFunctions fills every placed one.
 */
public class CallRecorderWidget4x1 extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		// Every placed widget is refreshed through CommonFunctions, not only the appWidgetIds
		// passed in here.
		CommonFunctions.buildWidgetUpdate(context);
	}
}
