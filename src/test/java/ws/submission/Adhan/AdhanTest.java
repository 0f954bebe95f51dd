/*
 * Runs AdhanService and the boot broadcast under Robolectric, with Device shadowing the Geocoder,
 * and checks what they leave behind: the stored next adhan time and number, the alarm held by the
 * shadow AlarmManager and the intent it opens, the paused-alert preference, and the started
 * service and activity. Before each service start, Device sets the GPS fix, the Geocoder's address
 * and sometimes the default time zone, so the service computes times for a known place and clock.
 */
package ws.submission.Adhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import ws.submission.AppPreferences;
import ws.submission.ControllerActivity;
import ws.submission.Device;
import ws.submission.SubmissionApplication;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.class)
public class AdhanTest {
    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void serviceStoresTheNextAdhanAndSetsItsAlarm() {
        // Grants the location permission, turns GPS on with a last fix at Mecca and clears the
        // statics that keep earlier preferences, so the service reads this place.
        Device.placeAt(21.4225, 39.8262, "Mecca", "Saudi Arabia");
        long before = System.currentTimeMillis();
        // Runs onCreate and then onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(AdhanService.class).create().startCommand(0, 1);
        assertNotNull(SubmissionApplication.myPrefs.getString(AdhanService.KEY_PREFS_ADHAAN_TIME, null));
        int number = SubmissionApplication.myPrefs.getInt(AdhanService.KEY_PREFS_ADHAAN_NUMBER, -1);
        // Only numbers 0, 2, 3, 4 and 6 are accepted as the stored adhan number; 1, 5 and the -1
        // default fail.
        assertTrue("adhan " + number, number == 0 || number == 2 || number == 3 || number == 4 || number == 6);

        AlarmManager alarms = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The next adhan is within the coming day
        assertTrue(alarm.getTriggerAtMs() > before && alarm.getTriggerAtMs() < before + 24 * 3600 * 1000L);
        // The alarm's PendingIntent has to bring up ControllerActivity when it fires.
        Intent opens = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ControllerActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void inTheMinuteOfTheNightSalatTheNextAdhanIsTomorrowsDawn() throws InterruptedException {
        // Waits until second 50 or earlier, so that placing the device and starting the service
        // fall in the same minute.
        while (Calendar.getInstance().get(Calendar.SECOND) > 50) {
            Thread.sleep(1000);
        }
        // A zone whose clock reads about 20:00, and the longitude where the night salat is now
        Device.placeWhereSalatWas(6, 0, Device.longitudeWhereTheClockReads(20));
        long before = System.currentTimeMillis();
        Robolectric.buildService(AdhanService.class).create().startCommand(0, 1);
        assertEquals(0, SubmissionApplication.myPrefs.getInt(AdhanService.KEY_PREFS_ADHAAN_NUMBER, -1));
        AlarmManager alarms = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
        // At least an hour away, so the service did not store the night salat it was already in.
        assertTrue(shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs() > before + 3600 * 1000L);
    }

    @Test
    public void bootPausesTheAlertStartsTheServiceAndTheApp() {
        // Setting the package delivers the broadcast to the app's own receiver.
        application.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage("ws.submission"));
        // Runs the queued broadcast and what the receiver posts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new AppPreferences(application).getAlertPaused());
        assertEquals(AdhanService.class.getName(), shadowOf(application).getNextStartedService().getComponent().getClassName());
        assertEquals(ControllerActivity.class.getName(), shadowOf(application).getNextStartedActivity().getComponent().getClassName());
    }
}
