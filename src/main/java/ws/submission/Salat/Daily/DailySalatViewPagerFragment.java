/*
 * Hosts eight daily salat pages in a ViewPager with a row of dot indicators. When its view is
 * created it also reads the device location and starts the adhan service. onCreateView builds the
 * pager, creates one ImageView dot per page and highlights the dot of the selected page, then
 * calls getGPS. getGPS saves the coordinates to shared preferences and reverse-geocodes them into
 * static city, state and country fields, retrying up to twice through a Handler after three
 * seconds. Many fields are static, so the view, pager, adapter and location strings are shared
 * across instances and readable from other classes.
 */
package ws.submission.Salat.Daily;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

import ws.submission.Adhan.AdhanService;
import ws.submission.R;
import ws.submission.SubmissionApplication;

public class DailySalatViewPagerFragment extends Fragment {

    /**
     * This is static so that makeShapes, setUpPageIndicator and getGPS can all reach the inflated
     * layout; it is replaced on each onCreateView.
     */
    private static View view;
    public static ViewPager pager;
    public static MyPagerAdapter adapter;

    private float mIndicatorSize;
    private static Drawable activeDrawable;
    private static Drawable inactiveDrawable;
    private static float SCALE;
    private static LinearLayout mDotsLayout;

    public static TextToSpeech tts = null;

    Handler handler = new Handler();
    /**
     * Counts the retries made so far. gps_runnable increments it, and getGPS schedules another
     * retry only while it is below 2, so at most two retries follow the first attempt.
     */
    int count = 0;

    // GPSTracker class
    public GPSTracker gps;
    double latitude;
    double longitude;
    double altitude;

    public static String city;
    public static String state;
    public static String country;
    public static String country_code;
    public static List<Address> addresses;

    public static int ClockHeight;
    public static int ClockWidth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        if (container == null) {
            // Without a container the fragment has no place in a layout, so no view is built.
            return null;
        }

        view = (RelativeLayout) inflater.inflate(R.layout.home_viewpager, container, false);

