/*
 * Fills each home-screen widget with today's prayer times for the saved coordinates, headed by a
 * place name when reverse geocoding finds one. onUpdate stores the context in a field and then
 * calls updateAppWidget for each widget id. That method builds the text through
 * getSalatTimesForToday, which needs the context field set first, and reads the result back from
 * the salatTimesString field. Tapping the text opens ControllerActivity.
 */
package ws.submission;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.widget.RemoteViews;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import ws.submission.Salat.Monthly.SalatMonthlyObject;

/**
 * Implementation of App Widget functionality.
 */
public class SubmissionAppWidget extends AppWidgetProvider {
	
	private Context context;
	/**
	 * Holds the last built text; updateAppWidget reads this field, not the method's return value.
	 */
	private String salatTimesString;
	
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
     // There may be multiple widgets active, so update all of them
    this.context = context;
    // Each widget id triggers a full recomputation, geocoder lookup included.
    final int N = appWidgetIds.length;
    for (int i=0; i<N; i++) {
        updateAppWidget(context, appWidgetManager, appWidgetIds[i]);
    }
    
    }

	public String getSalatTimesForToday() throws IOException {
		// The coordinates are stored as floats and widened to double; absent keys give 0.
		double lati = SubmissionApplication.myPrefs.getFloat("LAT", 0);	
		double longi = SubmissionApplication.myPrefs.getFloat("LNG", 0);
        TimeZone tz = TimeZone.getDefault();
        
		Geocoder geocoder;
		List<Address> addresses;
		geocoder = new Geocoder(this.context, Locale.getDefault());

		// A failed lookup, e.g. with no network, leaves the place unnamed; the times are still
		// shown.
		try {
			addresses = geocoder.getFromLocation(lati, longi, 1);
		} catch (IOException e) {
			addresses = new ArrayList<Address>();
		}
		String cityTitle = "";
		// The heading is added only when a result comes back; otherwise the text is the bare
		// times.
		if (addresses.size() > 0) {
			String cityName = addresses.get(0).getLocality();
			cityTitle = "Salat Times for "+cityName+"\n\n";
		}
        SalatMonthlyObject prayerDateTimeObject;
		try {
			prayerDateTimeObject = SalatMonthlyObject.getPrayerTimeDateArrayForDate(Calendar.getInstance(), lati, longi, tz);
			salatTimesString = cityTitle+ SalatMonthlyObject.getSalatTimesStringFromObject(prayerDateTimeObject);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return salatTimesString;
	}
    

    @Override
    public void onEnabled(Context context) {
    	this.context = context;
    }

    @Override
    public void onDisabled(Context context) {
    }

    void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
            int appWidgetId) {

	try {
		getSalatTimesForToday();
	} catch (IOException e) {
		e.printStackTrace();
	}
    // Construct the RemoteViews object
	RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.submission_app_widget);
	views.setTextViewText(R.id.appwidget_text, salatTimesString);
    
	Intent intent = new Intent(context, ControllerActivity.class);
	// Request code 0 and flags 0 give every widget the same tap action.
	PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
    views.setOnClickPendingIntent(R.id.appwidget_text, pendingIntent);

    // Instruct the widget manager to update the widget
    appWidgetManager.updateAppWidget(appWidgetId, views);
}
}
