package ws.submission.Adhan;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import ws.submission.ControllerActivity;
import ws.submission.Salat.Daily.GPSTracker;
import ws.submission.Salat.Daily.PrayTime;
import ws.submission.SubmissionApplication;

/**
 * Started service that finds the device location, computes today's prayer times, stores the next
 * adhan in shared preferences and sets a wake-up alarm that opens ControllerActivity.
 */
public class AdhanService extends Service {

    public static final String TAG = "Adhaan Service";

    public static GPSTracker gpsTracker;
    double latitude, longitude;
    public GPSTracker.LocationChangesUpdates locationChangesUpdates;
    // Make the Application Preferences file available to the entire class
    private SharedPreferences.Editor editor = SubmissionApplication.myPrefs.edit();
    public static final String KEY_PREFS_LATITUDE = "LAT";
    public static final String KEY_PREFS_LONGITUDE = "LNG";
    public static final String KEY_PREFS_ADHAAN_TIME = "ADHAAN_TIME";
    public static final String KEY_PREFS_NEXT_ADHAAN_TIME = "NEXT_ADHAAN_TIME";
    public static final String KEY_PREFS_ADHAAN_NUMBER = "ADHAAN_NUMBER";
    public static final String KEY_PREFS_ADHAAN_COUNTER = "ADHAAN_COUNTER";
    public static final String KEY_PREFS_SHOULD_RECITE_ADHAN = "SHOULD_RECITE_ADHAN";

    /**
     * Handler and count are static, so the retry budget is shared by every instance of this
     * service.
     */
    private static Handler handler = new Handler();
    private static int count = 0;

    private Runnable gps_runnable = new Runnable() {

       @Override
       public void run() {
          // Each delayed retry counts itself before reading the location again.
          count++;
          getGPS();
       }

    };

    @Override
    public void onCreate() {

        super.onCreate();

        // get gps co ordinates
        gpsTracker = new GPSTracker(this);
        locationChangesUpdates = new GPSTracker.LocationChangesUpdates() {

        // make sure this is an up2 date values, code below gets called whenever there is
        // a change in gps co-ordinates
            @Override
            public void locationHasChanged() {

                getGPS();
            }
        };

        // Every location change reruns getGPS, so the stored adhan and the alarm are recomputed
        // whenever the tracker reports a move.
        gpsTracker.registerCallBack(locationChangesUpdates);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        getGPS();

        // START_STICKY lets the system recreate the service after it is killed; the intent may
        // then be null, and this method does not read it.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    public void getGPS() {

        // check if GPS enabled
        if(gpsTracker.canGetLocation()) {

            latitude = gpsTracker.getLatitude();
            longitude = gpsTracker.getLongitude();
            Log.d("Application latitude = " + latitude, "longitude = " +longitude);

            // A position of exactly 0,0 is treated as no fix yet.
            if(latitude == 0 && longitude == 0) {

               // Up to two retries, 3 s apart. When count reaches 2, the last stored coordinates
               // are used if either is non-zero; either way count is reset, and nothing more is
               // scheduled.
               if(count < 2) {

                   handler.postDelayed(gps_runnable, 3000);

               } else if(count == 2 && (SubmissionApplication.myPrefs.getFloat(KEY_PREFS_LATITUDE, 0) != 0 || SubmissionApplication.myPrefs.getFloat(KEY_PREFS_LONGITUDE, 0) != 0)) {

                   latitude = SubmissionApplication.myPrefs.getFloat(KEY_PREFS_LATITUDE, 0);
                   longitude = SubmissionApplication.myPrefs.getFloat(KEY_PREFS_LONGITUDE, 0);
                   count = 0;
                   getThePrayerTimes(latitude, longitude);

               } else {

                   count = 0;
               }


            } else {

               // store the coordinates in the shared preferences
               editor = SubmissionApplication.myPrefs.edit();
               // Stored as float, about 7 significant digits, and used only as the fallback above.
               editor.putFloat(KEY_PREFS_LATITUDE, (float)latitude);
               editor.putFloat(KEY_PREFS_LONGITUDE, (float)longitude);
               editor.commit();
               getThePrayerTimes(latitude, longitude);
            }

        } else {

            // If location is unavailable, the same two-retry budget applies, then count resets.
            if(count < 2) {

               handler.postDelayed(gps_runnable, 3000);

            } else {

                count = 0;
            }
        }
    }