        pager = (ViewPager) view.findViewById(R.id.viewpager_home);
        mDotsLayout = (LinearLayout) view.findViewById(R.id.page_indicator);
        adapter = new MyPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);

        // Converts 4dp to pixels for the current screen density, for example 8 px at density 2.0.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        // The eight dots match the eight pages returned by MyPagerAdapter.getCount, so both must
        // change together. Page 0 starts highlighted.
        setUpPageIndicator(8);
        setActiveDrawables(0);

        pager.setOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int pos) {
                        setActiveDrawables(pos);
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }
                });

        // The location lookup, including the geocoder request, runs on the calling thread before
        // the view is returned.
        getGPS();

        // AdhanService is started from the fragment's context every time the view is created.
        Intent alarm = new Intent(view.getContext(), AdhanService.class);
        alarm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        view.getContext().startService(alarm);

        return view;
    }

    private void makeShapes() {
        // The dot size is 10dp in pixels. At density 3.0 it is 30 px, with left and right margins
        // of 20 px and top and bottom margins of 30 px.
        SCALE = getResources().getDisplayMetrics().density;

        mIndicatorSize = 10 * SCALE;
        activeDrawable = this.getResources().getDrawable(R.drawable.whitecircle);
        inactiveDrawable = this.getResources().getDrawable(R.drawable.browncircle);

        // Removing any existing dots keeps setUpPageIndicator from appending a second set when the
        // view is rebuilt.
        if (mDotsLayout != null) {
            if (mDotsLayout.getChildCount() > 0) {
                mDotsLayout.removeAllViews();
            }
        }
    }

    private void setUpPageIndicator(int size) {
        makeShapes();

        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(view.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) mIndicatorSize, (int) mIndicatorSize);
            params.setMargins((int) (mIndicatorSize / 1.5), (int) mIndicatorSize,
                    (int) (mIndicatorSize / 1.5), (int) mIndicatorSize);

            imageView.setLayoutParams(params);
            imageView.setImageDrawable(inactiveDrawable);

            if (i == 0) {
                imageView.setImageDrawable(activeDrawable);
            }
            mDotsLayout.addView(imageView);
        }
    }

    private void setActiveDrawables(int position) {

        // Every dot is reset rather than only the old and new ones, so any earlier highlight is
        // cleared whichever page was active before.
        for (int i = 0; i < mDotsLayout.getChildCount(); i++) {
            final ImageView imgView = (ImageView) mDotsLayout.getChildAt(i);
            if (i == position) {
                imgView.setImageDrawable(activeDrawable);
            }
            else {
                imgView.setImageDrawable(inactiveDrawable);
            }
        }
    }

    /**
     * MyPagerAdapter class
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // Returns total number of pages.
        @Override
        public int getCount() {
            // The page count is fixed at eight, and each DailySalatFragment receives its page
            // index through newInstance.
            return 8;
        }

        // Returns the fragment to display for that page.
        @Override
        public Fragment getItem(int position) {
            return DailySalatFragment.newInstance(position);
        }
    }

    /**
     * Gets the GPS coordinates, stores them and looks up the address for them
     */
    void getGPS() {
        gps = new GPSTracker(view.getContext());

        // check if GPS enabled
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
            altitude = gps.getAltitude();

            Log.d("lat = " + latitude + "  lng = " + longitude, "altitude = " + altitude);

            // The stored coordinates are replaced only when latitude or longitude is nonzero, so a
            // 0,0 reading leaves the earlier values in place.
            if (latitude != 0 || longitude != 0) {
                SharedPreferences.Editor editor = SubmissionApplication.myPrefs.edit();
                editor.putFloat("LAT", (float) latitude);
                editor.putFloat("LNG", (float) longitude);
                editor.putFloat("ALT", (float) altitude);
                editor.commit();
            }

            try {
                Geocoder geocoder = new Geocoder(view.getContext(), Locale.getDefault());
                // At most one address is requested. On IOException, addresses keeps its previous
                // value (null on the first run) and a retry is scheduled.
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
            }
            catch (IOException e) {
                e.printStackTrace();
                if (count < 2) {
                    handler.postDelayed(gps_runnable, 3000L); // three seconds delay
                }
            }

            try {
                // If addresses is still null, the resulting exception lands in the catch below,
                // which blanks the location strings without scheduling another retry.
                if (addresses.size() < 1) {
                    city = "";
                    state = "";
                    country = "";
                    country_code = "";
                    if (count < 2) {
                        handler.postDelayed(gps_runnable, 3000L); // three seconds delay
                    }
                }
                else {
                    city = addresses.get(0).getLocality();// City name
                    state = addresses.get(0).getAdminArea(); // State name
                    country = addresses.get(0).getCountryName(); // Country name
                    country_code = addresses.get(0).getCountryCode(); // Country code
                }
            }
            catch (Exception e) {
                city = "";
                state = "";
                country = "";
                country_code = "";
            }
        }
        else {
            Toast.makeText(view.getContext(), "Location not available", Toast.LENGTH_LONG).show();
        }
    }

    Runnable gps_runnable = new Runnable() {
        @Override
        public void run() {
            // The retry is counted before getGPS runs again, so the count < 2 checks see the
            // updated number.
            count++;
            getGPS();
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Detaching and reattaching the adapter makes the pager rebuild its pages for the new
        // configuration, and the dots are reset to the first page.
        pager.setAdapter(null);
        pager.setAdapter(adapter);
        setActiveDrawables(0);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A pending GPS retry is dropped with the fragment.
        handler.removeCallbacks(gps_runnable);
        try {
            // Uses reflection to null the framework Fragment's private child fragment manager
            // field after detach. A missing or inaccessible field is rethrown as an unchecked
            // exception.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        }
        catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
        catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
