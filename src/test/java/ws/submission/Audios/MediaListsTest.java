/*
 * Drives the audio tabs, the audio player, the video list and the video player through
 * ControllerActivity, and checks row counts and titles, stored progress, the URI given to
 * VideoView, and where playback resumes. The lists are filled by a background read, so filled
 * polls the main looper until an adapter appears. Progress is kept per file name, without
 * extension, as a fraction in AppPreferences. The players seek to that fraction of the duration
 * once prepared: with 0.25 and 4000 ms they seek to 1000.
 */
package ws.submission.Audios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

import ws.submission.AppPreferences;
import ws.submission.ControllerActivity;
import ws.submission.Device;
import ws.submission.R;
import ws.submission.Support.SmartFragmentStatePagerAdapter;
import ws.submission.Videos.FullScreenVideoPlayerActivity;

/**
 * The audio and video lists read the media stand-in server of stubs/media-server, which
 * build/setup.sh starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.class)
public class MediaListsTest {

    /** Waits for the directory page to be read in the background and the list to be filled. */
    private static ListAdapter filled(ListView list) throws InterruptedException {
        // Up to 200 waits of 50 ms, about ten seconds; if the adapter is still unset, null comes
        // back and the caller's count fails.
        for (int wait = 0; wait < 200 && list.getAdapter() == null; wait++) {
            Thread.sleep(50);
            // Runs the main-thread work the background read has posted, which is where the adapter
            // gets set.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list.getAdapter();
    }

    private static String title(ListView list, int position) {
        // Inflates the row for position and reads its title view.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void audioTabsListTheServersFilesAndShowProgress() throws Exception {
        ControllerActivity activity = Device.launch();
        // Stored before the tabs are opened, so the rows built later show it.
        new AppPreferences(activity).setProgressForFileName("Talk on Charity", 0.5f);
        Device.openDrawerEntry(4);
        ViewPager pager = (ViewPager) Device.screen(activity).getView().findViewById(R.id.audiosViewPager);
        SmartFragmentStatePagerAdapter tabs = (SmartFragmentStatePagerAdapter) pager.getAdapter();
        // Row counts expected for tabs 0 to 3, in order.
        int[] expected = { 5, 2, 2, 1 };
        for (int tab = 0; tab < 4; tab++) {
            // Jumps without a smooth scroll; the idle that follows lets the pager create the page,
            // so getRegisteredFragment has it.
            pager.setCurrentItem(tab, false);
            Device.idle();
            ListView list = (ListView) tabs.getRegisteredFragment(tab).getView().findViewById(R.id.listView2);
            assertEquals(tabs.getPageTitle(tab).toString(), expected[tab], filled(list).getCount());
            if (tab == 1) {
                assertEquals("Sura 1 The Opening", title(list, 0));
            }
        }
        // Tab 3 is the current page when the loop ends, so its fragment is still registered.
        ListView other = (ListView) tabs.getRegisteredFragment(3).getView().findViewById(R.id.listView2);
        View row = other.getAdapter().getView(0, null, other);
        assertEquals("Talk on Charity", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // A stored 0.5 shows as progress 50.
        assertEquals(50, ((ProgressBar) row.findViewById(R.id.progressBar)).getProgress());
    }

    @Test
    public void audioPlayerPlaysTheTappedFileAndMovesThroughTheList() throws Exception {
        ControllerActivity activity = Device.launch();
        Device.openDrawerEntry(4);
        ViewPager pager = (ViewPager) Device.screen(activity).getView().findViewById(R.id.audiosViewPager);
        ListView all = (ListView) ((SmartFragmentStatePagerAdapter) pager.getAdapter()).getRegisteredFragment(0)
                .getView().findViewById(R.id.listView2);
        filled(all);
        // Played a quarter of the way before: it resumes there
        new AppPreferences(activity).setProgressForFileName("Sura 2 The Heifer", 0.25f);
        // Row 3 of the first tab is "Sura 2 The Heifer", as the URI below shows.
        shadowOf(all).performItemClick(3);
        Intent play = shadowOf(activity).getNextStartedActivity();
        // The start intent carries 0 even though 0.25 is stored; the player applies the stored
        // resume point itself, once prepared.
        assertEquals(0, play.getIntExtra("currentTime", -1));
        FullScreenAudioPlayerActivity player = Robolectric.buildActivity(FullScreenAudioPlayerActivity.class, play).setup().get();
        VideoView video = (VideoView) player.findViewById(R.id.videoView);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals("http://www.media-library.example/audios/Sura 2 The Heifer.mp3", shadow.getVideoURIString());
        shadow.setDuration(4000);
        // Prepared with the 4000 ms duration set above, the player seeks to 0.25 × 4000 = 1000.
        shadow.getOnPreparedListener().onPrepared(null);
        assertEquals(1000, video.getCurrentPosition());
        assertEquals("Sura 2 The Heifer", ((TextView) player.findViewById(R.id.title)).getText().toString());
        // Played to its end: the next file starts at its beginning, and so will this one
        video.seekTo(4000);
        // Completion clears this file's progress and loads the next row, row 4.
        player.onCompletion(null);
        assertEquals(0f, new AppPreferences(activity).getProgressForFileName("Sura 2 The Heifer"), 0);
        assertEquals("http://www.media-library.example/audios/Talk on Charity.mp3", shadow.getVideoURIString());
        shadow.getOnPreparedListener().onPrepared(null);
        assertEquals(0, video.getCurrentPosition());
        player.playPrevious();
        assertEquals("http://www.media-library.example/audios/Sura 2 The Heifer.mp3", shadow.getVideoURIString());
        // After the last file the list starts again
        player.playNext();
        player.playNext();
        assertEquals("http://www.media-library.example/audios/01 Study of Prayer.mp3", shadow.getVideoURIString());
    }

    @Test
    public void videoListOpensThePlayer() throws Exception {
        ControllerActivity activity = Device.launch();
        Device.openDrawerEntry(5);
        ListView videos = (ListView) Device.screen(activity).getView().findViewById(R.id.listView2);
        assertEquals(2, filled(videos).getCount());
        // Items are file names with their extension, while the progress key below has none.
        assertEquals("The Pilgrimage.mp4", videos.getAdapter().getItem(1));
        new AppPreferences(activity).setProgressForFileName("The Pilgrimage", 0.25f);
        shadowOf(videos).performItemClick(1);
        Intent play = shadowOf(activity).getNextStartedActivity();
        FullScreenVideoPlayerActivity player = Robolectric.buildActivity(FullScreenVideoPlayerActivity.class, play).setup().get();
        VideoView view = (VideoView) player.findViewById(R.id.videoView);
        ShadowVideoView video = shadowOf(view);
        assertTrue(video.getVideoURIString(), video.getVideoURIString().endsWith("/downloads/videos/The Pilgrimage.mp4"));
        // It resumes where it was left; the next video starts at its beginning
        video.setDuration(4000);
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(1000, view.getCurrentPosition());
        player.playNext();
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(0, view.getCurrentPosition());
    }

    @Test
    public void leftBeforeItsListIsReadTheVideoScreenIsGoneQuietly() throws Exception {
        // A bare ACTION_MAIN intent; the controller is kept so the test can drive the lifecycle
        // itself.
        ActivityController<ControllerActivity> app = Device.launch(new Intent(Intent.ACTION_MAIN));
        shadowOf(ControllerActivity.mDrawerList).performItemClick(5);
        // Opens the video screen without Device.idle, so its list is still being read when the app
        // closes.
        app.get().getFragmentManager().executePendingTransactions();
        ListView videos = (ListView) Device.screen(app.get()).getView().findViewById(R.id.listView2);
        // The app is closed; the page arrives after the screen has left its activity
        app.pause().stop().destroy();
        // About a second of main-looper work, for the late page to arrive.
        for (int wait = 0; wait < 20; wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The page that arrives after destroy is not put into the list.
        assertEquals(null, videos.getAdapter());
    }
}
