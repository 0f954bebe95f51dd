package ws.submission.Salat.Daily;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import ws.submission.AppPreferences;

/**
 * Takes the device location from the GPS and network providers: the last known fix at once,
 * then each new fix as it comes. Every fix is stored through AppPreferences, and the registered
 * callback is told, so that the screens computing from the stored location can refresh.
 */
public class GPSTracker implements LocationListener {

    /**
     * Told after a new fix has been stored.
     */
    public interface LocationChangesUpdates {
        void locationHasChanged();
    }

    public LocationChangesUpdates locationChangesUpdatesCallBack;

    // The minimum time and distance between updates
    private static final long MIN_TIME_BW_UPDATES = 60 * 1000;
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

    private final AppPreferences appPreferences;
    private boolean canGetLocation = false;
    private Location location;

    public GPSTracker(Context context) {
        appPreferences = new AppPreferences(context);
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
            if (locationManager.isProviderEnabled(provider)) {
                canGetLocation = true;
                locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES,
                        MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                if (location == null) {
                    location = locationManager.getLastKnownLocation(provider);
                }
            }
        }
        if (location != null) {
            storeLocation();
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    /** 0 until a fix has come. */
    public double getLatitude() {
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }

    public double getAltitude() {
        return location == null ? 0 : location.getAltitude();
    }

    public void registerCallBack(LocationChangesUpdates callBack) {
        locationChangesUpdatesCallBack = callBack;
    }

    private void storeLocation() {
        appPreferences.setLatitude((float) location.getLatitude());
        appPreferences.setLongitude((float) location.getLongitude());
        appPreferences.setAltitude((float) location.getAltitude());
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        location = newLocation;
        storeLocation();
        if (locationChangesUpdatesCallBack != null) {
            locationChangesUpdatesCallBack.locationHasChanged();
        }
    }
}
