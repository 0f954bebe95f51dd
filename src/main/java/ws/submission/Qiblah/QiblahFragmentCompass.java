/*
 * Shows a compass whose dial follows the device orientation sensor and whose pointer turns toward
 * a bearing computed from the stored location to fixed target coordinates. onCreateView builds the
 * view, reads the stored location, builds the declination model and computes the bearing once. A
 * location callback created in onCreate recomputes the bearing later. onResume registers the
 * sensor listener and that callback and onPause removes both, so heading updates arrive only while
 * the fragment is resumed. Each sensor event corrects the raw azimuth for screen rotation and
 * declination, animates dial and pointer, and flags and vibrates when the rounded heading equals
 * the rounded bearing.
 */
package ws.submission.Qiblah;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ws.submission.AppPreferences;
import ws.submission.ControllerActivity;
import ws.submission.R;
import ws.submission.Salat.Daily.GPSTracker;
import ws.submission.Support.BitmapUtility;

public class QiblahFragmentCompass extends Fragment implements SensorEventListener {

    //Keys for the fragment arguments bundle.
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    //Gives the magnetic declination at the stored location
    public GeomagneticField geomagneticField;
    //Shared Prefs class
    private AppPreferences appPreferences;
    private ImageView imageViewCompass, kaabaImageView, image, qiblah_pointer, compassBorderImage, glass, compassBackground;
    private TextView qiblahAngleTextView, currentTrueHeadingTextView;
    /**
     * Start angle of the next pointer animation; it holds the negated end angle of the previous
     * one, so each turn continues from the last pose.
     */
    private float currentDegreeForPointer = 0f;
    /**
     * Intermediate longitude and stretched-latitude differences of the bearing calculation,
     * rewritten on every call.
     */
    double dLon, dPhi;
    /**
     * Stored location (lat1, lon1) and fixed target (lat2, lon2) in degrees, overwritten each time
     * the bearing is computed.
     */
    public double lat1, lon1, lat2, lon2;
    SensorManager mSensorManager;
    /**
     * Last label chosen by getDirectionType; an angle that matches no range leaves the previous
     * label in place, and the field starts as null.
     */
    String directionResult;
    /**
     * Angle of KAABA face from actual NORTH
     */
    double calculatedMakkahAngle;
    //Opens and closes the navigation drawer.
    private Button buttonMainMenu;
    GPSTracker gpsTracker;
    public GPSTracker.LocationChangesUpdates locationChangesUpdates;
    LocationManager locationManager;
    LocationListener listener;
    Location loc;
    //The inflated layout of this fragment.
    private View rootView;
    private String mParam1;
    private String mParam2;
    /**
     * Packs the two strings into the arguments bundle, which onCreate reads back into mParam1 and
     * mParam2.
     */
    public static QiblahFragmentCompass newInstance(String param1, String param2) {
        QiblahFragmentCompass fragment = new QiblahFragmentCompass();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    public QiblahFragmentCompass() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The tracker is built here, but its callback is attached only in onResume and detached in
        // onPause.
        gpsTracker = new GPSTracker(getActivity());
        locationChangesUpdates = new GPSTracker.LocationChangesUpdates() {
            @Override
            public void locationHasChanged() {
                // Location updates can arrive before onCreateView has run; the bearing needs
                // appPreferences and the label view, which exist only after inflation.
                if(rootView != null){
                    updateCompassQiblah();
                }
            }
        };
    }

