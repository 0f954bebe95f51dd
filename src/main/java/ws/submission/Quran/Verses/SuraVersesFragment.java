/*
 * Shows one sura's verses in a list on a pager page and plays them back in one of three ways: a
 * single audio file for the whole sura, one audio file per verse with the list following along, or
 * text-to-speech of each verse's text. The recite button opens a dialog that sets recitationMode
 * and starts one of these. Each finished file or utterance fires onCompletion or doneSpeaking,
 * which advances currentVerseBeingRead and indexPathToScroll, moves the row highlight and, at the
 * end of the sura, passes the mode to the next page of the static pager through goToNextSura.
 * Tapped rows are checked and highlighted, and shareAction sends their text through a chooser.
 * Scroll state changes and onPause store the front page's last visible row as the last read verse.
 */
package ws.submission.Quran.Verses;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import ws.submission.AppPreferences;
import ws.submission.ControllerActivity;
import ws.submission.Quran.DatabaseObjects.Sura;
import ws.submission.Quran.DatabaseObjects.Verse;
import ws.submission.Quran.Search.QuranSearchViewPagerFragment;
import ws.submission.R;
import ws.submission.Support.MusicController;
import ws.submission.Support.SpeakNow;

public class SuraVersesFragment extends Fragment implements SpeakNow.Speaking {
    /**
     * Chosen in the recite dialog and copied onto the next page by goToNextSura;
     * continueRecitation and the completion callbacks branch on it, and stopRecitation sets it to
     * RECITE_OFF.
     */
    public recitationType recitationMode;
    SpeakNow speakNow;
    ArrayList<Verse> versesArrayList;
    SuraVersesAdapter adapter = null;
    MediaPlayer mPlayer;
    MediaController.MediaPlayerControl mediaPlayerControl;
    private Sura sura;
    private AlertDialog.Builder reciteDialog;
    /**
     * In per-verse audio mode this is the 1-based number of the verse now playing. In speech mode
     * it counts the verses already finished, because the first call does not increment it.
     */
    private Integer currentVerseBeingRead = 0;
    private String urlStringForMediaPlayerSource;
    private ListView listView;
    /**
     * List row that is currently highlighted, or -1 when none is. The recite dialog resets it to
     * -1 so the first advance lands on row 0.
     */
    private Integer indexPathToScroll = -1;
    private MediaController mediaController;
    /**
     * Decides whether the recite button opens the dialog or stops playback.
     */
    private Boolean isPlaying = false;
    private View rootView;
    private AppPreferences appPreferences;
    Verse verse = null;
    private TextView orderOfRevelation;
    private TextView noOfVerses;
    private TextView suraNameArabic;
    private Button buttonMainMenu;
    private Button shareButton;
    private Button searchButton;
    private Button reciteButton;
    private File picFile;

    /**
     * The sura is stored as fragment arguments so that onCreate can rebuild it when the system
     * recreates the fragment.
     */
    public static SuraVersesFragment newInstance(Sura sura) {
        SuraVersesFragment fragment = new SuraVersesFragment();
        Bundle args = sura.toBundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getArguments();
        if (b != null) {
            // sura stays null when no arguments were set, and onCreateView reads it directly.
            sura = new Sura(b);
        }
    }

    public void onResume() {
        super.onResume();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sura_verses_list, container, false);

