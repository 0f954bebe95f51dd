/*
 * Shows a month of prayer times in a list and names the stored location in the title. onCreateView
 * builds the rows from SalatMonthlyObject.getMonthlyPrayerTimes and sets up the adapter. It wires
 * a button that opens or closes the drawer held in ControllerActivity's static fields, then starts
 * a thread that geocodes the saved coordinates. newInstance puts searchString in the arguments,
 * and onCreate reads it back.
 */
package ws.submission.Salat.Monthly;

import android.app.Fragment;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ws.submission.ControllerActivity;
import ws.submission.R;
import ws.submission.SubmissionApplication;

public class MonthlySalatTimesListFragment extends Fragment
{
    private String mParam1;
    private String mParam2;
    private ListView listView;
    private TextView title ;
    String searchString;
    ArrayList<SalatMonthlyObject> monthSalatTimesArrayList;
    private Button buttonMainMenu;
    double latitude, longitude;

    /**
     * Passing the value through the arguments bundle lets Android restore it when it re-creates
     * the fragment.
     */
    public static MonthlySalatTimesListFragment newInstance(String searchString)
    {
        MonthlySalatTimesListFragment fragment = new MonthlySalatTimesListFragment();
        Bundle args = new Bundle();
        args.putString("searchString", searchString);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getArguments();
        if (b != null)
        {
            // A missing key leaves searchString null.
            searchString = b.getString("searchString", null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_monthly_salats_list, container, false);

        try {
            // On ParseException the trace is printed and the list field is not replaced.
            monthSalatTimesArrayList = SalatMonthlyObject.getMonthlyPrayerTimes();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        MonthlySalatTimesAdapter adapter = new MonthlySalatTimesAdapter(getActivity().getApplicationContext(), R.layout.view_salat_monthly_list, monthSalatTimesArrayList);

        buttonMainMenu = (Button) rootView.findViewById(R.id.buttonMainMenu);

        buttonMainMenu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // isShown picks the direction: a visible drawer is closed, and a hidden one is
                // opened.
                if(ControllerActivity.mDrawerList.isShown())
                    ControllerActivity.mDrawerLayout.closeDrawer(ControllerActivity.mDrawerList);
                else
                    ControllerActivity.mDrawerLayout.openDrawer(ControllerActivity.mDrawerList);
            }
        });

        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setFastScrollEnabled(true);
        listView.setAdapter(adapter);

        // title must be found before the thread starts, because getLocationName uses it for its
        // context and to post the new text.
        title = (TextView) rootView.findViewById(R.id.titleTextView);
        // The Geocoder lookup can wait on the network, so it runs off the UI thread. An
        // IOException leaves the layout's own title unchanged.
        new Thread(new Runnable() {
            public void run() {
                try {
                    getLocationName();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        
        return rootView;
    }
    public void getLocationName() throws IOException
    {
		// Missing preferences default to 0, so the lookup then runs for latitude 0 and longitude
		// 0.
		double latitude = SubmissionApplication.myPrefs.getFloat("LAT", 0);
		double longitude = SubmissionApplication.myPrefs.getFloat("LNG", 0);
    	
    	// Only one result is requested from the lookup, and only the first is read.
    	Geocoder geocoder = new Geocoder(title.getContext(), Locale.getDefault());
        
        //Get address 
        List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
        
        if(addresses != null && addresses.size() > 0)
        {
        	// Without a locality the area, or else the country, names the place. The title is set
        	// on the UI thread.
        	String cityName = addresses.get(0).getLocality();
        	if (cityName == null) cityName = addresses.get(0).getAdminArea();
        	if (cityName == null) cityName = addresses.get(0).getCountryName();
        	final String placeName = cityName;
        	title.post(new Runnable() {
        		public void run() {
        			title.setText("Monthly Salat Times for " + placeName);
        		}
        	});
        }
    }
}
