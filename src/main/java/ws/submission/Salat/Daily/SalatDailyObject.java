/*
 * Builds one day's list of prayer-time entries, each with its alarm settings. getSalatTimesForDate
 * moves today's calendar by a day offset and works out the device zone's offset for that day. It
 * asks PrayTime for the times at the stored latitude and longitude. It then parses each returned
 * time onto that date and pairs it with that prayer's switch, snooze and delay preferences. The
 * static getters pick entries from that list by fixed index, so they depend on its order. The
 * working fields are static, and each call overwrites them.
 */
package ws.submission.Salat.Daily;

import android.content.Context;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import ws.submission.AppPreferences;

public class SalatDailyObject
{
    /**
     * Created from the application context on the first call to getSalatTimesForDate and reused by
     * later calls.
     */
    private static AppPreferences appPreferences;
    public String salatName;
    public Integer salatNumber;
    /**
     * Milliseconds since the epoch, taken from the parsed date and time.
     */
    public Long salatTime;
    /**
     * Holds the time text PrayTime returned for the entry, not the date.
     */
    public String salatDateString;
    public Integer salatSnoozeInterval;
    public Integer salatDelayInterval;
    public Boolean salatSoundOn;
    /**
     * Clock-face angle from getAngle for the same moment as salatTime.
     */
    public float angle;

    static
    {
        // Seven names, indexed the same way as the PrayTime list; entries 4 and 5 carry the same
        // name.
        prayerNames = new String[] { "Dawn Prayer(Salat-al-Fajr)" , "Sunrise" , "Noon Prayer (Salat-ul-Dhur)"
                , "Afternoon Prayer (Salat-al-\'Asr)", "Sunset Prayer (Salat Al-Maghrib)" , "Sunset Prayer (Salat Al-Maghrib)"
                , "Night Prayer (Salat-al-Isha)" };
    };

    static ArrayList<String> prayerTimes;
    static PrayTime prayTime;
    static Calendar cal;
    static TimeZone timeZone;
    static int offset;
    static double timeZoneOffset;

    static SimpleDateFormat dateFormatter;
    static SimpleDateFormat dateTimeDateFormatter;
    public static String[] prayerNames;

    public SalatDailyObject(String salatName, Integer salatNumber, Long salatTime, String salatDateString, Integer salatSnoozeInterval, Integer salatDelayInterval, Boolean salatSoundOn, float angle)
    {
        this.salatName                  =   salatName;
        this.salatNumber                =   salatNumber;
        this.salatTime                  =   salatTime;
        this.salatDateString            =   salatDateString;
        this.salatSnoozeInterval        =   salatSnoozeInterval;
        this.salatDelayInterval         =   salatDelayInterval;
        this.salatSoundOn               =   salatSoundOn;
        this.angle                      =   angle;
    }

    public Long getSalatTime() {
        return salatTime;
    }

    public void setSalatTime(Long salatTime) {
        this.salatTime = salatTime;
    }

    public Integer getSalatSnoozeInterval() {
        return salatSnoozeInterval;
    }

    public void setSalatSnoozeInterval(Integer salatSnoozeInterval) {
        this.salatSnoozeInterval = salatSnoozeInterval;
    }

    public Integer getSalatDelayInterval() {
        return salatDelayInterval;
    }

    public void setSalatDelayInterval(Integer salatDelayInterval) {
        this.salatDelayInterval = salatDelayInterval;
    }

    public Boolean getSalatSoundOn() {
        return salatSoundOn;
    }

    public void setSalatSoundOn(Boolean salatSoundOn) {
        this.salatSoundOn = salatSoundOn;
    }

