package ws.submission.Salat.Daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;

/**
 * The expected values are worked out here from the sun's position, to within a minute: the
 * equation of time is about -7.3 minutes on 20 March and about +16.4 minutes on 3 November, and
 * the sun's declination is about 0 at the March equinox.
 */
public class PrayTimeTest {

    private static ArrayList<String> times(int format, int year, int month, int day, double lat, double lon, double zone) {
        PrayTime prayTime = new PrayTime();
        prayTime.setTimeFormat(format);
        prayTime.setCalcMethod(prayTime.Karachi);
        prayTime.setAsrJuristic(prayTime.Shafii);
        return prayTime.getDatePrayerTimes2(year, month, day, lat, lon, zone);
    }

    /** Minutes after midnight of "HH:mm". */
    private static int minutes(String time) {
        return Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3, 5));
    }

    private static void assertNear(int expectedMinutes, String time) {
        assertTrue("expected about " + expectedMinutes / 60 + ":" + expectedMinutes % 60 + ", got " + time,
                Math.abs(minutes(time) - expectedMinutes) <= 1);
    }

    @Test
    public void equinoxOnTheEquatorFollowsTheSunsAngles() {
        int format24 = new PrayTime().Time24;
        ArrayList<String> t = times(format24, 2024, 3, 20, 0, 0, 0);
        assertEquals(7, t.size());
        // Noon: 12:00 at longitude 0 and zone 0, less the equation of time (-7.3 min): 12:07:18
        int noon = 12 * 60 + 7;
        assertNear(noon, t.get(2));
        // Sunrise and sunset: the sun 0.833 degrees below the horizon. With latitude and
        // declination 0, cos H = sin(-0.833), H = 90.833 degrees = 6 h 03 min 20 s from noon.
        assertNear(noon - 363, t.get(1));
        assertNear(noon + 363, t.get(4));
        assertEquals(minutes(t.get(2)) - minutes(t.get(1)), minutes(t.get(4)) - minutes(t.get(2)), 1);
        // Maghrib at sunset
        assertEquals(t.get(4), t.get(5));
        // Fajr and Isha at 18 degrees below: cos H = sin(-18), H = 108 degrees = 7 h 12 min
        assertNear(noon - 432, t.get(0));
        assertNear(noon + 432, t.get(6));
        // Asr: the shadow equals the object plus the noon shadow (0 here), so cot a = 1, a = 45
        // degrees; cos H = sin 45, H = 45 degrees = 3 h after noon
        assertNear(noon + 180, t.get(3));
        for (int i = 1; i < 7; i++) {
            assertTrue(t + " in order", minutes(t.get(i - 1)) <= minutes(t.get(i)));
        }
    }

    @Test
    public void noonMovesWithLongitudeZoneAndEquationOfTime() {
        int format24 = new PrayTime().Time24;
        // 15 degrees east in zone +1: the two cancel, and on 3 November the sun is 16.4 minutes
        // early, so noon is at 11:43.6
        assertNear(11 * 60 + 44, times(format24, 2024, 11, 3, 0, 15, 1).get(2));
        // A half-hour zone: longitude 82.5 east is 5.5 hours, the same as the zone +5.5. On
        // 15 January the equation of time is about -9.1 minutes: noon at 12:09
        assertNear(12 * 60 + 9, times(format24, 2024, 1, 15, 28.6, 82.5, 5.5).get(2));
        // Through a Calendar, months counted from 0: the same day as getDatePrayerTimes2's 11
        Calendar november = Calendar.getInstance();
        november.set(2024, Calendar.NOVEMBER, 3);
        assertEquals(times(format24, 2024, 11, 3, 0, 15, 1),
                new PrayTime().getPrayerTimes(november, 0, 15, 1));
    }

    @Test
    public void bothTextFormats() throws Exception {
        PrayTime formats = new PrayTime();
        ArrayList<String> t24 = times(formats.Time24, 2024, 3, 20, 0, 0, 0);
        ArrayList<String> t12 = times(formats.Time12, 2024, 3, 20, 0, 0, 0);
        SimpleDateFormat h12 = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
        SimpleDateFormat h24 = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        for (int i = 0; i < 7; i++) {
            assertTrue(t24.get(i), t24.get(i).matches("\\d\\d:\\d\\d"));
            assertEquals(t24.get(i), h24.format(h12.parse(t12.get(i))));
        }
        // Fajr before 10 in the morning, Isha after noon
        assertTrue(t12.get(0), t12.get(0).matches("4:5\\d AM"));
        assertTrue(t12.get(6), t12.get(6).matches("7:\\d\\d PM"));
    }
}
