/*
 * Robolectric tests that drive the app's screens through ControllerActivity, with Device
 * registered as a shadow. Each test sets a place with Device.placeAt where it needs one, launches
 * the activity, opens a drawer entry by its index and reads views from the fragment view that
 * Device.screen returns. The tests cover the monthly list, the Qiblah label and compass as
 * orientation events and a new fix arrive, the zakat text as the amount is typed, and settings
 * that are written to AppPreferences and read back by SalatDailyObject. The drawer indexes 1, 2, 7
 * and 8 must match the drawer's order.
 */
package ws.submission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import ws.submission.Salat.Daily.SalatDailyObject;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.class)
public class SalatScreensTest {
    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * Looks the id up in the current screen's view and returns its text as a String; an id that is
     * not a TextView fails with a ClassCastException.
     */
    private static String text(ControllerActivity activity, int id) {
        return ((TextView) Device.screen(activity).getView().findViewById(id)).getText().toString();
    }

    @Test
    public void monthlyListsThirtyDaysForTheStoredPlace() throws InterruptedException {
        // The place is set before the launch, so the activity starts with a location and a place
        // name to look up.
        Device.placeAt(21.4225, 39.8262, "Mecca", "Saudi Arabia");
        ControllerActivity activity = Device.launch();
        Device.openDrawerEntry(1);
        // The place is looked up in the background
        for (int wait = 0; wait < 100 && text(activity, R.id.titleTextView).isEmpty(); wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Monthly Salat Times for Mecca", text(activity, R.id.titleTextView));
        ListView days = (ListView) Device.screen(activity).getView().findViewById(R.id.listView);
        // The list holds 30 rows, whatever the month's length.
        assertEquals(30, days.getAdapter().getCount());
    }

    @Test
    public void qiblahBearingAndFacingIt() {
        // Jakarta: Mecca lies to the west-north-west, a bearing over 270 degrees
        LocationManager locations = Device.placeAt(-6.2, 106.8, "Jakarta", "Indonesia");
        // The orientation sensor is added to the shadow SensorManager before the launch; the
        // events sent below reach only listeners registered with this manager.
        SensorManager sensors = (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
        ControllerActivity activity = Device.launch();
        Device.openDrawerEntry(2);
        String label = text(activity, R.id.qiblahLabel);
        // The pattern has two spaces before the direction, and \d+ allows whole degrees only.
        assertTrue(label, label.matches("Qiblah is at \\d+°  NW"));
        // "Qiblah is at " is 13 characters, so the number runs from index 13 up to the degree
        // sign.
        int bearing = Integer.parseInt(label.substring(13, label.indexOf('°')));
        assertTrue(label, bearing > 270);

        // The azimuth at which the phone faces the bearing: a quarter turn is taken off the
        // azimuth and the magnetic declination added, and the heading wraps at 360
        int declination = (int) new GeomagneticField(-6.2f, 106.8f, 0, System.currentTimeMillis()).getDeclination();
        // For example, bearing 295 and declination 1 give 295 + 90 - 1 - 360 = 24. A bearing above
        // 270 keeps bearing + 90 - 360 above zero, so a small declination still leaves a
        // non-negative azimuth.
        float azimuth = bearing + 90 - declination - 360;
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(orientation).setValues(new float[] { azimuth, 0, 0 }).build());
        TextView heading = (TextView) Device.screen(activity).getView().findViewById(R.id.tvHeading);
        assertEquals("You are now facing the Qiblah", heading.getText().toString());
        assertEquals(Color.YELLOW, heading.getCurrentTextColor());
        // Facing the Qiblah also starts the vibrator, which the shadow reports as vibrating.
        assertTrue(shadowOf((android.os.Vibrator) application.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        // Turned away, the heading shows in white
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(orientation).setValues(new float[] { azimuth + 40, 0, 0 }).build());
        assertTrue(heading.getText().toString().startsWith("Heading is"));
        assertEquals(Color.WHITE, heading.getCurrentTextColor());
        // The dial turns on from where its last turn ended
        View dial = Device.screen(activity).getView().findViewById(R.id.imageViewCompass);
        // The first event's turn ended at minus its rounded azimuth, and the animation for azimuth
        // + 40 must start there. RotateAnimation exposes no getter for its start angle, so it is
        // read by reflection.
        assertEquals(-Math.round(azimuth), (float) ReflectionHelpers.getField(dial.getAnimation(), "mFromDegrees"), 0);

        // A new fix in Cairo: Mecca lies to the south-east
        shadowOf(locations).simulateLocation(Device.fix(30.04, 31.24));
        Device.idle();
        // Cairo (30.04, 31.24) lies north and west of Mecca (21.42, 39.83), so the direction is
        // SE.
        assertTrue(text(activity, R.id.qiblahLabel), text(activity, R.id.qiblahLabel).endsWith("°  SE"));
    }

    @Test
    public void zakatIsTwoAndAHalfPercent() {
        ControllerActivity activity = Device.launch();
        Device.openDrawerEntry(7);
        EditText amount = (EditText) Device.screen(activity).getView().findViewById(R.id.textViewMoney);
        amount.setText("1000");
        // 2.5% of 1000 is 25.0, formatted with the default locale's currency.
        assertEquals("Zakat(Obligatory Charity) due is " + NumberFormat.getCurrencyInstance().format(25.0),
                text(activity, R.id.textViewZakat));
        String prompt = "Please enter the amount to calculate Obligatory Zakat(Obligatory Charity) on: ";
        // A lone "." is no number, so only the prompt shows.
        amount.setText(".");
        assertEquals(prompt, text(activity, R.id.textViewZakat));
        amount.setText("1000");
        // Clearing the field after a valid amount must bring the prompt back rather than leave the
        // last result.
        amount.setText("");
        assertEquals(prompt, text(activity, R.id.textViewZakat));
    }

    @Test
    public void settingsAreStoredAndReadByTheSalatTimes() {
        Device.placeAt(21.4225, 39.8262, "Mecca", "Saudi Arabia");
        ControllerActivity activity = Device.launch();
        Device.openDrawerEntry(8);
        View settings = Device.screen(activity).getView();
        ((CheckBox) settings.findViewById(R.id.checkBox1)).performClick();
        ((CheckBox) settings.findViewById(R.id.show_arabic_text)).performClick();
        ((CheckBox) settings.findViewById(R.id.display_in_night_mode)).performClick();
        ((SeekBar) settings.findViewById(R.id.seekBar6)).setProgress(5);
        ((SeekBar) settings.findViewById(R.id.seekBar10)).setProgress(40);
        // Progress 5 is labelled "15 mins", while the value stored below stays 5, so the label is
        // worked out from the progress.
        assertEquals("15 mins", ((TextView) settings.findViewById(R.id.textViewValue6)).getText().toString());

        // A fresh AppPreferences reads what the settings screen wrote, which shows the values were
        // stored and not only held by the screen.
        AppPreferences preferences = new AppPreferences(application);
        assertFalse(preferences.getShowArabicText());
        assertTrue(preferences.getDisplayInNightMode());
        assertEquals(5, preferences.getNightSnoozeIntervalSlider().intValue());
        // The salat screen reads them: dawn's alarm is off and its delay is the slider's
        ArrayList<SalatDailyObject> today = SalatDailyObject.getSalatTimesForDate(0, activity);
        // The click on checkBox1 above is what turns dawn's sound off.
        assertFalse(SalatDailyObject.getDawnPrayer(today).salatSoundOn);
        // seekBar10 sets dawn's delay and seekBar6 sets the night prayer's snooze.
        assertEquals(40, SalatDailyObject.getDawnPrayer(today).salatDelayInterval.intValue());
        assertEquals(5, SalatDailyObject.getNightPrayer(today).salatSnoozeInterval.intValue());
    }
}