    @SuppressLint({ "SimpleDateFormat", "NewApi" })
    private void getThePrayerTimes(double latitude, double longitude) {

        // get the current date
        Calendar cal = Calendar.getInstance();
        Log.d("current date: ", "" +cal.getTime());

        // get Android device's time zone
        TimeZone tz = cal.getTimeZone();
        int offsetHrs, offsetMins;
        // The offset includes DST only when it is in effect now. For example, UTC+5:30 gives
        // 19,800,000 ms, so offsetHrs 5 and offsetMins 30. UTC-3:30 gives -3 and -30, because
        // Java's % keeps the sign.
        int offset = tz.getRawOffset();

        //Date/devices time zone has Daylight Savings = True
        if(tz.inDaylightTime(new Date())) {

            offset = offset + tz.getDSTSavings();
        }

        offsetHrs = offset  / 1000 / 60 / 60;
        offsetMins = offset  / 1000 / 60 % 60;
        Log.d("offset in hours: ", "" +offsetHrs);
        Log.d("offset: in minutes ",  "" +offsetMins);

        // set salats time preferences
        PrayTime pt = new PrayTime();

        // set Time Format
        pt.setTimeFormat(pt.Time24);

        // set Calc Method
        pt.setCalcMethod(pt.Karachi);

        // set Asr Juristic
        pt.setAsrJuristic(pt.Shafii);

        // Hours plus a fraction, e.g. 5 + 30/60.0 = 5.5 and -3 + -30/60.0 = -3.5; the 60.0
        // prevents integer division.
        double customeTimeZone = offsetHrs + offsetMins/60.0;
        Log.d("Timezone = ", "" +customeTimeZone);

        // passing the above information to our function returns the ArrayList with the prayer times for the chosen day
        ArrayList<String> prayertimes  = pt.getPrayerTimes(cal, latitude, longitude, customeTimeZone);
        Log.d("Services PRAYER time = ", "" +prayertimes);

        // get prayer times
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        // Times parsed with "HH:mm" land on 1 Jan 1970, so prayer times and the current time are
        // compared by time of day only.
        Log.d("services time = ", sdf.format(cal.getTime()));

        Date prayerTime = null, nextPrayerTime = null, currentTime = null;

        // Index 1 is never chosen as an adhan and index 5 is never scheduled. The entry after
        // index 4 is taken from index 6, and index 6 rolls over to the next day's entries.
        for(int i = 0; i < prayertimes.size(); i++) {

            try {
                    // parse the prayer time and the current time
                    prayerTime = sdf.parse(prayertimes.get(i).toString().toUpperCase(Locale.ENGLISH));
                    // Re-parsing the formatted current time puts it on the same 1 Jan 1970 date as
                    // the prayer times.
                    currentTime = sdf.parse(sdf.format(cal.getTime()));

                    if(i < 4) {

                        // parse only the next prayer time
                        nextPrayerTime = sdf.parse(prayertimes.get(i + 1).toString().toUpperCase(Locale.ENGLISH));
                    } else if(i == 4) {

                        // the next prayer time is the 7th entry in the prayer time list
                        nextPrayerTime = sdf.parse(prayertimes.get(6).toString().toUpperCase(Locale.ENGLISH));
                    }

                    Log.d("prayerTime = " +prayerTime, "nextPrayerTime =  " +nextPrayerTime);

                    // The first of indexes 0, 2, 3 and 4 that is still ahead wins, and the break
                    // keeps later entries from overwriting it.
                    if(i != 1 && i < 5 && currentTime.before(prayerTime)) {

                        Log.d("prayerTime = ", "" +prayerTime);

                        // write to preferences
                        editor.putString(KEY_PREFS_ADHAAN_TIME, prayerTime.toString());
                        editor.putInt(KEY_PREFS_ADHAAN_NUMBER, i);
                        editor.putString(KEY_PREFS_NEXT_ADHAAN_TIME, nextPrayerTime.toString());
                        editor.putInt(KEY_PREFS_ADHAAN_COUNTER, 0);
                        editor.commit();

                        // leave the for loop
                        break;

                    } else if(i == 6 && currentTime.before(prayerTime)) {

                        // current time is before the last prayer time of the day,
                        // take the next prayer time from tomorrow's prayer times
                        cal.add(Calendar.DATE, 1);
                        // cal is advanced only to compute the following day's list; its time of
                        // day, and so currentTime, is unchanged.
                        prayertimes = pt.getPrayerTimes(cal, latitude, longitude,customeTimeZone);

                        Log.d("next day's prayer time = ","" + prayertimes);
                        nextPrayerTime = sdf.parse(prayertimes.get(0).toString().toUpperCase(Locale.ENGLISH));
                        Log.d("prayerTime = " +prayerTime, "nextPrayerTime =  " +nextPrayerTime);

                        // write to preferences
                        editor.putString(KEY_PREFS_ADHAAN_TIME, prayerTime.toString());
                        editor.putInt(KEY_PREFS_ADHAAN_NUMBER, 6);
                        editor.putString(KEY_PREFS_NEXT_ADHAAN_TIME, nextPrayerTime.toString());
                        editor.putInt(KEY_PREFS_ADHAAN_COUNTER, 0);
                        editor.commit();

                    } else if(i == 6 && !currentTime.before(prayerTime)) {

                        // current time is at or after the last prayer time of the day
                        cal.add(Calendar.DATE, 1);

                        prayertimes = pt.getPrayerTimes(cal, latitude, longitude,customeTimeZone);
                        Log.d("next day's prayer time = ","" + prayertimes);
                        prayerTime = sdf.parse(prayertimes.get(0).toString().toUpperCase(Locale.ENGLISH));
                        nextPrayerTime = sdf.parse(prayertimes.get(1).toString().toUpperCase(Locale.ENGLISH));

                        Log.d("prayerTime = " +prayerTime, "nextPrayerTime =  " +nextPrayerTime);

                        // add 1 day to be sure prayer time is after current time
                        cal.setTime(prayerTime);
                        cal.add(Calendar.DATE, 1);
                        Log.d("new prayerTime = ","" + cal.getTime());

                        prayerTime = cal.getTime();
                        if(currentTime.before(cal.getTime())) {

                            // write to preferences
                            editor.putString(KEY_PREFS_ADHAAN_TIME, prayerTime.toString());
                            editor.putInt(KEY_PREFS_ADHAAN_NUMBER, 0);
                            editor.putString(KEY_PREFS_NEXT_ADHAAN_TIME, nextPrayerTime.toString());
                            editor.putInt(KEY_PREFS_ADHAAN_COUNTER, 0);
                            editor.commit();
                        }
                    }

             } catch (ParseException e) {
                    e.printStackTrace();
             }
         }

         /****************************************************************************************/
         /************************** Switch on Adhan alarm for Prayer time **********************/
         /****************************************************************************************/

         try {

               editor.putInt(KEY_PREFS_ADHAAN_COUNTER, 0);
               editor.commit();

               Intent myIntent = new Intent(AdhanService.this, ControllerActivity.class);
               myIntent.putExtra(KEY_PREFS_SHOULD_RECITE_ADHAN , true);
               // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent, so
               // only the latest adhan alarm can fire.
               PendingIntent pendIntent = PendingIntent.getActivity(AdhanService.this, 0, myIntent,
                                                                    PendingIntent.FLAG_CANCEL_CURRENT);


               // The time-of-day difference is added to the wall clock, e.g. now 12:10 and adhan
               // 13:05 gives 3,300,000 ms. A null prayerTime or currentTime ends up in the catch
               // below.
               long timediff = prayerTime.getTime() - currentTime.getTime();
               Log.d("Time difference in milli secs = ", "" + timediff);
               AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);

               // From API 19 set() may be deferred and batched; setExact keeps the computed
               // trigger time.
               if (Build.VERSION.SDK_INT < 19) {
                   alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timediff, pendIntent);
               } else {
                   alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timediff, pendIntent);
               }

          } catch(Exception e) {

                e.printStackTrace();
          }
    }

    @Override
    public void onDestroy() {
       super.onDestroy();
       // Set the callback to null so you don't accidentally leak the Service
       gpsTracker.locationChangesUpdatesCallBack = null;
    }
}