        buttonMainMenu = (Button) rootView.findViewById(R.id.buttonMainMenu);
        buttonMainMenu.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // The drawer is toggled through static fields of ControllerActivity: it closes
                // when shown and opens otherwise.
                if (ControllerActivity.mDrawerList.isShown()) {
                    ControllerActivity.mDrawerLayout.closeDrawer(ControllerActivity.mDrawerList);
                } else {
                    ControllerActivity.mDrawerLayout.openDrawer(ControllerActivity.mDrawerList);
                }
            }
        });

        shareButton = (Button) rootView.findViewById(R.id.buttonShare);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAction();
            }
        });

        searchButton = (Button) rootView.findViewById(R.id.buttonSearch);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSearch();
            }
        });

        reciteButton = (Button) rootView.findViewById(R.id.buttonRecite);
        reciteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button both starts and stops: the dialog only opens while nothing is
                // playing.
                if (!isPlaying)
                    showReciteDialog();
                else
                    stopRecitation();
            }
        });

        suraNameArabic = (TextView) rootView.findViewById(R.id.sura_name_arabic);
        suraNameArabic.setText(sura.sura_ar);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/UthmanTN1 Ver10.otf");
        suraNameArabic.setTypeface(tf);

        orderOfRevelation = (TextView) rootView.findViewById(R.id.sura_order_of_revelation);
        orderOfRevelation.setText("Order of Revelation:" + Integer.toString(sura.order_of_revelation));

        noOfVerses = (TextView) rootView.findViewById(R.id.sura_no_of_verses);
        noOfVerses.setText("No of verses:" + Integer.toString(sura.no_of_verses));

        // versesArrayList is indexed by list row, so the speech and share code read verses by row
        // position.
        versesArrayList = Verse.getAllSuraVersesForSura(sura, getActivity());
        listView = (ListView) rootView.findViewById(R.id.listView);
        adapter = new SuraVersesAdapter(getActivity().getApplicationContext(), R.layout.view_verse_list, versesArrayList);
        listView.setAdapter(adapter);
        // Multiple choice mode makes the list toggle a row's checked state before onItemClick
        // runs, so isItemChecked already reports the new state.
        listView.setChoiceMode(listView.CHOICE_MODE_MULTIPLE);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Runs on every scroll state change (touch scroll, fling, idle), so the stored
                // position follows the list without waiting for onPause.
                saveLastReadPosition();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (listView.isItemChecked(position))
                    highlightListViewItem(position);
                else
                    unhighlightListViewItem(position);
            }
        });

        // A pending jump target set elsewhere in ControllerActivity is applied after 4500 ms.
        // smoothScroll then clears it so other pages do not jump as well.
        if (ControllerActivity.getGoToVerse() != null) {
            smoothScrollAfterDelay(4500);
        }

        saveLastReadPosition();
        return rootView;
    }

    private void unhighlightListViewItem(final Integer indexToScroll) {
        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise, so these helpers can be called from player and speech callbacks.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For rows outside the visible range, getViewByPosition returns a newly built view
                // from the adapter rather than the one on screen.
                View view = getViewByPosition(indexToScroll, listView);
                // Fades from white through the list background colour to transparent over 1500 ms,
                // reversing highlightListViewItem.
                ObjectAnimator backgroundColorAnimator = ObjectAnimator.ofObject(view, "backgroundColor", new ArgbEvaluator(), Color.WHITE, getResources().getColor(R.color.list_bg), Color.TRANSPARENT);
                backgroundColorAnimator.setDuration(1500);
                backgroundColorAnimator.start();
            }
        });
    }

    private void highlightListViewItem(final Integer indexToScroll) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View view = getViewByPosition(indexToScroll, listView);
                // Animates the row background from the list colour to white over 1500 ms.
                ObjectAnimator backgroundColorAnimator = ObjectAnimator.ofObject(view, "backgroundColor", new ArgbEvaluator(), getResources().getColor(R.color.list_bg), Color.WHITE);
                backgroundColorAnimator.setDuration(1500);
                backgroundColorAnimator.start();
            }
        });
    }

    /**
     * Each call releases the previous player and builds a new MediaPlayer and controller for
     * urlStringForMediaPlayerSource. prepare() blocks until the source is ready, and playback
     * starts in onPrepared.
     */
    private void setupMediaPlayer() {
        if (mPlayer != null) mPlayer.release();
        mPlayer = new MediaPlayer();
        // Picks the music stream so the hardware volume keys control the recitation.
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mPlayer.setDataSource(urlStringForMediaPlayerSource);
        } catch (IllegalArgumentException | SecurityException | IllegalStateException e) {
            Toast.makeText(getActivity(), "You might not set the URI correctly!", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        }

        mediaController = new MusicController(getActivity());

        // Adapts mPlayer to the controller widget. It reports 0 for buffering and allows pause and
        // seeking in both directions.
        mediaPlayerControl = new MediaController.MediaPlayerControl() {
            @Override
            public void start() {
                mPlayer.start();
            }

            @Override
            public void pause() {
                mPlayer.pause();
            }

            @Override
            public int getDuration() {
                return mPlayer.getDuration();
            }

            @Override
            public int getCurrentPosition() {
                return mPlayer.getCurrentPosition();
            }

            @Override
            public void seekTo(int pos) {
                mPlayer.seekTo(pos);
            }

            @Override
            public boolean isPlaying() {
                return mPlayer.isPlaying();
            }

            @Override
            public int getBufferPercentage() {
                return 0;
            }

            @Override
            public boolean canPause() {
                return true;
            }

            @Override
            public boolean canSeekBackward() {
                return true;
            }

            @Override
            public boolean canSeekForward() {
                return true;
            }

            @Override
            public int getAudioSessionId() {
                return mPlayer.getAudioSessionId();
            }
        };

        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaController.setMediaPlayer(mediaPlayerControl);
                mediaController.setAnchorView(rootView);
                // A timeout of 0 keeps the controller visible until hide() is called by
                // stopRecitation or onDestroyView.
                mediaController.show(0);
                mPlayer.start();
            }
        });

        // Chains playback. In per-verse mode it re-highlights the finished row, then plays the
        // next verse while currentVerseBeingRead is below no_of_verses and moves to the next sura
        // otherwise. In whole-sura mode it moves straight to the next sura.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                isPlaying = false;
                if (recitationMode == recitationType.RECITE_ARABIC) {
                    highlightListViewItem(indexPathToScroll);
                    // For example, with a 7-verse sura, finishing verse 6 starts verse 7, and
                    // finishing verse 7 (7 < 7 is false) hands over to the next page.
                    if ((currentVerseBeingRead < sura.no_of_verses))
                        reciteSuraInArabic();
                    else {
                        goToNextSura();
                    }
                } else if (recitationMode == recitationType.RECITE_ENGLISH) {
                    goToNextSura();
                }
            }
        });

        try {
            mPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            isPlaying = false;
            Toast.makeText(getActivity(), "The recitation could not be loaded", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns whether sura_no is one of the 27 fixed numbers listed below. The list is rebuilt on
     * each call, and contains compares the boxed values with equals.
     */
    public Boolean suraIsInitialed() {
        ArrayList<Integer> initialedSuraArray = new ArrayList<>();
        initialedSuraArray.add(2);
        initialedSuraArray.add(3);
        initialedSuraArray.add(7);
        initialedSuraArray.add(10);
        initialedSuraArray.add(11);
        initialedSuraArray.add(12);
        initialedSuraArray.add(13);
        initialedSuraArray.add(14);
        initialedSuraArray.add(15);
        initialedSuraArray.add(19);
        initialedSuraArray.add(20);
        initialedSuraArray.add(26);
        initialedSuraArray.add(27);
        initialedSuraArray.add(28);
        initialedSuraArray.add(29);
        initialedSuraArray.add(30);
        initialedSuraArray.add(31);
        initialedSuraArray.add(32);
        initialedSuraArray.add(36);
        initialedSuraArray.add(40);
        initialedSuraArray.add(41);
        initialedSuraArray.add(42);
        initialedSuraArray.add(43);
        initialedSuraArray.add(44);
        initialedSuraArray.add(45);
        initialedSuraArray.add(46);
        initialedSuraArray.add(68);
        Boolean result = initialedSuraArray.contains(sura.sura_no);
        return result;
    }

    /*                        RECITATION METHODS                   */
    public void continueRecitation() {
        if (recitationMode != null) {
            switch (recitationMode) {
                case RECITE_ENGLISH:
                    reciteSuraInEnglish();
                    break;
                case RECITE_ARABIC:
                    reciteSuraInArabic();
                    break;
                case SPEAK_ENGLISH:
                    speakSuraInEnglish();
                    break;
                default:
                    break;
            }
        }
    }

    private void showReciteDialog() {
        reciteDialog = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Dialog);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_item);
        arrayAdapter.add("Recite Sura in English");
        arrayAdapter.add("Recite Sura in Arabic");
        arrayAdapter.add("Speak Sura in English");
        reciteDialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });
        reciteDialog.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Dialog item 0, 1 and 2 map to enum positions 1, 2 and 3 (RECITE_ENGLISH,
                // RECITE_ARABIC, SPEAK_ENGLISH). RECITE_OFF at position 0 cannot be picked, so the
                // enum order must match the item order.
                recitationMode = recitationType.values()[which + 1];
                // Resets the highlighted row so the first increment in the recite methods lands on
                // row 0.
                indexPathToScroll = -1;
                switch (recitationMode) {
                    case RECITE_ENGLISH:
                        reciteSuraInEnglish();
                        break;
                    case RECITE_ARABIC:
                        reciteSuraInArabic();
                        break;
                    case SPEAK_ENGLISH:
                        speakSuraInEnglish();
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        reciteDialog.show();
    }

    /**
     * Pauses rather than releases the player; setupMediaPlayer releases it on the next start.
     * currentVerseBeingRead goes back to 0, and indexPathToScroll is reset by the dialog on the
     * next start.
     */
    public void stopRecitation() {
        if (mPlayer != null) mPlayer.pause();
        if (mediaController != null) mediaController.hide();
        if (speakNow != null) speakNow.stopSpeaking();
        isPlaying = false;
        recitationMode = recitationType.RECITE_OFF;
        currentVerseBeingRead = 0;
    }

    public void reciteSuraInEnglish() {
        isPlaying = true;
        // The file name is the sura number padded to three digits; for example, sura 7 gives
        // "sura007".
        urlStringForMediaPlayerSource = "http://www.audio.example/radio/sura" + String.format("%03d", sura.sura_no) + ".mp3";
        setupMediaPlayer();
    }

    public void reciteSuraInArabic() {
        isPlaying = true;
        // Verse count and row advance together. Starting from the dialog, 0 and -1 become verse 1
        // and row 0.
        currentVerseBeingRead++;
        unhighlightListViewItem(indexPathToScroll);
        indexPathToScroll++;
        // For suras 1 and 27 the first verse is pinned to row 0.
        if (((sura.sura_no == 1) || (sura.sura_no == 27)) && (currentVerseBeingRead == 1))
            indexPathToScroll = 0;

        // Past row 3 the scroll target is three rows above the highlighted one, so a few earlier
        // verses stay visible. For example, row 7 scrolls to row 4.
        if (indexPathToScroll > 3)
            listView.smoothScrollToPosition(indexPathToScroll - 3);
        else listView.smoothScrollToPosition(indexPathToScroll);

        highlightListViewItem(indexPathToScroll);
        // The file name joins the three-digit sura and verse numbers; for example, sura 2 verse 15
        // gives "002015.mp3".
        urlStringForMediaPlayerSource = "http://www.everyayah.com/data/mahmoud_ali_al_banna_32kbps/" + String.format("%03d", sura.sura_no) + String.format("%03d", currentVerseBeingRead) + ".mp3";
        setupMediaPlayer();
    }

    public void speakSuraInEnglish() {
        isPlaying = true;
        // The first call, with no row highlighted yet, speaks row 0 without counting. Each later
        // call counts the verse just finished and moves the highlight off it.
        if (indexPathToScroll > -1) currentVerseBeingRead++;
        if (indexPathToScroll > -1) unhighlightListViewItem(indexPathToScroll);
        // With 7 verses, the seventh call finds 7 finished verses and moves to the next sura
        // instead of reading past the list.
        if (currentVerseBeingRead >= sura.no_of_verses) {
            goToNextSura();
        } else {
            indexPathToScroll++;
            if (((sura.sura_no == 1) || (sura.sura_no == 27)) && (currentVerseBeingRead == 1))
                indexPathToScroll = 0;
            listView.smoothScrollToPosition(indexPathToScroll);
            highlightListViewItem(indexPathToScroll);
            verse = versesArrayList.get(indexPathToScroll);
            isPlaying = true;
            // SpeakNow is given this fragment as its listener, so doneSpeaking is called back when
            // the subtitle, text and footnote, joined with " ." pauses, have been spoken.
            speakNow = new SpeakNow(getActivity(), Locale.US, verse.subtitle + " ." + verse.english_version + " ." + verse.footnote + " .", this);
        }
    }

    /**
     * Follows the same counting and highlighting as speakSuraInEnglish but starts no audio or
     * speech, and its end test uses > rather than >=.
     */
    public void speakSuraInArabic() {
        isPlaying = true;
        if (indexPathToScroll > -1) currentVerseBeingRead++;
        if (indexPathToScroll > -1) unhighlightListViewItem(indexPathToScroll);
        if (currentVerseBeingRead > sura.no_of_verses) {
            goToNextSura();
        } else {
            indexPathToScroll++;
            if (((sura.sura_no == 1) || (sura.sura_no == 27)) && (currentVerseBeingRead == 1))
                indexPathToScroll = 0;
            listView.smoothScrollToPosition(indexPathToScroll);
            highlightListViewItem(indexPathToScroll);
            isPlaying = true;
        }
    }

    /**
     * Uses the static pager from SuraVersesViewPagerFragment. Page 113 wraps to page 0, and any
     * other page advances by one.
     */
    public void goToNextSura() {
        ViewPager vpPager = SuraVersesViewPagerFragment.vpPager;
        if (vpPager.getCurrentItem() == 113) {
            vpPager.setCurrentItem(0);
        } else {
            vpPager.setCurrentItem(vpPager.getCurrentItem() + 1);
        }
        int index = vpPager.getCurrentItem();
        SuraVersesPagerAdapter adapter = (SuraVersesPagerAdapter) vpPager.getAdapter();
        // The page now shown is fetched from the adapter's registered pages and given this page's
        // mode. That page keeps its own verse counter and row index, which it starts from.
        SuraVersesFragment suraVersesFragment = (SuraVersesFragment) adapter.getRegisteredFragment(index);
        suraVersesFragment.recitationMode = recitationMode;
        suraVersesFragment.continueRecitation();
    }

    public void goToPreviousSura() {
        ViewPager vpPager = SuraVersesViewPagerFragment.vpPager;
        // Mirrors goToNextSura: page 0 wraps to page 113. No recitation is passed on.
        if (vpPager.getCurrentItem() == 0) {
            vpPager.setCurrentItem(113);
        } else {
            vpPager.setCurrentItem(vpPager.getCurrentItem() - 1);
        }
    }
    /*                        END - RECITATION METHODS                   */

    /*                        UTILITY METHODS                            */
    private void smoothScrollAfterDelay(int delay) {
        // A new Handler is bound to the calling thread's looper, which here is the UI thread that
        // runs onCreateView.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                smoothScroll();
            }
        }, delay);
    }

    private void smoothScroll() {
        ControllerActivity controllerActivity = (ControllerActivity) getActivity();
        // While the fragment is not yet attached, getActivity is null and the check is retried 1
        // ms later.
        if (controllerActivity == null) {
            smoothScrollAfterDelay(1);
        } else {
            // A target of 0 means no jump. It is reset to 0 after use so the jump happens once.
            if (controllerActivity.getGoToVerse() != 0) {
                listView.smoothScrollToPosition(controllerActivity.getGoToVerse());
            }
            controllerActivity.setGoToVerse(0);
        }
    }

    public void onPause() {
        super.onPause();
        // Saves the reading position before the page leaves the screen, then hides the soft
        // keyboard through the host activity.
        saveLastReadPosition();
        ((ControllerActivity) getActivity()).hideSoftKeyBoard();
    }

    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        // The visible range runs from the first visible position to that position plus the child
        // count minus one. For example, first 10 with 6 children covers rows 10 to 15.
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            // ListView children are indexed from the first visible row, so row 12 in that range is
            // child 2.
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    /**
     * Checks and highlights every row in the adapter, one animation per row.
     */
    public void selectAll() {
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            listView.setItemChecked(i, true);
            highlightListViewItem(i);
        }
    }

    public void deSelectAll() {
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            listView.setItemChecked(i, false);
            unhighlightListViewItem(i);
        }
    }
    /*                        END UTILITY METHODS                        */

    public void performSearch() {
        final EditText searchField = new EditText(getActivity());
        searchField.setHint("Enter the word/phrase to search for");
        new AlertDialog.Builder(getActivity())
                .setTitle("Search")
                .setView(searchField)
                .setPositiveButton("Search", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The entered text is passed as is, including when it is empty.
                        String searchString = searchField.getText().toString();
                        Fragment newFragment = QuranSearchViewPagerFragment.newInstance(searchString);
                        FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
                        transaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.none, R.anim.none, R.anim.slide_out_to_bottom);
                        transaction.replace(R.id.frame_container, newFragment);
                        // The back stack entry is named after this class, so Back returns to this
                        // list.
                        transaction.addToBackStack(getLastFragment());
                        transaction.commit();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Do nothing.
                    }
                }).show();
    }

    private void showTooManyVersesErrorAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog);
        builder.setTitle("Too many verse")
                .setMessage("This sura contains too many verses. Please select verses to share first and then try again")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(R.drawable.ic_launcher)
                .create()
                .show();
    }

    /**
     * Builds the share text from a header with the sura number and names, followed by each checked
     * verse in position order.
     */
    public void shareAction() {
        String verseText = "Verses from Sura " + sura.sura_no + " -  " + sura.sura_en + " " + sura.sura_ar + "\n\n";
        SparseBooleanArray shareTextArray = listView.getCheckedItemPositions();
        // With nothing checked, sura 2 shows an alert and stops; any other sura checks every row.
        if (listView.getCheckedItemCount() < 1) {
            if (sura.sura_no == 2) {
                showTooManyVersesErrorAlert();
                return;
            } else {
                selectAll();
            }
        }

        Integer idx;
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < shareTextArray.size(); i++) {
            if (shareTextArray.valueAt(i)) {
                idx = shareTextArray.keyAt(i);
                if (sb.length() > 0) sb.append("\n \n ");
                verse = versesArrayList.get(idx);
                verseText += "\n\n";
                // Each verse adds its subtitle when non-empty, then "number. text" (for example
                // "3. ..."), then its footnote when non-empty.
                if (verse.subtitle.length() != 0) verseText += verse.subtitle + "\n\n";
                verseText += Integer.toString(verse.verse_no) + ". " + verse.english_version;
                if (verse.footnote.length() != 0) verseText += "\n\n" + verse.footnote;
                // Underscores in the accumulated text become line breaks.
                verseText = verseText.replace("_", "\n");
                sb.append(verseText);
            }
        }

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        sharingIntent.setType("text/plain");
        // The chooser receives verseText, the header plus all appended verses.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, verseText);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    public void getScreenShot() {
        // Captures the activity's content view through its drawing cache.
        View view = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        view.setDrawingCacheEnabled(true);
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // Saves into a screenshots folder at the root of external storage, created when
            // missing, and only when that storage is mounted.
            File picDir = new File(Environment.getExternalStorageDirectory() + "/screenshots");
            if (!picDir.exists()) {
                picDir.mkdir();
            }
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache(true);
            Bitmap bitmap = view.getDrawingCache();
            Date date = new Date();
            // Date.toString puts spaces and colons into the file name.
            String fileName = "screenshot" + date.toString() + ".jpg";
            picFile = new File(picDir + "/" + fileName);
            try {
                picFile.createNewFile();
                try (FileOutputStream picOut = new FileOutputStream(picFile)) {
                    // Keeps the top part of the capture: the height divided by 1.2, so 1200 px
                    // becomes 1000 px. The full width is kept.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), (int) (bitmap.getHeight() / 1.2));
                    // JPEG at quality 100. The toast appears only when compress reports success.
                    boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, picOut);
                    if (saved) {
                        Toast.makeText(getActivity().getApplicationContext(), "Image saved to your device Pictures directory!", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            view.destroyDrawingCache();
        }
    }

    public void saveLastReadPosition() {
        // Preferences are created on first use with the application context.
        if (appPreferences == null)
            appPreferences = new AppPreferences(getActivity().getApplicationContext());
        // Whichever page calls, the pager's front page is stored, as the pages made beside it are
        // not being read; until the pager has made its pages, the calling page is stored.
        // getLastVisiblePosition is -1 before any row is laid out, and that case is stored as 0.
        ViewPager pager = SuraVersesViewPagerFragment.vpPager;
        Fragment page = ((SuraVersesPagerAdapter) pager.getAdapter()).getRegisteredFragment(pager.getCurrentItem());
        SuraVersesFragment front = page == null ? this : (SuraVersesFragment) page;
        Integer verseNo = front.listView.getLastVisiblePosition();
        if (verseNo == -1) verseNo++;
        // The row index is stored under the sura number of the front page.
        appPreferences.saveLastReadVerse(front.sura.sura_no, verseNo);
    }

    public String getLastFragment() {
        // Used as the back stack name in performSearch.
        return getClass().getSimpleName();
    }

    public void onDestroyView() {
        super.onDestroyView();
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) mPlayer.pause();
            // mediaController is always created alongside mPlayer in setupMediaPlayer, so it is
            // set whenever mPlayer is.
            mediaController.hide();
        }
    }

    @Override
    public void doneSpeaking() {// Gets called when TTS is done speaking.
        // Unhighlights the row just spoken. Speaking continues only in SPEAK_ENGLISH mode, while
        // fewer than no_of_verses have finished. Otherwise it moves to the next sura.
        unhighlightListViewItem(indexPathToScroll);
        if (currentVerseBeingRead < sura.no_of_verses) {
            if (recitationMode == recitationType.SPEAK_ENGLISH)
                speakSuraInEnglish();
        } else {
            goToNextSura();
        }
    }

    /**
     * The order is relied on by the recite dialog, which picks values()[which + 1].
     */
    public enum recitationType {
        RECITE_OFF,
        RECITE_ENGLISH,
        RECITE_ARABIC,
        SPEAK_ENGLISH
    }
}
