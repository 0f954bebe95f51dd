/*
 * Robolectric tests of the daily salat screen, today's DailySalatFragment on page 0 of
 * DailySalatViewPagerFragment. Each test places the device through Device so that a chosen salat
 * falls at a known time, sets AppPreferences before launch and starts ControllerActivity. It then
 * checks the countdown, alerts, notifications, the adhan and alarm players, speech, location fixes
 * and SalatDailyObject's time math. The adhan tests follow the whole path: starting AdhanService
 * schedules an alarm, firing that alarm's PendingIntent starts an activity intent, and the test
 * hands that intent to a running activity through newIntent or launches the app with it. The
 * static DailySalatViewPagerFragment.adapter and pager are shared state that every helper reads.
 */
package ws.submission.Salat.Daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import ws.submission.Adhan.AdhanService;
import ws.submission.AppPreferences;
import ws.submission.ControllerActivity;
import ws.submission.Device;
import ws.submission.Quran.Verses.SuraVersesViewPagerFragment;
import ws.submission.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.class)
public class DailySalatTest {
    private final Application application = RuntimeEnvironment.getApplication();

    private static void idle(int seconds) {
        // Unlike Device.idle, this advances the paused main looper's clock by the given seconds
        // and runs the tasks that fall due, which the snooze and alarm steps depend on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Today's page of the daily pager. */
    private static DailySalatFragment today() {
        // Asks the static adapter for position 0 of the static pager, which is today's page, so it
        // returns the page the screen is showing.
        return (DailySalatFragment) DailySalatViewPagerFragment.adapter.instantiateItem(DailySalatViewPagerFragment.pager, 0);
    }

    private static String text(ControllerActivity activity, int id) {
        // Reads from today's page; the activity argument plays no part in the lookup.
        return ((TextView) today().getView().findViewById(id)).getText().toString();
    }

    /** Places the device where today's noon fell in the minute minutesAgo minutes before now. */
    private static void placeWhereNoonWas(int minutesAgo) {
        // Salat index 2 is the noon salat, the one whose name assertTheNoonAdhanSounds expects in
        // the alert title.
        Device.placeWhereSalatWas(2, minutesAgo, Device.afternoonLongitude());
    }

    /** What the adhan service's alarm starts when it goes off. */
    private Intent adhanAlarm() throws PendingIntent.CanceledException {
        // startCommand with flags 0 and start id 1 makes the service schedule its alarm; sending
        // the scheduled PendingIntent then starts the activity intent that is returned. send
        // throws CanceledException if the pending intent was cancelled.
        Robolectric.buildService(AdhanService.class).create().startCommand(0, 1);
        AlarmManager alarms = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        return shadowOf(application).getNextStartedActivity();
    }

    private static long perSecondTimers() {
        // Counts the live JVM threads named "prayerNumberUpdateTimer", the name the screens'
        // per-second timers give their threads.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getName().equals("prayerNumberUpdateTimer")).count();
    }

    private static void assertTheNoonAdhanSounds() {
        DailySalatFragment today = today();
        // The adhan player exists and is playing, the latest dialog names the noon salat, and the
        // first posted notification has the same title.
        assertTrue(today.mediaPlayerForAdhan.isPlaying());
        String title = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
        assertEquals("Time for " + SalatDailyObject.prayerNames[2], title);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(title, shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.title"));
    }

    @Test
    public void theAdhanAlarmSoundsTheAdhanOnceOnTheOpenScreen() throws Exception {
        placeWhereNoonWas(2);
        ActivityController<ControllerActivity> app = Device.launch(new Intent(Intent.ACTION_MAIN));
        // Before the alarm there is no adhan player at all, so the player checked later must come
        // from the alarm intent.
        assertNull(today().mediaPlayerForAdhan);
        Intent alarm = adhanAlarm();
        // As a device hands a new intent to the activity in front: paused, onNewIntent, resumed
        app.pause().newIntent(alarm).resume();
        Device.idle();
        assertTheNoonAdhanSounds();
        // Once: the screen resuming later does not start it again
        MediaPlayer adhan = today().mediaPlayerForAdhan;
        app.pause().resume();
        Device.idle();
        // The same instance after a later resume shows the player was not recreated.
        assertSame(adhan, today().mediaPlayerForAdhan);
    }

    @Test
    public void theAdhanAlarmOverAnotherScreenBringsTheDailyScreenWithTheAdhan() throws Exception {
        placeWhereNoonWas(1);
        ActivityController<ControllerActivity> app = Device.launch(new Intent(Intent.ACTION_MAIN));
        assertNull(today().mediaPlayerForAdhan);
        // The count is taken while the daily pages are still showing, as the baseline for the drop
        // once they are gone.
        long timers = perSecondTimers();
        Device.openDrawerEntry(3);
        // The daily pages' per-second timers stop with their views
        for (int wait = 0; wait < 40 && perSecondTimers() >= timers; wait++) {
            Thread.sleep(50);
        }
        assertTrue(perSecondTimers() < timers);
        app.pause().newIntent(adhanAlarm()).resume();
        Device.idle();
        // An alarm that arrives while another screen is in front must bring the daily screen back
        // before the adhan plays.
        assertEquals(DailySalatViewPagerFragment.class, Device.screen(app.get()).getClass());
        assertTheNoonAdhanSounds();
        // Exactly one notification, so bringing the screen back does not post a second one.
        assertEquals(1, shadowOf((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void theAdhanAlarmLaunchesTheAppWithTheAdhan() throws Exception {
        placeWhereNoonWas(2);
        // Cold start: the app is launched with the alarm intent itself, with no running activity.
        Device.launch(adhanAlarm());
        assertTheNoonAdhanSounds();
    }

    @Test
    public void withItsAlarmSwitchOffTheSalatHasNoAdhan() throws Exception {
        placeWhereNoonWas(2);
        // Written before launch so the screen reads the switch as off when the alarm arrives.
        new AppPreferences(application).setNoonAlarmSwitch(false);
        Device.launch(adhanAlarm());
        assertNull(today().mediaPlayerForAdhan);
    }

    @Test
    public void aDelaySliderMovesTheStartOfItsSalatsPeriod() throws InterruptedException {
        placeWhereNoonWas(3);
        // "10 mins after": the noon period starts 6 to 7 minutes from now
        new AppPreferences(application).setNoonDelaySlider(56);
        ActivityController<ControllerActivity> app = Device.launch(new Intent(Intent.ACTION_MAIN));
        // With the delay, the noon period has not started, so the current period is still Sunrise,
        // three minutes after the clock noon.
        assertEquals(DailySalatFragment.SalatType.Sunrise, today().salatType);
        String[] left = text(app.get(), R.id.salatRemainingTime).split(":");
        // The countdown reads "mm:ss" here; for example "06:20" gives 6 * 60 + 20 = 380 seconds,
        // inside 375 ± 45.
        int seconds = Integer.parseInt(left[0]) * 60 + Integer.parseInt(left[1]);
        assertEquals(6 * 60 + 15, seconds, 45);

        // Moved to an hour and some seconds from now, the countdown keeps its zero minutes
        while (seconds % 60 < 5 || seconds % 60 > 55) {
            Thread.sleep(1000);
            Device.idle();
            left = text(app.get(), R.id.salatRemainingTime).split(":");
            seconds = Integer.parseInt(left[0]) * 60 + Integer.parseInt(left[1]);
        }
        // With one minute per slider step, as the expected "01:00:" requires: seconds 390 gives
        // (3659 - 390) / 60 = 54 more steps and 390 + 54 * 60 = 3630 s, shown 01:00:30. Integer
        // division always lands between 3600 and 3659 seconds.
        new AppPreferences(application).setNoonDelaySlider(56 + (3659 - seconds) / 60);
        // Pause and resume make the screen read the new slider value and recompute its countdown.
        app.pause().resume();
        Device.idle();
        assertTrue(text(app.get(), R.id.salatRemainingTime), text(app.get(), R.id.salatRemainingTime).startsWith("01:00:"));
    }

    @Test
    public void todayShowsTimesDatesAndPlaceAndTheAlertActs() {
        placeWhereNoonWas(2);
        // "15 mins" of snooze for the noon salat, the one now
        new AppPreferences(application).setNoonSnoozeIntervalSlider(5);
        ActivityController<ControllerActivity> app = Device.launch(new Intent(Intent.ACTION_MAIN));
        ControllerActivity activity = app.get();
        DailySalatFragment today = today();
        assertEquals("Mecca", text(activity, R.id.textViewlocationCity));
        assertEquals("Saudi Arabia", text(activity, R.id.textViewlocationCountry));
        assertTrue(text(activity, R.id.hijriDateTextview).endsWith("AH"));
        // The countdown is digits and colons, with an optional leading space.
        assertTrue(text(activity, R.id.salatRemainingTime).matches(" ?[0-9:]+"));
        // Today's list holds seven salat entries.
        assertEquals(7, today.salatDailyObjectArrayList.size());
        // The rate prompt's monitor counted this launch; the update check showed nothing
        assertTrue(application.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE)
                .getInt("android_rate_launch_times", 0) > 0);
        assertNull(ShadowDialog.getLatestDialog());

        // A tap on the countdown shows the current salat's alert and notification
        today.getView().findViewById(R.id.salatRemainingTime).performClick();
        idle(1);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        String title = shadowOf(alert).getTitle().toString();
        assertTrue(title, title.startsWith("Time for "));
        NotificationManager notifications = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(title, shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.title"));

        // Open when the screen pauses, the alert shows again when it resumes
        app.pause();
        idle(1);
        app.resume();
        idle(1);
        // Resuming shows a new dialog instance instead of reusing the one that was open when the
        // screen paused.
        assertNotEquals(alert, ShadowAlertDialog.getLatestAlertDialog());
        alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());

        // Snooze: the alert comes back after the snooze interval, and the alarm sounds after it
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        assertTrue(!alert.isShowing());
        // Advances the clock to 3 s before the 15 minutes; after one more second the latest dialog
        // is still the old one, so the alert has not come back early.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(15 * 60 - 3));
        idle(1);
        assertEquals(alert, ShadowAlertDialog.getLatestAlertDialog());
        // Two more seconds pass the 15-minute mark, so a new alert is showing.
        idle(2);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotEquals(alert, again);
        assertTrue(again.isShowing());
        // 31 more seconds pass before the alarm player must be playing.
        idle(31);
        assertTrue(today.mediaPlayerForAlarm.isPlaying());
        // Cancel stops and releases the alarm
        MediaPlayer alarm = today.mediaPlayerForAlarm;
        // The negative button cancels: the alarm stops, its player field is cleared and the
        // alert-paused preference is false.
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(1);
        assertTrue(!alarm.isPlaying());
        assertNull(today.mediaPlayerForAlarm);
        assertEquals(false, new AppPreferences(application).getAlertPaused());
    }

    @Test
    public void clockSpeaksTheSalatMessage() {
        // Latitude 21.4225 with city and country labels; the longitude comes from
        // Device.afternoonLongitude.
        Device.placeAt(21.4225, Device.afternoonLongitude(), "Mecca", "Saudi Arabia");
        ControllerActivity activity = Device.launch();
        View clock = today().getView().findViewById(R.id.rl_middle_clock);
        clock.performClick();
        idle(1);
        // The speech engine is ready and says the message
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        String spoken = shadowOf(engine).getLastSpokenText();
        assertTrue(spoken, spoken.contains(" at ") && spoken.contains(" in "));
        // The clock spins until the speech ends, not only until it starts
        shadowOf(engine).getUtteranceProgressListener().onStart("UniqueID");
        // The clock's animation keeps running after onStart; only onDone, followed by a second of
        // looper time, ends it.
        assertTrue(!clock.getAnimation().hasEnded());
        shadowOf(engine).getUtteranceProgressListener().onDone("UniqueID");
        idle(1);
        assertTrue(clock.getAnimation().hasEnded());
    }

    @Test
    public void randomVerseGoesToItsSura() {
        Device.placeAt(21.4225, Device.afternoonLongitude(), "Mecca", "Saudi Arabia");
        ControllerActivity activity = Device.launch();
        today().getView().findViewById(R.id.randomVerseButton).performClick();
        idle(1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String title = shadowOf(dialog).getTitle().toString();
        assertTrue(title, title.startsWith("Sura No. "));
        // "Sura No. " is 9 characters, so the sura number runs from index 9 to the next space; the
        // message starts with the verse number before the first '.'.
        int sura = Integer.parseInt(title.substring(9, title.indexOf(' ', 9)));
        String message = shadowOf(dialog).getMessage().toString();
        int verse = Integer.parseInt(message.substring(0, message.indexOf('.')));
        // The negative button goes to the verse, so the pager opens at index sura - 1 with the
        // verse stored to scroll to.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Device.idle();
        Fragment screen = Device.screen(activity);
        assertEquals(SuraVersesViewPagerFragment.class, screen.getClass());
        assertEquals(sura - 1, SuraVersesViewPagerFragment.vpPager.getCurrentItem());
        assertEquals(verse, ControllerActivity.getGoToVerse().intValue());
    }

    @Test
    public void aNewFixIsStoredAndRecomputesTheTimes() {
        double longitude = Device.afternoonLongitude();
        LocationManager locationManager = Device.placeAt(21.4225, longitude, "Mecca", "Saudi Arabia");
        Device.launch();
        long noonAtMecca = SalatDailyObject.getNoonPrayer(today().salatDailyObjectArrayList).salatTime;
        // The device moves 30 degrees west: noon comes two hours later on the same clock
        shadowOf(locationManager).simulateLocation(Device.fix(21.4225, longitude - 30));
        idle(1);
        AppPreferences preferences = new AppPreferences(application);
        assertEquals(longitude - 30, preferences.getLongitude(), 0.0001);
        long noonFurtherWest = SalatDailyObject.getNoonPrayer(today().salatDailyObjectArrayList).salatTime;
        // At 15 degrees per hour, 30 degrees west puts noon 120 minutes later; the millisecond gap
        // is divided by 60000 and compared to within a minute.
        assertEquals(2 * 60, (noonFurtherWest - noonAtMecca) / 60000, 1);
    }

    @Test
    public void openedBetweenMidnightAndDawnTheNightSalatStillAheadSoundsNothing() {
        // Places the device where the local clock reads 2, between midnight and dawn, when the
        // night salat is current but must not sound.
        Device.placeAt(21.4225, Device.longitudeWhereTheClockReads(2), "Mecca", "Saudi Arabia");
        Device.launch();
        assertEquals(DailySalatFragment.SalatType.NightPrayer, today().salatType);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void timesOffsetsAndDialAnglesFollowTheirOwnDayZoneAndLocale() throws Exception {
        // A zone west of UTC, half an hour off the hour, with daylight time
        TimeZone zone = TimeZone.getTimeZone("America/St_Johns");
        TimeZone.setDefault(zone);
        long now = System.currentTimeMillis();
        // getCurrentTimezoneOffset must give hours with the half-hour fraction, for example -2.5
        // in daylight time and -3.5 outside it.
        assertEquals(zone.getOffset(now) / 3600000.0, SalatDailyObject.getCurrentTimezoneOffset(), 0.001);
        // The first day on the other side of a daylight time change has noon near its own 12:00
        // or 13:00, 0.8 minutes plus the equation of time (under 17 minutes) after it
        Device.placeAt(47.56, -52.71, "St. John's", "Canada");
        // Stored in preferences as well, since getSalatTimesForDate takes only the day and a
        // context.
        new AppPreferences(application).setLatitude(47.56f);
        new AppPreferences(application).setLongitude(-52.71f);
        int day = 1;
        // Counts days ahead until the daylight-time state differs from today's, which is the first
        // day after the next change.
        while (zone.inDaylightTime(new Date(now + day * 86400000L)) == zone.inDaylightTime(new Date(now))) {
            day++;
        }
        Calendar noon = Calendar.getInstance();
        noon.setTimeInMillis(SalatDailyObject.getNoonPrayer(SalatDailyObject.getSalatTimesForDate(day, application)).salatTime);
        int clockNoon = zone.inDaylightTime(noon.getTime()) ? 13 * 60 : 12 * 60;
        // Compared in minutes of the day to within 18 minutes, for example 13 * 60 = 780 on a
        // daylight-time day.
        assertEquals(clockNoon, noon.get(Calendar.HOUR_OF_DAY) * 60 + noon.get(Calendar.MINUTE), 18);
        // Six o'clock is a quarter turn past the dial's 270, whatever digits the locale writes
        Locale.setDefault(new Locale("ar"));
        // Parsing with Locale.ENGLISH reads "06:00" the same way while the default locale is
        // Arabic, so only getAngle runs under that locale.
        assertEquals(0, SalatDailyObject.getAngle(new SimpleDateFormat("HH:mm", Locale.ENGLISH).parse("06:00")), 0.01);
    }

    @Test
    public void withNoProviderTheLocationIsNotAvailable() {
        Device.afternoonLongitude();
        LocationManager locationManager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        // With both GPS and network providers disabled, the launch can get no fix and shows a
        // toast.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Device.launch();
        assertEquals("Location not available", ShadowToast.getTextOfLatestToast());
    }
}
