/*
 * Builds the events screen. It loads every event through Events.getAllEvents and shows them in one
 * list with EventsAdapter, under a Menu button that opens or closes the navigation drawer. The
 * drawer is reached through ControllerActivity's static fields, so the screen works only once that
 * activity has created its views.
 */
package ws.submission.EventsCalendar;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import java.text.ParseException;
import java.util.ArrayList;

import ws.submission.ControllerActivity;
import ws.submission.R;

/**
 * Lists the events of each year in LUNAR_DATA: Ramadan, its last ten nights, the night of
 * destiny, its end, and Hajj, on the dates corrected for the stored location.
 */
public class EventsListFragment extends Fragment {
    /**
     * Loaded again each time the view is created, and handed to the adapter as its data.
     */
    ArrayList<Events> eventsArrayList;
    private ListView listView;
    private Button buttonMainMenu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_events_list, container, false);
        buttonMainMenu = (Button) rootView.findViewById(R.id.buttonMainMenu);
        buttonMainMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown is true while the drawer list is visible, so the button toggles: an open
                // drawer is closed and a closed one is opened.
                if (ControllerActivity.mDrawerList.isShown()) {
                    ControllerActivity.mDrawerLayout.closeDrawer(ControllerActivity.mDrawerList);
                } else {
                    ControllerActivity.mDrawerLayout.openDrawer(ControllerActivity.mDrawerList);
                }
            }
        });
        // A ParseException from reading the event dates is only printed, so the screen still
        // inflates and returns its view.
        try {
            eventsArrayList = Events.getAllEvents(getActivity());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setAdapter(new EventsAdapter(getActivity().getApplicationContext(),
                R.layout.view_events_list, eventsArrayList));
        return rootView;
    }
}
