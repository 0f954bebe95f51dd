/*
 * Shows the index as a fast-scroll list, either every word or only those matching a search string
 * passed through newInstance. onCreate reads that argument, and onCreateView uses it to pick the
 * layout, the query and the IndexAdapter constructor. The menu button toggles the navigation
 * drawer held statically on ControllerActivity. Tapping a row that opens verses replaces the frame
 * container with IndexVersesViewPagerFragment, passing the word's bundle, and puts this fragment
 * on the back stack.
 */
package ws.submission.Quran.Index;

import android.app.Fragment;
import android.app.FragmentTransaction;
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
import ws.submission.Quran.DatabaseObjects.IndexWord;
import ws.submission.R;

public class IndexListFragment extends Fragment {

    /**
     * The same key is written by newInstance and read in onCreate, so the two must stay in step.
     */
    private static final String searchStringKey = "searchString";
    ArrayList<IndexWord> indexArrayList;
    ArrayList<IndexWord> indexArrayListForVerses;
    private Button buttonMainMenu;
    private ListView listView;
    private TextView title;
    String searchString;

    public IndexListFragment() {
    }

    /**
     * A null searchString stores a null argument, which onCreate reads back as null and which
     * selects the unfiltered list.
     */
    public static IndexListFragment newInstance(String searchString) {
        IndexListFragment fragment = new IndexListFragment();
        //Supply text input as an argument.
        Bundle args = new Bundle();
        args.putString(searchStringKey, searchString);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getArguments();
        if (b != null) {
            // If the key is absent, searchString stays null and onCreateView shows the full index.
            searchString = b.getString(searchStringKey, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView;
        IndexAdapter adapter;

        if (searchString != null) {
            rootView = inflater.inflate(R.layout.fragment_index_search_list,
                    container, false);
            indexArrayList = IndexWord.getAllIndexWordsWithSearchString(getActivity(), searchString);
            title = (TextView) rootView.findViewById(R.id.indexOfOccurances);
            // The count is the number of matching entries, e.g. three matches for "fast" show: 3
            // Index entrie(s) found containing "fast".
            title.setText(indexArrayList.size() + " Index entrie(s) found containing \"" + searchString + "\"");

            adapter = new IndexAdapter(getActivity().getApplicationContext(),
                    R.layout.view_index_list, indexArrayList, searchString);
        } else {
            rootView = inflater.inflate(R.layout.fragment_index_list,
                    container, false);
            indexArrayList = IndexWord.getAllIndexWords(getActivity());
            adapter = new IndexAdapter(getActivity().getApplicationContext(),
                    R.layout.view_index_list, indexArrayList);
        }

        buttonMainMenu = (Button) rootView.findViewById(R.id.buttonMainMenu);
        buttonMainMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DrawerLayout logic...
                if (ControllerActivity.mDrawerList.isShown()) {
                    ControllerActivity.mDrawerLayout.closeDrawer(ControllerActivity.mDrawerList);
                } else {
                    ControllerActivity.mDrawerLayout.openDrawer(ControllerActivity.mDrawerList);
                }
            }
        });

        listView = (ListView) rootView.findViewById(R.id.listViewForIndexList);
        // Fast scroll takes its letters and jump positions from IndexAdapter's SectionIndexer
        // methods.
        listView.setFastScrollEnabled(true);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IndexWord indexWord = indexArrayList.get(position);
                // This is the inverse of the adapter's black-text rule: top-level words with
                // subwords act as headings and do nothing when tapped, and every other row opens
                // its verses.
                if ((indexWord.has_words != 1) || indexWord.is_subword != 0) {
                    Fragment newFragment = new IndexVersesViewPagerFragment();
                    Bundle b = indexWord.toBundle();
                    newFragment.setArguments(b);
                    FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                            R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                    transaction.replace(R.id.frame_container, newFragment, "versesFragment");
                    // The back-stack entry is named after this class, so Back returns to this
                    // list.
                    transaction.addToBackStack(getLastFragment());
                    transaction.commit();
                }
            }
        });
        return rootView;
    }

    /**
     * Returns the simple class name, used as the back-stack entry name for the transaction above.
     */
    public String getLastFragment() {
        return getClass().getSimpleName();
    }
}
