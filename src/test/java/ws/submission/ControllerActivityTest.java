/*
 * Launches ControllerActivity at Mecca, toggles the drawer with the screen's Menu button, and
 * opens each drawer entry in turn, checking that the fragment in the frame container is the
 * expected class and visible. The screens array is indexed by drawer position, so its order has to
 * follow the drawer's order. It ends by popping the back stack to show which screen comes back.
 */
package ws.submission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ws.submission.Audios.AudiosViewPagerFragment;
import ws.submission.Calculator.ZakatFragment;
import ws.submission.EventsCalendar.EventsListFragment;
import ws.submission.Qiblah.QiblahFragmentCompass;
import ws.submission.Quran.QuranMainFragment;
import ws.submission.Salat.Daily.DailySalatViewPagerFragment;
import ws.submission.Salat.Monthly.MonthlySalatTimesListFragment;
import ws.submission.Settings.SettingsFragment;
import ws.submission.Videos.VideosListFragment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.class)
public class ControllerActivityTest {

    @Test
    public void opensOnDailySalatAndEveryDrawerEntryOpensItsScreen() {
        // A GPS fix and an address give the daily salat screen a place to compute for.
        Device.placeAt(21.4225, 39.8262, "Mecca", "Saudi Arabia");
        ControllerActivity activity = Device.launch();
        assertEquals(DailySalatViewPagerFragment.class, Device.screen(activity).getClass());

        // The Menu button of a screen opens the drawer, and again closes it
        activity.findViewById(R.id.buttonMainMenu).performClick();
        // The drawer slides over many frames; settleDrawer runs computeScroll each frame, so the
        // open state is final before it is read.
        Device.settleDrawer();
        assertTrue(ControllerActivity.mDrawerLayout.isDrawerOpen(ControllerActivity.mDrawerList));
        activity.findViewById(R.id.buttonMainMenu).performClick();
        Device.settleDrawer();
        assertFalse(ControllerActivity.mDrawerLayout.isDrawerOpen(ControllerActivity.mDrawerList));

        Class<?>[] screens = { DailySalatViewPagerFragment.class, MonthlySalatTimesListFragment.class,
                QiblahFragmentCompass.class, QuranMainFragment.class, AudiosViewPagerFragment.class,
                VideosListFragment.class, EventsListFragment.class, ZakatFragment.class, SettingsFragment.class };
        for (int position = 0; position < screens.length; position++) {
            Device.openDrawerEntry(position);
            assertEquals(screens[position], Device.screen(activity).getClass());
            // The class alone is not enough; the fragment's view has to be shown.
            assertEquals(View.VISIBLE, Device.screen(activity).getView().getVisibility());
        }
        // Back pops the back stack (Robolectric's own onBackPressed only finishes the activity)
        activity.getFragmentManager().popBackStackImmediate();
        Device.idle();
        // Settings, the last entry opened, is popped, which brings back Zakat, the entry opened
        // before it.
        assertEquals(ZakatFragment.class, Device.screen(activity).getClass());
    }
}
