package ws.submission.Salat.Daily;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Works out the day's salat times from the sun's position: its declination and the equation of
 * time for the date give local solar noon, and the hour angle at which the sun stands at a given
 * altitude gives the times before and after noon. The seven times come in this order: dawn
 * (Fajr), sunrise, noon (Dhuhr), afternoon (Asr), sunset, maghrib and night (Isha).
 */
public class PrayTime {
    // Time formats
    public int Time24 = 0; // 24-hour text, e.g. "05:07" and "17:42"
    public int Time12 = 1; // 12-hour text with a marker, e.g. "5:07 AM" and "5:42 PM"

    // Calculation methods
    public int Karachi = 1; // University of Islamic Sciences, Karachi: Fajr and Isha at 18 degrees

    // Juristic methods for Asr
    public int Shafii = 0; // Asr when a shadow is its object's length plus the noon shadow

    /** Sun altitude at sunrise and sunset: refraction and the sun's half width. */
    private static final double SUNRISE_ALTITUDE = -0.833;

    private int timeFormat = Time24;
    private int calcMethod = Karachi;
    private int asrJuristic = Shafii;

    public void setTimeFormat(int timeFormat) {
        this.timeFormat = timeFormat;
    }

    public void setCalcMethod(int calcMethod) {
        this.calcMethod = calcMethod;
    }

    public void setAsrJuristic(int asrJuristic) {
        this.asrJuristic = asrJuristic;
    }

    /** The times for the calendar's date; timeZone is the zone's offset from UTC in hours. */
    public ArrayList<String> getPrayerTimes(Calendar date, double latitude, double longitude, double timeZone) {
        return getDatePrayerTimes2(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1,
                date.get(Calendar.DAY_OF_MONTH), latitude, longitude, timeZone);
    }

    /** The times for year, month (1-12) and day; timeZone is the offset from UTC in hours. */
    public ArrayList<String> getDatePrayerTimes2(int year, int month, int day, double latitude,
                                                 double longitude, double timeZone) {
        // The sun is taken where it stands at local solar noon (UT) of that date.
        double julianDate = julianDate(year, month, day) + 0.5 - longitude / 360.0;
        double d = julianDate - 2451545.0;
        double meanAnomaly = fixAngle(357.529 + 0.98560028 * d);
        double meanLongitude = fixAngle(280.459 + 0.98564736 * d);
        double eclipticLongitude = fixAngle(meanLongitude + 1.915 * dsin(meanAnomaly)
                + 0.020 * dsin(2 * meanAnomaly));
        double obliquity = 23.439 - 0.00000036 * d;
        double declination = darcsin(dsin(obliquity) * dsin(eclipticLongitude));
        double rightAscension = fixHour(darctan2(dcos(obliquity) * dsin(eclipticLongitude),
                dcos(eclipticLongitude)) / 15.0);
        double equationOfTime = meanLongitude / 15.0 - rightAscension;
        if (equationOfTime > 12) {
            equationOfTime -= 24;
        } else if (equationOfTime < -12) {
            equationOfTime += 24;
        }

        double noon = 12 + timeZone - longitude / 15.0 - equationOfTime;
        double twilightAngle = 18; // Karachi, the one method the app uses
        double shadowFactor = 1 + asrJuristic; // Shafii: 1
        double asrAltitude = darctan(1 / (shadowFactor + dtan(Math.abs(latitude - declination))));
        double sunriseHours = hourAngle(SUNRISE_ALTITUDE, latitude, declination);

        double[] times = {
                noon - hourAngle(-twilightAngle, latitude, declination),
                noon - sunriseHours,
                noon,
                noon + hourAngle(asrAltitude, latitude, declination),
                noon + sunriseHours,
                noon + sunriseHours, // maghrib at sunset
                noon + hourAngle(-twilightAngle, latitude, declination)
        };
        ArrayList<String> result = new ArrayList<String>();
        for (double time : times) {
            result.add(formatTime(time));
        }
        return result;
    }

    /**
     * Hours from noon until the sun stands at altitude (degrees, negative below the horizon).
     */
    private static double hourAngle(double altitude, double latitude, double declination) {
        return darccos((dsin(altitude) - dsin(declination) * dsin(latitude))
                / (dcos(declination) * dcos(latitude))) / 15.0;
    }

    /** Rounds to the minute and writes the time in the chosen format. */
    private String formatTime(double time) {
        time = fixHour(time + 0.5 / 60);
        int hours = (int) Math.floor(time);
        int minutes = (int) Math.floor((time - hours) * 60);
        if (timeFormat == Time12) {
            String marker = hours >= 12 ? "PM" : "AM";
            int hours12 = (hours + 11) % 12 + 1;
            return String.format(Locale.ENGLISH, "%d:%02d %s", hours12, minutes, marker);
        }
        return String.format(Locale.ENGLISH, "%02d:%02d", hours, minutes);
    }

    /** Julian date at 0h UT of a Gregorian date. */
    private static double julianDate(int year, int month, int day) {
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        double a = Math.floor(year / 100.0);
        double b = 2 - a + Math.floor(a / 4);
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }

    private static double fixAngle(double angle) {
        angle = angle - 360.0 * Math.floor(angle / 360.0);
        return angle < 0 ? angle + 360.0 : angle;
    }

    private static double fixHour(double hour) {
        hour = hour - 24.0 * Math.floor(hour / 24.0);
        return hour < 0 ? hour + 24.0 : hour;
    }

    private static double dsin(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    private static double dcos(double degrees) {
        return Math.cos(Math.toRadians(degrees));
    }

    private static double dtan(double degrees) {
        return Math.tan(Math.toRadians(degrees));
    }

    private static double darcsin(double x) {
        return Math.toDegrees(Math.asin(x));
    }

    private static double darccos(double x) {
        return Math.toDegrees(Math.acos(x));
    }

    private static double darctan(double x) {
        return Math.toDegrees(Math.atan(x));
    }

    private static double darctan2(double y, double x) {
        return Math.toDegrees(Math.atan2(y, x));
    }
}