    /**
     * Each getter reads a fixed index of the list built by getSalatTimesForDate; no getter reads
     * index 5, and getNightPrayer reads index 6.
     */
    public static SalatDailyObject getDawnPrayer(ArrayList<SalatDailyObject> salatDailyObjectArrayList)
    {
        return(salatDailyObjectArrayList.get(0));
    }
    public static SalatDailyObject getSunrise(ArrayList<SalatDailyObject> salatDailyObjectArrayList)
    {
        return(salatDailyObjectArrayList.get(1));
    }
    public static SalatDailyObject getNoonPrayer(ArrayList<SalatDailyObject> salatDailyObjectArrayList)
    {
        return(salatDailyObjectArrayList.get(2));
    }
    public static SalatDailyObject getAfternoonPrayer(ArrayList<SalatDailyObject> salatDailyObjectArrayList)
    {
        return(salatDailyObjectArrayList.get(3));
    }
    public static SalatDailyObject getSunsetPrayer(ArrayList<SalatDailyObject> salatDailyObjectArrayList)
    {
        return(salatDailyObjectArrayList.get(4));
    }
    public static SalatDailyObject getNightPrayer(ArrayList<SalatDailyObject> salatDailyObjectArrayList)
    {
        return(salatDailyObjectArrayList.get(6));
    }

