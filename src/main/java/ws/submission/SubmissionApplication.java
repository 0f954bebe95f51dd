/*
 * Opens the shared preferences file at application start and publishes it statically, so code
 * without a context can read saved settings.
 */
package ws.submission;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

public class SubmissionApplication extends Application{
    private static final String APP_SHARED_PREFS = AppPreferences.class
            .getSimpleName();
	public static SharedPreferences myPrefs;
	
	@Override
	public void onCreate() {
	  super.onCreate();
      myPrefs = getSharedPreferences(APP_SHARED_PREFS,
			Activity.MODE_PRIVATE);
	}
}
