/*
 * Robolectric test of the home-screen widget. It stores a fix in AppPreferences, has the shadow
 * AppWidgetManager create the widget and reads the text shown: the place name from Device's
 * address lookup, then the times. A click must start ControllerActivity, and with the lookup
 * giving null the times must still appear.
 */
package ws.submission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.location.Address;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.class)
public class SubmissionAppWidgetTest {

    @Test
    public void showsTodaysTimesForTheStoredPlaceAndOpensTheApp() {
        Device.placeAt(21.4225, 39.8262, "Mecca", "Saudi Arabia");
        Application application = RuntimeEnvironment.getApplication();
        // The fix is stored as the app stores it
        new AppPreferences(application).setLatitude(21.4225f);
        // The widget reads the fix from AppPreferences, so both coordinates are written before the
        // widget is created.
        new AppPreferences(application).setLongitude(39.8262f);
        AppWidgetManager widgets = AppWidgetManager.getInstance(application);
        // Creating the widget through the shadow runs the provider's update and inflates its
        // layout, so the view can be read at once.
        int id = shadowOf(widgets).createWidget(SubmissionAppWidget.class, R.layout.submission_app_widget);
        View widget = shadowOf(widgets).getViewFor(id);
        TextView text = (TextView) widget.findViewById(R.id.appwidget_text);
        String shown = text.getText().toString();
        assertTrue(shown, shown.startsWith("Salat Times for Mecca\n\n"));
        // (?s) lets .* run across the newlines. The times are in 12-hour form with a lower-case am
        // or pm.
        assertTrue(shown, shown.contains("Noon Prayer:      ") && shown.matches("(?s).*\\d\\d:\\d\\d [ap]m.*"));
        text.performClick();
        assertEquals(ControllerActivity.class.getName(), shadowOf(application).getNextStartedActivity().getComponent().getClassName());
        // With the place not found, as with no network, the times are shown without it
        ReflectionHelpers.setStaticField(Device.class, "addresses", null);
        id = shadowOf(widgets).createWidget(SubmissionAppWidget.class, R.layout.submission_app_widget);
        shown = ((TextView) shadowOf(widgets).getViewFor(id).findViewById(R.id.appwidget_text)).getText().toString();
        assertTrue(shown, shown.contains("Noon Prayer:      "));
        // A static field keeps its value after the test, so it is put back to an empty list.
        ReflectionHelpers.setStaticField(Device.class, "addresses", new ArrayList<Address>());
    }
}
