package ws.submission.EventsCalendar;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ws.submission.AppPreferences;
import ws.submission.ControllerActivity;
import ws.submission.Device;
import ws.submission.R;

/**
 * At latitude 0, longitude 0 the sun sets at about 18:10 UTC in March; at Mecca (zone +3) at
 * about 18:30 local, 15:30 UTC.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.class)
public class EventsTest {

    @Before
    public void storedAtLatitudeAndLongitudeZero() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
        preferences.setLatitude(0f);
        preferences.setLongitude(0f);
    }

    private static String day(Calendar date) {
        SimpleDateFormat format = new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date.getTime());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void drawerListsEachYearsCorrectedDates() {
        ControllerActivity activity = Device.launch();
        Device.openDrawerEntry(6);
        ListView years = (ListView) Device.screen(activity).getView().findViewById(R.id.listView);
        assertEquals(6, years.getAdapter().getCount());
        View first = years.getAdapter().getView(0, null, years);
        assertEquals("2025", text(first, R.id.year));
        // Ramadan's new moon, 27 Feb 2025 18:32 UTC, is after sunset (about 18:16): start 1 March
        assertEquals("01 March 2025", text(first, R.id.DD1) + " " + text(first, R.id.month1) + " " + text(first, R.id.YYYY1));
        // Its end, 29 Mar 07:16, is before sunset: the same day
        assertEquals("29 March 2025", text(first, R.id.DD4) + " " + text(first, R.id.month4) + " " + text(first, R.id.YYYY4));
        // Hajj's, 27 May 08:45 UTC, is before Mecca's sunset: the next day
        assertEquals("28 May 2025", text(first, R.id.DD5) + " " + text(first, R.id.month5) + " " + text(first, R.id.YYYY5));
    }

    @Test
    public void moonriseBeforeOrAfterSunset() throws Exception {
        String before = "10-Mar-2024 17:00", after = "10-Mar-2024 19:00";
        assertEquals("11 Mar 2024", day(Events.getCorrectRamadanStart(before)));
        assertEquals("12 Mar 2024", day(Events.getCorrectRamadanStart(after)));
        assertEquals("29 Mar 2024", day(Events.getCorrectLastTenNights(before)));
        assertEquals("30 Mar 2024", day(Events.getCorrectLastTenNights(after)));
        assertEquals("5 Apr 2024", day(Events.getCorrectNightOfDestiny(before)));
        assertEquals("6 Apr 2024", day(Events.getCorrectNightOfDestiny(after)));
        assertEquals("10 Mar 2024", day(Events.getCorrectRamadanEnd(before)));
        assertEquals("11 Mar 2024", day(Events.getCorrectRamadanEnd(after)));
        // Hajj goes by Mecca's sunset, 15:30 UTC
        String beforeMecca = "10-Mar-2024 14:00", afterMecca = "10-Mar-2024 16:30";
        assertEquals("11 Mar 2024", day(Events.getCorrectHajjStart(beforeMecca)));
        assertEquals("12 Mar 2024", day(Events.getCorrectHajjStart(afterMecca)));
        assertEquals("10 Mar 2024", day(Events.getCorrectHajjEnd(beforeMecca)));
        assertEquals("11 Mar 2024", day(Events.getCorrectHajjEnd(afterMecca)));
        // Mecca's date, not the device's, picks the sunset: 02:00 UTC on the 10th is still the 9th
        // in Los Angeles
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        assertEquals("11 Mar 2024", day(Events.getCorrectHajjStart("10-Mar-2024 02:00")));
        // The stored English month names are read in any language
        Locale.setDefault(Locale.FRENCH);
        assertEquals("11 Mar 2024", day(Events.getCorrectHajjStart(beforeMecca)));
    }
}