    /**
     * position counts days from today, so 0 is today and -1 is yesterday. The list gets one entry
     * per time PrayTime returns; prayerNames has seven, so more than seven times would run past
     * it.
     */
    public static ArrayList<SalatDailyObject> getSalatTimesForDate(Integer position, Context mContext) {
        ArrayList<SalatDailyObject> salatDailyObjectArrayList = new ArrayList<SalatDailyObject>();

        if (appPreferences == null) {
            appPreferences = new AppPreferences(mContext.getApplicationContext());
        }

        cal = Calendar.getInstance();
        cal.add(Calendar.DATE, position);
        Log.d("date for : ", "" + cal.getTime());
        prayTime = new PrayTime();

        prayTime.setTimeFormat(prayTime.Time12);
        prayTime.setCalcMethod(prayTime.Karachi);
        prayTime.setAsrJuristic(prayTime.Shafii);

        timeZone = cal.getTimeZone();
        offset = timeZone.getRawOffset();
        // Daylight time is tested for the day in cal.
        if (timeZone.inDaylightTime(cal.getTime())) {
            offset = offset + timeZone.getDSTSavings();
        }

        // Integer division keeps the sign in both parts: UTC-5:30 is -19800000 ms, giving -5 hours
        // and -330 % 60 = -30 minutes, so timeZoneOffset becomes -5.5.
        int offsetHrs = offset / 1000 / 60 / 60;
        int offsetMins = offset / 1000 / 60 % 60;

        timeZoneOffset = 0.0;
        timeZoneOffset += offsetHrs;
        timeZoneOffset = timeZoneOffset + (offsetMins / 60.0);

        Log.d("Timezone = ", "" + timeZoneOffset);

        float lat = appPreferences.getLatitude();
        float lon = appPreferences.getLongitude();

        prayerTimes = prayTime.getPrayerTimes(cal, lat, lon,
                timeZoneOffset);
        Log.d("Daily prayer time = ", "" + prayerTimes);

        // The parse pattern joins the day's date with a 12-hour time such as 5:12 AM;
        // Locale.ENGLISH keeps the AM and PM markers the same whatever the device language is.
        dateTimeDateFormatter = new SimpleDateFormat("yyyy-MM-dd h:mm a", Locale.ENGLISH);
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        String dateString = dateFormatter.format(cal.getTime());

        for (int i = 0; i < prayerTimes.size(); i++) {
            Boolean salatAlarmSwitchOn = null;
            Integer salatAlarmSnoozeInterval = 0;
            Integer salatAlarmDelay = 0;

            // Index 5 matches no branch, so that entry keeps a null switch and zero snooze and
            // delay.
            if (i == 0) {
                salatAlarmSwitchOn = appPreferences.getDawnAlarmSwitch();
                salatAlarmSnoozeInterval = appPreferences.getDawnSnoozeIntervalSlider();
                salatAlarmDelay = appPreferences.getDawnDelaySlider();
            } else if (i == 1) {
                salatAlarmSwitchOn = appPreferences.getSunriseAlarmSwitch();
                salatAlarmSnoozeInterval = appPreferences.getSunriseSnoozeIntervalSlider();
                salatAlarmDelay = appPreferences.getSunriseDelaySlider();
            } else if (i == 2) {
                salatAlarmSwitchOn = appPreferences.getNoonAlarmSwitch();
                salatAlarmSnoozeInterval = appPreferences.getNoonSnoozeIntervalSlider();
                salatAlarmDelay = appPreferences.getNoonDelaySlider();
            } else if (i == 3) {
                salatAlarmSwitchOn = appPreferences.getAfternoonAlarmSwitch();
                salatAlarmSnoozeInterval = appPreferences.getAfternoonSnoozeIntervalSlider();
                salatAlarmDelay = appPreferences.getAfternoonDelaySlider();
            } else if (i == 4) {
                salatAlarmSwitchOn = appPreferences.getSunsetAlarmSwitch();
                salatAlarmSnoozeInterval = appPreferences.getSunsetSnoozeIntervalSlider();
                salatAlarmDelay = appPreferences.getSunsetDelaySlider();
            } else if (i == 6) {
                salatAlarmSwitchOn = appPreferences.getNightAlarmSwitch();
                salatAlarmSnoozeInterval = appPreferences.getNightSnoozeIntervalSlider();
                salatAlarmDelay = appPreferences.getNightDelaySlider();
            }
            String salatString = prayerTimes.get(i).toString();
            Date date = null;
            // Parsing the date and the time text together places each time on the shifted day in
            // the default zone; a ParseException is only printed.
            try {
                date = dateTimeDateFormatter.parse(dateString + " " + salatString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SalatDailyObject salatDailyObject = new SalatDailyObject(prayerNames[i], i, date.getTime(), salatString, salatAlarmSnoozeInterval, salatAlarmDelay, salatAlarmSwitchOn, getAngle(date));
            salatDailyObjectArrayList.add(salatDailyObject);
        }

        return salatDailyObjectArrayList;
    }

    /**
     * The zone's offset now in hours, with its sign and a fraction for the minutes, daylight time
     * included when it is in force. UTC-5:30 returns -5.5.
     */
    public static Double getCurrentTimezoneOffset() {
        int hours;
        double mins;

        TimeZone tz = TimeZone.getDefault();
        Calendar cal = GregorianCalendar.getInstance(tz);
        int offsetInMillis = tz.getRawOffset();
        Log.d("offset is  = ", offsetInMillis + " and dst is " + tz.getDSTSavings());
        offsetInMillis = offsetInMillis + (tz.inDaylightTime(cal.getTime()) ? tz.getDSTSavings() : 0);

        // Integer division truncates toward zero: UTC+9:45 is 35100000 ms, giving 9 hours and 585
        // % 60 = 45 minutes, or 0.75, for 9.75.
        hours = offsetInMillis / 3600000;

        mins = offsetInMillis / 60000 % 60;
        mins = mins / 60;
        return (hours + mins);
    }

    /**
     * Reads HH and mm as hours and sixtieths of an hour. At 06:30 that is 6.5/24*360 = 97.5, plus
     * 270 = 367.5, wrapped to 7.5. The largest value, 23:59, gives 629.75 before wrapping, so one
     * subtraction of 360 is enough.
     */
    public static float getAngle(Date date) {
        // Only hour and minute are read, and seconds are dropped. Midnight gives 270, 06:00 gives
        // 360 and wraps to 0, noon gives 90 and 18:00 gives 180, so the angle turns once per day.
        float theAngle = 270 + (((Float.parseFloat((new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)).format(date).substring(0, 2)) + Float.parseFloat((new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)).format(date).substring(3, 5)) / 60) / 24) * 360);
        if (theAngle >= 360) {
            theAngle = theAngle - 360;
        }
        return theAngle;
    }
}
