/*
 * Lists every verse linked to one index word, rebuilt from the fragment's argument bundle. Tapping
 * a verse toggles it in multiple-choice mode with a background fade. A long press sets the target
 * verse on ControllerActivity and replaces the frame container with SuraVersesViewPagerFragment.
 * The share menu item, handled only while this fragment is visible, sends the checked verses as
 * plain text, checking every verse first when none are. getViewByPosition lets selectAll and
 * deSelectAll reach rows whether or not they are on screen.
 */
package ws.submission.Quran.Index;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import ws.submission.AppPreferences;
import ws.submission.ControllerActivity;
import ws.submission.Quran.DatabaseObjects.IndexWord;
import ws.submission.Quran.DatabaseObjects.Sura;
import ws.submission.Quran.DatabaseObjects.Verse;
import ws.submission.Quran.Verses.SuraVersesViewPagerFragment;
import ws.submission.R;

public class IndexVersesFragment extends Fragment {

    ArrayList<Verse> versesArrayList;
    IndexVersesAdapter adapter = null;
    private ListView listView;
    private IndexWord indexWord;
    private TextView indexWordTextView;
    private Button buttonMainMenu;
    private AppPreferences appPreferences;

    public IndexVersesFragment() {
    }

    /**
     * The bundle from toBundle is turned back into an IndexWord by the IndexWord(Bundle)
     * constructor in onCreate.
     */
    public static IndexVersesFragment newInstance(IndexWord indexWord) {
        IndexVersesFragment fragment = new IndexVersesFragment();
        //Supply Bundle input as an argument.
        Bundle args = indexWord.toBundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getArguments();
        if (b != null) {
            // indexWord is set only when arguments exist; onCreateView reads its fields directly,
            // so the fragment must be built with newInstance or given a bundle.
            indexWord = new IndexWord(b);
        }
        // Without this, the share item never reaches onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_share:
                // When the fragment is not visible it returns false, so the share event is not
                // consumed here and other handlers can take it.
                if (isVisible()) {
                    shareAction();
                    result = true;
                } else {
                    result = false;
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_index_verses_list,
                container, false);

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

        indexWordTextView = (TextView) rootView.findViewById(R.id.index_word);
        // A subword is titled with its parent first, e.g. "parent, word"; a top-level word shows
        // alone.
        if (indexWord.is_subword == 0) {
            indexWordTextView.setText(indexWord.word);
        } else {
            indexWordTextView.setText(IndexWord.getParentWordForWord(indexWord, getActivity()) + ", " + indexWord.word);
        }

        versesArrayList = IndexWord.getAllSuraVersesForIndexWord(indexWord, getActivity());

        listView = (ListView) rootView.findViewById(R.id.listView);

        adapter = new IndexVersesAdapter(getActivity()
                .getApplicationContext(), R.layout.view_verse_list,
                versesArrayList);

        listView.setAdapter(adapter);

        // Multiple choice lets several verses be checked at once; the adapter and shareAction both
        // read this checked state.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The ListView updates the checked state before calling this listener, so a newly
                // checked row fades from list_bg to white over 1.5 s and an unchecked one fades
                // back through list_bg to transparent.
                if (listView.isItemChecked(position)) {
                    ObjectAnimator backgroundColorAnimator = ObjectAnimator.ofObject(view,
                            "backgroundColor",
                            new ArgbEvaluator(),
                            getResources().getColor(R.color.list_bg),
                            Color.WHITE);
                    backgroundColorAnimator.setDuration(1500);
                    backgroundColorAnimator.start();

                } else {
                    ObjectAnimator backgroundColorAnimator = ObjectAnimator.ofObject(view,
                            "backgroundColor",
                            new ArgbEvaluator(),
                            Color.WHITE,
                            getResources().getColor(R.color.list_bg), Color.TRANSPARENT);
                    backgroundColorAnimator.setDuration(1500);
                    backgroundColorAnimator.start();
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // The long-pressed verse's sura number is resolved to a Sura, and goToSura opens
                // it at that verse.
                Verse verse = versesArrayList.get(position);
                Sura sura = Sura.getSuraNumber(verse.suraNo, getActivity());
                Integer verseNo = verse.verse_no;
                goToSura(sura, verseNo);
                return false;
            }
        });


        return rootView;
    }

    /**
     * Rows on screen map to child indices by subtracting the first visible position. With first
     * visible 10 and 5 children, position 12 is child 2. Positions outside 10 to 14 get a fresh
     * detached view from the adapter.
     */
    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    /**
     * Checks every position and fades each row from transparent to white; off-screen rows pick up
     * their colour from the checked state when the adapter binds them.
     */
    public void selectAll() {
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            listView.setItemChecked(i, true);
            View view = getViewByPosition(i, listView);
            ObjectAnimator backgroundColorAnimator = ObjectAnimator.ofObject(view,
                    "backgroundColor",
                    new ArgbEvaluator(),
                    Color.TRANSPARENT,
                    Color.WHITE);
            backgroundColorAnimator.setDuration(1500);
            backgroundColorAnimator.start();
        }
    }

    /**
     * Unchecks every position and fades each reachable row from white back to transparent.
     */
    public void deSelectAll() {
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            listView.setItemChecked(i, false);
            View view = getViewByPosition(i, listView);
            ObjectAnimator backgroundColorAnimator = ObjectAnimator.ofObject(view,
                    "backgroundColor",
                    new ArgbEvaluator(),
                    Color.WHITE,
                    Color.TRANSPARENT);
            backgroundColorAnimator.setDuration(1500);
            backgroundColorAnimator.start();
        }
    }

    public void shareAction() {
        // The heading reuses the on-screen title, so subwords are shared as "parent, word".
        String verseText = "Verses about " + indexWordTextView.getText() + "\n\n";

        SparseBooleanArray checkedPositions = listView.getCheckedItemPositions();

        //If there is no selection then select all
        if (listView.getCheckedItemCount() < 1) {
            selectAll();
        }

        StringBuffer sb = new StringBuffer("");
        // The sparse array can hold false entries for rows that were unchecked; only true values
        // are shared, and keyAt gives the list position.
        for (int i = 0; i < checkedPositions.size(); i++) {
            if (checkedPositions.valueAt(i)) {
                int idx = checkedPositions.keyAt(i);
                // sb is empty until the first verse is appended, so this blank-line separator
                // appears only between verses, never before the first.
                if (sb.length() > 0) {
                    verseText += "\n \n ";
                }

                Verse verse = versesArrayList.get(idx);
                verseText += "Sura " + verse.suraNo + " -  " + verse.suraName_en
                        + " " + verse.suraName_ar + "\n\n\n";
                verseText += "\n\n";

                if (verse.subtitle.length() != 0) {
                    verseText += verse.subtitle + "\n\n";
                }

                verseText += Integer.toString(verse.verse_no) + ". "
                        + verse.english_version;

                if (verse.footnote.length() != 0) {
                    verseText += "\n\n" + verse.footnote;
                }

                // Underscores become newlines, matching how IndexVersesAdapter shows the same
                // verse text.
                verseText = verseText.replace("_", "\n");
                sb.append(verseText);
            }
        }

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The text goes out as a plain-text ACTION_SEND through a chooser titled "Share via".
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, verseText);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }


    /**
     * The verse number is stored on the activity before the sura pager replaces this fragment, and
     * this transaction adds no back-stack entry.
     */
    private void goToSura(Sura sura, Integer verse) {

        ControllerActivity controllerActivity = (ControllerActivity) getActivity();
        controllerActivity.setGoToVerse(verse);

        Fragment newFragment = new SuraVersesViewPagerFragment();
        Bundle b = sura.toBundle();
        newFragment.setArguments(b);
        FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();

        transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                R.anim.slide_in_from_left, R.anim.slide_out_to_right);

        transaction.replace(R.id.frame_container, newFragment);

        // Commit the transaction
        transaction.commit();
    }

    public String getLastFragment() {
        return getClass().getSimpleName();
    }
}
