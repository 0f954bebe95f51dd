/*
 * Lists every verse that matches a search term and lets the user select, share, re-search or jump
 * to a verse in its sura. onCreate reads the term and turns on the options menu. onCreateView
 * loads the matches, binds them to a multi-choice list and wires up the click handlers. Selection
 * lives in the ListView's checked-item state, which selectAll, deSelectAll and shareAction read
 * and write, and each row's selected look is a background colour animation. Navigation replaces
 * frame_container in the activity's fragment manager and records this class's simple name as the
 * back stack entry.
 */
package ws.submission.Quran.Search;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import ws.submission.AppPreferences;
import ws.submission.ControllerActivity;
import ws.submission.Quran.DatabaseObjects.Sura;
import ws.submission.Quran.DatabaseObjects.Verse;
import ws.submission.Quran.Verses.SuraVersesAdapter;
import ws.submission.Quran.Verses.SuraVersesViewPagerFragment;
import ws.submission.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SearchVersesFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SearchVersesFragment extends Fragment {
	private Button buttonMainMenu;
    SuraVersesAdapter adapter = null;
	private ListView listView;
    private TextView noOfVerses;
    String searchString;
    /**
     * Filled in onCreateView; list positions index straight into it, both for long-click and for
     * sharing.
     */
    ArrayList<Verse> versesArrayList;
	private Menu menu;
    private AppPreferences appPreferences;
	public static SearchVersesFragment newInstance(String searchString) {
        SearchVersesFragment fragment = new SearchVersesFragment();
        Bundle args = new Bundle();
        args.putString("searchString", searchString);
        fragment.setArguments(args);
        return fragment;
    }

    public SearchVersesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        if (args != null) {
            searchString = args.getString("searchString", null);
        }
        // Without this, onOptionsItemSelected would not receive the share and search menu items.
        setHasOptionsMenu(true);
    }

    @Override
	public void onResume() {
		super.onResume();
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch(item.getItemId()) {
            case R.id.action_share:
                // Several pages in the search pager can get the same menu event; returning false
                // when this page is hidden lets the event go on to the other fragments instead of
                // being consumed here.
                if (isVisible()) {
                    shareAction();
                } else {
                    result = false;
                }
                break;
            case R.id.action_search:
                if(isVisible()) {
                    performSearch();
                } else {
                    result = false;
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_search_verses_list, container, false);
		
        buttonMainMenu = (Button) rootView.findViewById(R.id.buttonMainMenu);
        // Reads the activity's static drawer fields, so this only works while the host is the
        // activity that set them.
        buttonMainMenu.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // Toggle the navigation drawer
                if(ControllerActivity.mDrawerList.isShown()) {
                    ControllerActivity.mDrawerLayout.closeDrawer(ControllerActivity.mDrawerList);
                } else {
                    ControllerActivity.mDrawerLayout.openDrawer(ControllerActivity.mDrawerList);
                }
            }
        });

		// The query runs on the UI thread every time the view is created, including when the pager
		// rebuilds this page.
		versesArrayList = Verse.getAllSuraVersesForSearchString(searchString,  getActivity());
		listView = (ListView) rootView.findViewById(R.id.listView);
        noOfVerses = (TextView) rootView.findViewById(R.id.no_of_verses);
        // For example, three matches for light show: 3 verse(s) found containing "light".
        noOfVerses.setText(versesArrayList.size() + " verse(s) found containing \"" + searchString + "\"");

	    adapter = new SuraVersesAdapter(getActivity().getApplicationContext(),R.layout.view_verse_list,versesArrayList,searchString);

        listView.setAdapter(adapter);

        // Multiple choice mode makes the ListView track a checked flag per position, which the
        // click handler and shareAction rely on.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // The check state has already been toggled when this runs. A newly checked row
                // fades from transparent to white over 1.5 seconds, and an unchecked row fades
                // from white through list_bg back to transparent.
                if (listView.isItemChecked(position)) {
                    ObjectAnimator backgroundColorAnimator = ObjectAnimator.ofObject(view,
                            "backgroundColor",
                            new ArgbEvaluator(),
                            0,
                            Color.WHITE);
                    backgroundColorAnimator.setDuration(1500);
                    backgroundColorAnimator.start();
                } else {
                ObjectAnimator backgroundColorAnimator = ObjectAnimator.ofObject(view,
                        "backgroundColor",
                        new ArgbEvaluator(),
                        Color.WHITE,
                        getResources().getColor(R.color.list_bg),
                        0);
                    backgroundColorAnimator.setDuration(1500);
                    backgroundColorAnimator.start();
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()	{
	    	@Override
		    public boolean onItemLongClick(AdapterView<?> adapter, View v, int position, long id) 		    	{

			    // The list position is used directly as the index into versesArrayList, since the
			    // adapter was built from that same list.
			    Verse verse = versesArrayList.get(position);
			    Sura sura = Sura.getSuraNumber(verse.suraNo, getActivity());
			    Integer verseNo = verse.verse_no;
			    goToSura(sura, verseNo);
			    return false;
		    }    
        });
        return rootView;
    }

    private void goToSura(Sura sura, Integer verse ) {
	// set the verseNo to goto in the pager fragment 
	    ControllerActivity callingActivity = (ControllerActivity) getActivity();
		// The target verse is stored on the activity before the sura pager is created, so that the
		// new fragment can read it. This requires the host to be a ControllerActivity.
		callingActivity.setGoToVerse(verse);
	    Fragment newFragment = new SuraVersesViewPagerFragment();
        Bundle bundle = sura.toBundle();

        newFragment.setArguments(bundle);

        // Replace whatever is in the fragment_container view with this fragment,
        // and add the transaction to the back stack
        FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();

        // Animations  to appear the swipe gesture

        transaction.setCustomAnimations(
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_left,
                R.anim.slide_in_from_left,
                R.anim.slide_out_to_right
        );
        // Replace whatever is in the fragment_container view with this fragment,
        transaction.replace(R.id.frame_container, newFragment);
        // The entry lets Back return to these search results. Because the replace goes through the
        // activity's manager, the whole search pager is swapped out, not just this page.
        transaction.addToBackStack(getLastFragment());
        transaction.commit();
	    }

  
  /**
   * Returns the attached row for a visible position, and otherwise a fresh view from the adapter
   * that is not on screen. For example, with rows 10 to 14 visible, position 12 gives child 2 and
   * position 20 gives a new adapter view.
   */
  public View getViewByPosition(int pos, ListView listView) {
    final int firstListItemPosition = listView.getFirstVisiblePosition();
    final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

    if (pos < firstListItemPosition || pos > lastListItemPosition ) {
        return listView.getAdapter().getView(pos, null, listView);
    } else {
        final int childIndex = pos - firstListItemPosition;
        return listView.getChildAt(childIndex);
    }
}

    /**
     * Checks every position and plays the selected fade on each row; off-screen rows are animated
     * on detached views, so only the checked flags carry over to them.
     */
    public void selectAll() {
        for(int i=0;i<listView.getAdapter().getCount();i++) {
            listView.setItemChecked(i,true);
            View view = (View)  getViewByPosition(i, listView);
            ObjectAnimator backgroundColorAnimator = ObjectAnimator.ofObject(view,
                    "backgroundColor",
                    new ArgbEvaluator(),
                    0,
                    Color.WHITE);
            backgroundColorAnimator.setDuration(1500);
            backgroundColorAnimator.start();
        }
    }

    /**
     * The reverse of selectAll: clears every checked flag and plays the deselect fade from white
     * through list_bg to transparent.
     */
    public void deSelectAll() {
        for(int i=0;i<listView.getAdapter().getCount();i++) {
            listView.setItemChecked(i,false);
            View view = (View)  getViewByPosition(i, listView);
            ObjectAnimator backgroundColorAnimator = ObjectAnimator.ofObject(view,
                    "backgroundColor",
                    new ArgbEvaluator(),
                    Color.WHITE,
                    getResources().getColor(R.color.list_bg),
                    0);
            backgroundColorAnimator.setDuration(1500);
            backgroundColorAnimator.start();
        }
    }


    /**
     * Asks for a new term and places a new results pager into frame_container. The back stack
     * entry lets Back return to the current results.
     */
    public void performSearch(){
        final EditText searchField = new EditText(getActivity());
        searchField.setHint("Enter the word/phrase to search for");

        new AlertDialog.Builder(getActivity())
                .setTitle("Search")
                .setView(searchField)
                .setPositiveButton("Search", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // This local shadows the field; the new term goes only to the new pager.
                        String searchString = searchField.getText().toString();

                        // The new results pager replaces the whole frame_container, and Back
                        // returns to the current results.
                        Fragment newFragment = QuranSearchViewPagerFragment.newInstance(searchString);
                        FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
                        // Replace whatever is in the fragment_container view with this fragment,
                        transaction.setCustomAnimations(
                                R.anim.slide_in_from_right,
                                R.anim.slide_out_to_left,
                                R.anim.slide_in_from_left,
                                R.anim.slide_out_to_right
                        );
                        transaction.replace(R.id.frame_container, newFragment);

                        // and add the transaction to the back stack so the user can navigate back
                        transaction.addToBackStack(getLastFragment());
                        transaction.commit();
                    }
                })

                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Cancel action
                    }
                })
                .show();
    }

    /**
     * Builds one plain-text message from a header and every checked verse, then opens the system
     * share chooser. When nothing is selected it selects all rows first.
     */
    public void shareAction() {
        // Get Verses
        String verseText = "Verses about ' " + searchString + "'\n\n";
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        // selectAll updates the same checked-positions array that was read just above, so the loop
        // below then sees every row.
        if(checked.size() < 1) {
            selectAll();
        }
        StringBuffer result = new StringBuffer("");
        for (int i = 0; i < checked.size(); i++) {
            // The array can hold false entries for rows that were checked and then unchecked, so
            // only true values are shared. For example, with {2: true, 5: false} only verse 2 is
            // added.
            if (checked.valueAt(i) == true) {
                int index = checked.keyAt(i);
                if (result.length() > 0) result.append("\n \n ");
                Verse verse = versesArrayList.get(index);
                // Each verse gets its own sura header, so several verses from one sura repeat that
                // header.
                verseText += "Sura " + verse.suraNo + " -  " + verse.suraName_en + " " + verse.suraName_ar + "\n\n\n";
                verseText += "\n\n";
                if(verse.subtitle.length()!=0) {
                    verseText += verse.subtitle + "\n\n";
                }
                verseText += Integer.toString(verse.verse_no)+". "+verse.english_version;

                if(verse.footnote.length()!=0) {
                    verseText += "\n\n"+verse.footnote;
                }

                // Turn all underscores into line breaks
                verseText = verseText.replace("_","\n");
                // The underscore replacement runs over the whole accumulated text each time, so
                // earlier verses are converted again on every pass.
                result.append(verseText);
            }
        }

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        sharingIntent.setType("text/plain");
        // The message comes from verseText, which holds the header and every selected verse.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, verseText);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * Used as the back stack entry name for both kinds of navigation: this class's simple name.
     */
    public String getLastFragment() {
        return this.getClass().getSimpleName();
    }
}