    private void updateCompassQiblah() {
        double angle = getMakkahAngleFromCurrentLocation();
        // The bearing is rounded for display, but the unrounded value is passed to
        // getDirectionType, so an exact N, E, S or W label needs an exact angle.
        qiblahAngleTextView.setText("Qiblah is at " + String.valueOf(Math.round(angle)) + "°  " + getDirectionType(angle));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_qiblah_compass, container, false);
        compassBackground = (ImageView) rootView.findViewById(R.id.compassBackground);
        image = (ImageView) rootView.findViewById(R.id.imageViewCompass);
        qiblah_pointer = (ImageView) rootView.findViewById(R.id.qiblah_pointer);
        glass = (ImageView) rootView.findViewById(R.id.glass);
        kaabaImageView = (ImageView) rootView.findViewById(R.id.kaabaImageView);
        imageViewCompass = (ImageView) rootView.findViewById(R.id.imageViewCompass);
        compassBorderImage = (ImageView) rootView.findViewById(R.id.compassBorderImage);
        kaabaImageView.setImageBitmap(BitmapUtility.getBitmap("kaaba_background", getResources(), 100, getActivity()));
        qiblah_pointer.setImageBitmap(BitmapUtility.getBitmap("qibla_pointer", getResources(), 100, getActivity()));
        // appPreferences must exist before updateCompassQiblah runs below and before any location
        // callback computes the bearing.
        if(appPreferences==null)
            appPreferences = new AppPreferences(getActivity().getApplicationContext());
        // The declination model is built once per view creation from the stored location and the
        // current time; later location updates recompute only the bearing, not this field.
        geomagneticField = new GeomagneticField(appPreferences.getLatitude(), appPreferences.getLongitude(), appPreferences.getAltitude(), System.currentTimeMillis());
        currentTrueHeadingTextView = (TextView) rootView.findViewById(R.id.tvHeading);
        qiblahAngleTextView = (TextView) rootView.findViewById(R.id.qiblahLabel);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HelveticaNeue-Thin.otf");
        currentTrueHeadingTextView.setTypeface(tf);
        qiblahAngleTextView.setTypeface(tf);
        buttonMainMenu = (Button) rootView.findViewById(R.id.buttonMainMenu);
        buttonMainMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the activity's shared drawer: closes it when the list is visible,
                // otherwise opens it.
                if(ControllerActivity.mDrawerList.isShown())
                    ControllerActivity.mDrawerLayout.closeDrawer(ControllerActivity.mDrawerList);
                else
                    ControllerActivity.mDrawerLayout.openDrawer(ControllerActivity.mDrawerList);
            }
        });
        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // Computing the bearing here sets calculatedMakkahAngle before the first sensor event,
        // since sensors are registered only in onResume, after the view exists.
        updateCompassQiblah();
        float scalingFactorOuter = 0.75f;
        image.setScaleX(scalingFactorOuter);
        image.setScaleY(scalingFactorOuter);
        glass.setScaleX(scalingFactorOuter);
        glass.setScaleY(scalingFactorOuter);
        kaabaImageView.setScaleX(scalingFactorOuter);
        kaabaImageView.setScaleY(scalingFactorOuter);
        compassBackground.setScaleX(scalingFactorOuter);
        compassBackground.setScaleY(scalingFactorOuter);
        float scalingFactorInner = 0.69f;
        // imageViewCompass and image come from the same view id, so this 0.69 scale replaces the
        // 0.75 set on that view above.
        imageViewCompass.setScaleX(scalingFactorInner);
        imageViewCompass.setScaleY(scalingFactorInner);
        qiblah_pointer.setScaleX(scalingFactorInner);
        qiblah_pointer.setScaleY(scalingFactorInner);
        float scalingFactorBorder = 0.84f;
        compassBorderImage.setScaleX(scalingFactorBorder);
        compassBorderImage.setScaleY(scalingFactorBorder);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void sendMessage(View view) {

    }

    public double getMakkahAngleFromCurrentLocation() {

        // Going through floatValue keeps only float precision, about seven significant digits,
        // before widening back to double.
        lat1 = appPreferences.getLatitude().floatValue();
        lon1 = appPreferences.getLongitude().floatValue();
        lat2 = 21.422507;
        lon2 = 39.826147;

        dLon = Math.toRadians(lon2) - Math.toRadians(lon1);
        // dPhi is the difference of Mercator-stretched latitudes, ln(tan(φ/2 + π/4)); with dLon it
        // gives the constant-heading (rhumb-line) bearing through atan2 below.
        dPhi = Math.log(Math.tan(Math.toRadians(lat2) / 2 + Math.PI / 4) / Math.tan(Math.toRadians(lat1) / 2 + Math.PI / 4));

        // Takes the shorter way around the antimeridian. From longitude -170 to 39.83, dLon is
        // 209.83°, above 180°, so it becomes -(360 - 209.83) = -150.17°, heading west.
        if (Math.abs(dLon) > Math.PI) {
            if (dLon > 0)
                dLon = (2 * Math.PI - dLon) * -1;
            else
                dLon = (2 * Math.PI + dLon);
        }
        // The remainder keeps the bearing between 0 and 360, as the heading it is compared with.
        // For example, atan2 of -100° gives 260.
        calculatedMakkahAngle = ((Math.toDegrees(Math.atan2(dLon, dPhi)) + 360) % 360);

        return calculatedMakkahAngle;
    }

    public String getDirectionType(double calculatedMakkahAngle) {
        // Exact comparisons: only the integer headings from rotateCompassToDegree reliably hit
        // these four cases; other angles fall into the ranges below.
        if (calculatedMakkahAngle == 0.0) {
            directionResult = "N";
        } else if (calculatedMakkahAngle == 90.0) {
            directionResult = "E";
        }
        else if (calculatedMakkahAngle == 180.0) {
            directionResult = "S";
        }
        else if (calculatedMakkahAngle == 270.0) {
            directionResult = "W";
        }
        else if (calculatedMakkahAngle > 0 && calculatedMakkahAngle < 90) {
            directionResult = "NE";
        }
        else if (calculatedMakkahAngle > 90 && calculatedMakkahAngle < 180) {
            directionResult = "SE";
        }
        else if (calculatedMakkahAngle > 180 && calculatedMakkahAngle < 270) {
            directionResult = "SW";
        }
        else if (calculatedMakkahAngle > 90 && calculatedMakkahAngle < 360) {
            directionResult = "NW";
        }
        return directionResult;
    }
    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
    @Override
    public void onSensorChanged(SensorEvent event) {
        rotateCompass(event);
    }

    private void rotateCompass(SensorEvent event) {
        // For the orientation sensor values[0] is the azimuth in degrees; it is rounded to a whole
        // degree before use.
        float degree = Math.round(event.values[0]);
        rotateCompassToDegree(degree);
    }

    private float currentDegree = 0f;

    /**
     * This changes the compass degree to the one passed in this method.
     *
     * @param degree The degree to which the compass has to be changed
     */
    private void rotateCompassToDegree(float degree) {
        // Declination in degrees, truncated toward zero to an int, added to convert magnetic to
        // true heading.
        int geomagneticDeclination = (int) geomagneticField.getDeclination();
        int rotation=getActivity().getWindowManager().getDefaultDisplay().getRotation();
        int deviceRotationAngle=0;
        switch (rotation) {
            case Surface.ROTATION_0: deviceRotationAngle=0;
                break;
            case Surface.ROTATION_90: deviceRotationAngle=90;
                break;
            case Surface.ROTATION_180: deviceRotationAngle=180;
                break;
            case Surface.ROTATION_270: deviceRotationAngle=270;
                break;
        }
        // The extra 90 is added for every rotation. For example, with azimuth 100, ROTATION_0 and
        // declination 3, trueHeading is 100 - 90 + 3 = 13.
        deviceRotationAngle+=90;
        int trueHeading = (int) (degree - deviceRotationAngle + geomagneticDeclination);
        // Only one 360 correction is applied, so this keeps the result in 0–359 only when it lies
        // between -360 and 719 beforehand.
        if(trueHeading >= 360) {
            trueHeading -= 360;
        }
        else if(trueHeading < 0) {
            trueHeading += 360;
        }
        currentTrueHeadingTextView.setText("Heading is  " + Integer.toString(trueHeading) + "°" + getDirectionType(trueHeading));
        // The dial turns by the raw azimuth around its centre, without the rotation or declination
        // correction used for the label and pointer; fillAfter holds the final pose.
        RotateAnimation ra = new RotateAnimation(currentDegree, -degree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(210);
        ra.setFillAfter(true);
        image.startAnimation(ra);
        // The next turn starts where this one ends.
        currentDegree = -degree;
        //Adding 360 keeps the difference between trueHeading and the Makkah angle from going negative.
        float degreeForPointer = Math.round(trueHeading + 360 - calculatedMakkahAngle);
        // With trueHeading 13 and a bearing of 60.4, degreeForPointer is round(312.6) = 313 and
        // the pointer ends at -313°, the same pose as 47° clockwise, the bearing relative to the
        // heading.
        RotateAnimation rotationForPointer = new RotateAnimation(currentDegreeForPointer, -degreeForPointer, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotationForPointer.setDuration(210);
        rotationForPointer.setFillAfter(true);
        qiblah_pointer.startAnimation(rotationForPointer);
        currentDegreeForPointer = -degreeForPointer;
        Integer kaabah = (int) Math.round(calculatedMakkahAngle);
        Integer you = Math.round(trueHeading);
        String mTrueHeading = String.valueOf(kaabah);
        String mCurrentBearing = String.valueOf(you);
        // Integer.equals compares values, so this matches only when the heading and the rounded
        // bearing agree to the whole degree.
        if (kaabah.equals(you)) {
            currentTrueHeadingTextView.setText("You are now facing the Qiblah");
            currentTrueHeadingTextView.setTextColor(Color.YELLOW);
            qiblahAngleTextView.setTextColor(Color.YELLOW);
            // This runs on every sensor event while the degrees match, at the game-rate delay
            // registered in onResume.
            vibrateDevice();
        } else {
            currentTrueHeadingTextView.setTextColor(Color.WHITE);
            qiblahAngleTextView.setTextColor(Color.WHITE);
        }
    }
    private void vibrateDevice() {
        Vibrator v = (Vibrator) getActivity().getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
// Vibrate for 500 milliseconds
        v.vibrate(500);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Stops sensor events while paused, so rotateCompassToDegree never runs without a resumed
        // view.
        mSensorManager.unregisterListener(this);
        // Detaching the callback stops location updates from recomputing the bearing while the
        // fragment is paused.
        gpsTracker.locationChangesUpdatesCallBack = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // SENSOR_DELAY_GAME delivers frequent updates; each animation lasts 210 ms, so a new turn
        // may start before the last one ends.
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
        gpsTracker.registerCallBack(locationChangesUpdates);
    }
}
