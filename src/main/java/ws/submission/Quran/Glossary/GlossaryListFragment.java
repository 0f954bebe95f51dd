/*
 * Shows the glossary as a fast-scrolling list, either in full or filtered by a search string.
 * newInstance stores the string in the arguments and onCreate reads it back. onCreateView then
 * uses its presence to choose the layout, the query and the GlossaryAdapter constructor, so
 * matches are highlighted. A menu button toggles the navigation drawer held in static fields of
 * ControllerActivity.
 */
package ws.submission.Quran.Glossary;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import ws.submission.ControllerActivity;
import ws.submission.Quran.DatabaseObjects.Glossary;
import ws.submission.R;

public class GlossaryListFragment extends Fragment {
    private String mParam1;
    private String mParam2;
    ArrayList<Glossary> glossaryArrayList;
    private ListView listView;
    private Button buttonMainMenu;
    String searchString;
    private TextView title;

    /**
     * A null string gives the unfiltered list, the same as creating the fragment with the
     * no-argument constructor.
     */
    public static GlossaryListFragment newInstance(String string) {
        GlossaryListFragment fragment = new GlossaryListFragment();
        Bundle args = new Bundle();
        args.putString("searchString", string);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public GlossaryListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            // searchString has to be set here, before onCreateView reads it to pick the mode.
            searchString = b.getString("searchString", null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = null;
        GlossaryAdapter adapter = null;
        if (searchString != null) {
            rootView = inflater.inflate(
                    R.layout.fragment_glossary_search_list, container, false);
            //do search
            glossaryArrayList = Glossary.getGlossaryWithSearchString(
                    getActivity(), searchString);
            title = (TextView) rootView.findViewById(R.id.indexOfOccurances);
            // The header counts the matches; with 3 results for ra it reads: 3 glossary entrie(s)
            // found containing "ra".
            title.setText(glossaryArrayList.size()
                    + " glossary entrie(s) found containing \"" + searchString
                    + "\"");
            // The four-argument constructor also stores the search string, which makes each row
            // highlight its first match.
            adapter = new GlossaryAdapter(getActivity()
                    .getApplicationContext(), R.layout.view_glossary_list,
                    glossaryArrayList, searchString);
        } else {
            rootView = inflater.inflate(R.layout.fragment_glossary_list,
                    container, false);
            glossaryArrayList = Glossary.getAllGlossary(getActivity());
            adapter = new GlossaryAdapter(getActivity()
                    .getApplicationContext(), R.layout.view_glossary_list,
                    glossaryArrayList);
        }

        buttonMainMenu = (Button) rootView.findViewById(R.id.buttonMainMenu);
        buttonMainMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer closes if its list is on screen and opens otherwise.
                if (ControllerActivity.mDrawerList.isShown()) {
                    ControllerActivity.mDrawerLayout
                            .closeDrawer(ControllerActivity.mDrawerList);
                } else {
                    ControllerActivity.mDrawerLayout
                            .openDrawer(ControllerActivity.mDrawerList);
                }
            }
        });

        listView = (ListView) rootView.findViewById(R.id.listView);
        // Fast scroll draws its letter labels from the adapter's SectionIndexer sections.
        listView.setFastScrollEnabled(true);
        listView.setAdapter(adapter);

        return rootView;
    }
}
