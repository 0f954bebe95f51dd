/*
 * Shows the appendices that match a search string. newInstance stores the string under the
 * "searchString" argument and onCreate reads it back. onCreateView then queries the matches with
 * Appendix.getAllAppendexForSearchString and shows their count in a heading and the matches in a
 * list. Taps reuse AppendicesListFragment.openAppendix, so an appendix opened here behaves like
 * one opened from the full list.
 */
package ws.submission.Quran.Search;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import ws.submission.ControllerActivity;
import ws.submission.Quran.Appendix.AppendicesAdapter;
import ws.submission.Quran.Appendix.AppendicesListFragment;
import ws.submission.Quran.DatabaseObjects.Appendix;
import ws.submission.R;

/**
 * The appendices whose title or text holds the search string; a tap opens that appendix.
 */
public class SearchAppendicesFragment extends Fragment {
    ArrayList<Appendix> appendixArrayList;
    String searchString;
    private ListView listView;
    private Button buttonMainMenu;
    private TextView title;

    public static SearchAppendicesFragment newInstance(String searchString) {
        SearchAppendicesFragment fragment = new SearchAppendicesFragment();
        Bundle args = new Bundle();
        args.putString("searchString", searchString);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance always sets this key, so the null default is returned only for a fragment
        // built without it.
        searchString = getArguments().getString("searchString", null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_appendices_list, container, false);
        buttonMainMenu = (Button) rootView.findViewById(R.id.buttonMainMenu);
        buttonMainMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the drawer: a visible drawer list is closed and a hidden one is opened.
                if (ControllerActivity.mDrawerList.isShown()) {
                    ControllerActivity.mDrawerLayout.closeDrawer(ControllerActivity.mDrawerList);
                } else {
                    ControllerActivity.mDrawerLayout.openDrawer(ControllerActivity.mDrawerList);
                }
            }
        });
        // Runs each time the view is created, so returning from an opened appendix runs the query
        // again.
        appendixArrayList = Appendix.getAllAppendexForSearchString(searchString, getActivity());
        title = (TextView) rootView.findViewById(R.id.indexOfOccurances);
        // For 3 matches of light, the heading reads: 3 appendix entrie(s) found containing
        // "light".
        title.setText(appendixArrayList.size() + " appendix entrie(s) found containing \"" + searchString + "\"");
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setAdapter(new AppendicesAdapter(getActivity().getApplicationContext(),
                R.layout.view_appendices_list, appendixArrayList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passing this fragment names the back stack entry SearchAppendicesFragment, so
                // Back from the appendix returns to these results.
                AppendicesListFragment.openAppendix(SearchAppendicesFragment.this, appendixArrayList.get(position));
            }
        });
        return rootView;
    }
}
