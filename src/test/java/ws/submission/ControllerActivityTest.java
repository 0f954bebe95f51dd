package ws.submission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

    static ControllerActivity launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("ws.submission", ControllerActivity.class.getName());
        ControllerActivity activity = Robolectric.buildActivity(ControllerActivity.class, launch).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Lets the drawer slide to its end: the frames that a device draws run its scroll. */
    static void settleDrawer() {
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            ControllerActivity.mDrawerLayout.computeScroll();
        }
    }

    static Fragment screen(ControllerActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** Opens the drawer entry at position, as a tap on it does. */
    static void openDrawerEntry(int position) {
        shadowOf(ControllerActivity.mDrawerList).performItemClick(position);
        idle();
    }

    @Test
    public void opensOnDailySalatAndEveryDrawerEntryOpensItsScreen() {
        Device.placeAt(21.4225, 39.8262, "Mecca", "Saudi Arabia");
        ControllerActivity activity = launch();
        assertEquals(DailySalatViewPagerFragment.class, screen(activity).getClass());

        // The Menu button of a screen opens the drawer, and again closes it
        activity.findViewById(R.id.buttonMainMenu).performClick();
        settleDrawer();
        assertTrue(ControllerActivity.mDrawerLayout.isDrawerOpen(ControllerActivity.mDrawerList));
        activity.findViewById(R.id.buttonMainMenu).performClick();
        settleDrawer();
        assertFalse(ControllerActivity.mDrawerLayout.isDrawerOpen(ControllerActivity.mDrawerList));

        Class<?>[] screens = { DailySalatViewPagerFragment.class, MonthlySalatTimesListFragment.class,
                QiblahFragmentCompass.class, QuranMainFragment.class, AudiosViewPagerFragment.class,
                VideosListFragment.class, EventsListFragment.class, ZakatFragment.class, SettingsFragment.class };
        for (int position = 0; position < screens.length; position++) {
            openDrawerEntry(position);
            assertEquals(screens[position], screen(activity).getClass());
            assertEquals(View.VISIBLE, screen(activity).getView().getVisibility());
        }
        // Back pops the back stack (Robolectric's own onBackPressed only finishes the activity)
        activity.getFragmentManager().popBackStackImmediate();
        idle();
        assertEquals(ZakatFragment.class, screen(activity).getClass());
    }
}
