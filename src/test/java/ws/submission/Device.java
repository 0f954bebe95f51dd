package ws.submission;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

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

    public static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** SalatDailyObject keeps the preferences of the first application it saw in a static. */
    static void forgetStoredPreferences() {
        try {
            Field field = SalatDailyObject.class.getDeclaredField("appPreferences");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return addresses;
    }
}
