package ws.submission;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import hotchemi.android.rate.AppRate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import ws.submission.Salat.Daily.PrayTime;
import ws.submission.Salat.Daily.SalatDailyObject;

/**
 * What a device gives the app in the tests: a GPS fix and the Geocoder's address for it. As a
 * shadow of Geocoder (@Config(shadows = Device.class)) it answers every Geocoder the app makes.
 */
@Implements(Geocoder.class)
public class Device {
    private static List<Address> addresses = new ArrayList<Address>();

    /** Turns GPS on with a last known fix at latitude, longitude, found by the Geocoder in city. */
    public static LocationManager placeAt(double latitude, double longitude, String city, String country) {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(latitude, longitude));
        Address address = new Address(Locale.ENGLISH);
        address.setLocality(city);
        address.setCountryName(country);
        address.setCountryCode("XX");
        addresses = new ArrayList<Address>();
        addresses.add(address);
        forgetStoredPreferences();
        return locationManager;
    }

    /**
     * Sets the device's zone so that its clock now reads about 14:00, between noon and afternoon
     * salat, and returns the longitude of that zone's meridian, where the sun is due south at noon.
     */
    public static double afternoonLongitude() {
        return longitudeWhereTheClockReads(14);
    }

    /**
     * Sets the device's zone so that its clock now reads about hour:00, and returns the longitude
     * of that zone's meridian.
     */
    public static double longitudeWhereTheClockReads(int hour) {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        int offset = ((hour - utcHour) % 24 + 24 + 11) % 24 - 11;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.ENGLISH, "GMT%+d", offset)));
        return offset * 15.0;
    }

    /**
     * Places the device at Mecca's latitude, west or east of longitude, where today's salat
     * (PrayTime's index) fell in the minute minutesAgo minutes before now.
     */
    public static void placeWhereSalatWas(int salat, int minutesAgo, double longitude) {
        for (int pass = 0; pass < 4; pass++) {
            Calendar now = Calendar.getInstance();
            PrayTime prayTime = new PrayTime();
            prayTime.setTimeFormat(prayTime.Time24);
            prayTime.setCalcMethod(prayTime.Karachi);
            prayTime.setAsrJuristic(prayTime.Shafii);
            double zone = now.getTimeZone().getOffset(now.getTimeInMillis()) / 3600000.0;
            String[] time = prayTime.getPrayerTimes(now, 21.4225, longitude, zone).get(salat).split(":");
            int late = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) - minutesAgo
                    - Integer.parseInt(time[0]) * 60 - Integer.parseInt(time[1]);
            // A salat comes four minutes later for each degree west
            longitude -= late / 4.0;
        }
        placeAt(21.4225, longitude, "Mecca", "Saudi Arabia");
    }

    public static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** SalatDailyObject and the rate prompt keep what they first saw in statics. */
    static void forgetStoredPreferences() {
        try {
            Field preferences = SalatDailyObject.class.getDeclaredField("appPreferences");
            preferences.setAccessible(true);
            preferences.set(null, null);
            Field rate = AppRate.class.getDeclaredField("singleton");
            rate.setAccessible(true);
            rate.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static ControllerActivity launch() {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("ws.submission", ControllerActivity.class.getName())).get();
    }

    /** Starts the app with launch, as the launcher or a pending intent does. */
    public static ActivityController<ControllerActivity> launch(Intent launch) {
        // Frames come with the clock, as on a device, so the clock's day-long hand animations
        // are not played through at once
        ShadowChoreographer.setPaused(true);
        forgetStoredPreferences();
        // Every sound and stream the app gives the media player plays for three seconds
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ActivityController<ControllerActivity> app = Robolectric.buildActivity(ControllerActivity.class, launch).setup();
        idle();
        return app;
    }

    /** Lets a second pass, frame by frame. */
    public static void idle() {
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        }
    }

    public static Fragment screen(ControllerActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** Opens the drawer entry at position, as a tap on it does. */
    public static void openDrawerEntry(int position) {
        shadowOf(ControllerActivity.mDrawerList).performItemClick(position);
        idle();
    }

    /** Lets the drawer slide to its end: the frames that a device draws run its scroll. */
    public static void settleDrawer() {
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            ControllerActivity.mDrawerLayout.computeScroll();
        }
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        // Without addresses the lookup fails, as with no network
        if (addresses == null) {
            throw new IOException("No network");
        }
        return addresses;
    }
}
