/*
 * The main Quran menu screen: it inflates the menu layout and wires each entry (suras, appendices,
 * glossary, index, search, random verse, go-to sura/verse and last-read) to a fragment
 * transaction. Each transaction replaces the content of frame_container, plays slide animations
 * and is pushed on the back stack under this class's simple name. Every path that opens a verse
 * goes through goToSura, which hands the verse number to the host ControllerActivity and the sura
 * to SuraVersesViewPagerFragment as arguments. The last-read position comes from an AppPreferences
 * instance that is created lazily and shared by checkLastSaved and the last-saved click handler.
 * The host must be a ControllerActivity, because onPause and goToSura cast to it and the menu
 * button uses its static drawer fields.
 */
package ws.submission.Quran;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import java.util.Random;

import ws.submission.AppPreferences;
import ws.submission.ControllerActivity;
import ws.submission.Quran.Appendix.AppendicesListFragment;
import ws.submission.Quran.DatabaseObjects.Sura;
import ws.submission.Quran.Glossary.GlossaryListFragment;
import ws.submission.Quran.Index.IndexListFragment;
import ws.submission.Quran.Search.QuranSearchViewPagerFragment;
import ws.submission.Quran.Suras.SurasListFragment;
import ws.submission.Quran.Verses.SuraVersesViewPagerFragment;
import ws.submission.R;
import ws.submission.Support.BitmapUtility;

/**
 * A simple {@link Fragment} subclass. Use the
 * {@link QuranMainFragment#newInstance} factory method to create an instance of
 * this fragment.
 * 
 */
public class QuranMainFragment extends Fragment {
	// Fixed Variables
	private static final String ARG_PARAM1 = "param1";
	/**
	 * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
	 */
	private static final String ARG_PARAM2 = "param2";

	// New instance variables
	private DataBaseHelper databaseHelper = null;
	/**
	 * Copied from the argument bundle in onCreate; they stay null when the fragment is created
	 * through the empty constructor without arguments.
	 */
	private String mParam1;
	private String mParam2;
	private TextView surasTextView, appendicesTextView, openRandomTextView, lastSavedTextView, glossaryTextView, indexTextView;
	private EditText searchEditText, suraNumberEditText, verseNumberEditText;
	/**
	 * Created on first use by either checkLastSaved or the last-saved click handler; both check
	 * for null, so whichever runs first builds it from the application context.
	 */
	private AppPreferences appPreferences;
	private ImageView sun_moon_earth, quran_colorful_background;
	private Button buttonMainMenu;
	private String lastActivity;

	/**
	 * Use this factory method to create a new instance of this fragment using
	 * the provided parameters.
	 * 
	 * @param param1
	 *            Parameter 1.
	 * @param param2
	 *            Parameter 2.
	 * @return A new instance of fragment QuranMainFragment.
	 */
	public static QuranMainFragment newInstance(String param1, String param2) {
		// Parameters go into the argument bundle rather than fields so they survive when the
		// framework recreates the fragment.
		QuranMainFragment fragment = new QuranMainFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The framework recreates fragments through this public no-argument constructor, so
	 * construction logic belongs in newInstance and onCreate.
	 */
	public QuranMainFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments returns null when no bundle was set, which happens when the constructor is
		// used directly.
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		// Keeps the soft keyboard from being shown
		super.onPause();
		((ControllerActivity) getActivity()).hideSoftKeyBoard();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		// Inflate the root view of the fragment
		View rootView = inflater.inflate(R.layout.fragment_quran_main, container, false);

		sun_moon_earth = (ImageView) rootView.findViewById(R.id.sun_moon_earth);
		sun_moon_earth.setImageBitmap(BitmapUtility.getBitmap("sun_moon_earth", getResources(), 100, getActivity()));

		quran_colorful_background = (ImageView) rootView.findViewById(R.id.quran_colorful_background);
		quran_colorful_background.setImageBitmap(BitmapUtility.getBitmap("quran_colorful_background", getResources(), 100, getActivity()));

		// Looked up before its listener is attached further down and before checkLastSaved, which
		// sets its text and visibility.
		lastSavedTextView = (TextView) rootView.findViewById(R.id.last_saved_textView);

		buttonMainMenu = (Button) rootView.findViewById(R.id.buttonMainMenu);
		buttonMainMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the navigation drawer: if the drawer list is currently visible it is
				// closed, otherwise it is opened.
				if (ControllerActivity.mDrawerList.isShown()) {
					ControllerActivity.mDrawerLayout.closeDrawer(ControllerActivity.mDrawerList);
				} else {
					ControllerActivity.mDrawerLayout.openDrawer(ControllerActivity.mDrawerList);

				}
			}
		});

		surasTextView = (TextView) rootView.findViewById(R.id.suras_textView);
		surasTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Create new fragment and transaction
				
				Fragment newFragment = new SurasListFragment();

				FragmentTransaction transaction = getFragmentManager().beginTransaction();

				// Replace whatever is in the fragment_container view with this
				// fragment,
				// and add the transaction to the back stack
				
				transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
				// The custom animations are given in the order enter, exit, pop-enter, pop-exit,
				// so pressing back plays the slides in reverse.
				transaction.replace(R.id.frame_container, newFragment);
				// Naming the back stack entry after this class lets the back button return to this
				// menu.
				transaction.addToBackStack(getLastFragment());

				// Commit the transaction
				transaction.commit();
			}
		});

		appendicesTextView = (TextView) rootView.findViewById(R.id.appendices_textView);
		appendicesTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Create new fragment and transaction
				Fragment newFragment = new AppendicesListFragment();
				FragmentTransaction transaction = getFragmentManager().beginTransaction();

				transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
				transaction.replace(R.id.frame_container, newFragment);
				transaction.addToBackStack(getLastFragment());

				// Commit the transaction
				transaction.commit();
			}
		});

		openRandomTextView = (TextView) rootView.findViewById(R.id.open_randomly_textView);
		openRandomTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Initiate Random Sura & Verse and open
				int min = 1;
				// Choose Random Sura
				int randomSuraNumber = new Random().nextInt((114 - min) + 1) + min;

				Sura randomSura = Sura.getSuraNumber(randomSuraNumber, getActivity());

				// Choose Random Verse from Sura
				Random r = new Random();
				// Same scheme scaled to the chosen sura: a sura with 7 verses gives nextInt(7) +
				// 1, a verse from 1 to 7.
				int randomVerseNo = r.nextInt((randomSura.no_of_verses - min) + 1) + min;

				goToSura(randomSura, randomVerseNo);
			}
		});

		suraNumberEditText = (EditText) rootView.findViewById(R.id.go_to_sura_editText);
		verseNumberEditText = (EditText) rootView.findViewById(R.id.go_to_verse_editText);
		
		
		suraNumberEditText.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String enteredString;
				boolean closeKeyboard = false;

				// Only the Next action is checked here, and only when text was entered. Returning
				// true marks the action as handled, which keeps focus on this field after an
				// invalid number; a valid number returns false so the default Next handling
				// proceeds.
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					enteredString = v.getText().toString();
					if (enteredString.length()!=0){
						
						// parseInt throws NumberFormatException for text that is not a whole
						// number.
						Integer selectedSuraNumber = Integer.parseInt(enteredString);
						
						if (selectedSuraNumber != null ) {
							// The accepted range is 1 to 114, so 0 and 115 both show the error on
							// the field and in a toast.
							if (selectedSuraNumber <= 0 || selectedSuraNumber >= 115) {
								String errorMessage = "Please enter a Sura NUmber between 1 and 114";
								v.setError(errorMessage);
								Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
								v.requestFocus();
								closeKeyboard = true;
							} 
						} else {
							closeKeyboard = false;
						}
						
					}
				}
				return closeKeyboard;
			}
		});
		
		verseNumberEditText.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean closeKeyboard = false;
				String selectedVerseNumberString = verseNumberEditText.getText().toString();
				String selectedSuraNumberString = suraNumberEditText.getText().toString();

				// Only the Done action triggers validation and navigation; an empty verse field
				// ends with false and does nothing.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					
					if (selectedVerseNumberString.length() != 0) {
						// A verse without a sura cannot be resolved, so the error is placed on the
						// sura field and focus moves there.
						if (selectedSuraNumberString.length() == 0) {
							String errorMessage = "Please enter a Sura Number";
							suraNumberEditText.setError(errorMessage);
							Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
							suraNumberEditText.requestFocus();
							closeKeyboard = true;
						} else {
							Integer selectedSuraNumber = Integer.parseInt(selectedSuraNumberString);

							// The sura range is checked again here because the Next handler only
							// runs if the user moved on with Next.
							if (selectedSuraNumber >= 1 && selectedSuraNumber <= 114) {

								Sura selectedSura = Sura.getSuraNumber(selectedSuraNumber, getActivity());
								// The upper bound depends on the chosen sura: if it has 7 verses,
								// entering 8 is rejected with "between 1 and 7", while 1 to 7
								// opens the verse.
								Integer maxVerses = selectedSura.no_of_verses;
								Integer selectedVerseNumber = Integer.parseInt(selectedVerseNumberString);

								if (selectedVerseNumber != null) {

									if (selectedVerseNumber <= 0 || selectedVerseNumber > maxVerses) {
										String errorMessage = "Please enter a Verse Number between 1 and " + maxVerses.toString() + " for Sura No."
												+ selectedSuraNumber;
										verseNumberEditText.setError(errorMessage);
										Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
										verseNumberEditText.requestFocus();
										closeKeyboard = true;
										
									} else {
										// Valid sura and verse navigate away and return false.
										goToSura(selectedSura, selectedVerseNumber);
										closeKeyboard = false;
									}
								} else {
									closeKeyboard = false;
								}
							} else {
								String errorMessage = "Sura Number must be between 1 and 114";
								suraNumberEditText.setError(errorMessage);
								Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
								suraNumberEditText.requestFocus();
								closeKeyboard = true;
							}
						}
					} else {
						closeKeyboard = false;
					}
				}
				return closeKeyboard;
			}
		});

		lastSavedTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fetch last user data from user preferences
				if (appPreferences == null) {
					appPreferences = new AppPreferences(getActivity().getApplicationContext());
				}


				// The stored sura number is resolved to its record before navigating, and the
				// stored verse is passed on unchanged.
				Sura lastSura = Sura.getSuraNumber(appPreferences.getLastReadSura(), getActivity());
				Integer lastVerse = appPreferences.getLastReadVerse();
				
				goToSura(lastSura, lastVerse);
				
			}
		});
		
		// Runs once when the view is built, after lastSavedTextView has been found, so the label
		// reflects the stored position each time the menu is inflated.
		checkLastSaved();

		glossaryTextView = (TextView) rootView.findViewById(R.id.glossary_textView);
		glossaryTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Create new fragment and transaction
				Fragment newFragment = new GlossaryListFragment();
				FragmentTransaction transaction = getFragmentManager().beginTransaction();

				// Replace whatever is in the fragment_container view with this
				// fragment,
				// and add the transaction to the back stack
				transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
				transaction.replace(R.id.frame_container, newFragment);
				transaction.addToBackStack(getLastFragment());

				// Commit the transaction
				transaction.commit();
			}
		});

		indexTextView = (TextView) rootView.findViewById(R.id.index_textView);
		indexTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Create new fragment and transaction
				Fragment newFragment = new IndexListFragment();
				String lastFragment = getClass().getSimpleName();
				
				FragmentTransaction transaction = getFragmentManager().beginTransaction();

				// Replace whatever is in the fragment_container view with this
				// fragment,
				// and add the transaction to the back stack
				transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
				transaction.replace(R.id.frame_container, newFragment);
				transaction.addToBackStack(getLastFragment());

				// Commit the transaction
				transaction.commit();
			}
		});

		searchEditText = (EditText) rootView.findViewById(R.id.search_edit_text);
		searchEditText.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The Search action starts the search and then hides the keyboard; returning false
				// leaves the action unconsumed.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					performSearch();
					dismissKeyboard();
				}
				return false;
			}
		});

		return rootView;
	}

	public String getLastFragment(){
		// Yields "QuranMainFragment", used as the back stack entry name for every transaction this
		// screen starts.
		String lastFragment = getClass().getSimpleName();
		return lastFragment;
	}
	
	public void performSearch() {
		
		// The text is passed exactly as typed, including an empty string; searchEditText is only
		// set in onCreateView, so this must not run before it.
		String mSearchString = searchEditText.getText().toString();

		// Create new fragment and transaction		
		Fragment newFragment = QuranSearchViewPagerFragment.newInstance(mSearchString);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();

		// Replace whatever is in the fragment_container view with this
		// fragment,
		// and add the transaction to the back stack
		transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
		transaction.replace(R.id.frame_container, newFragment);
		transaction.addToBackStack(getLastFragment());

		// Commit the transaction
		transaction.commit();
	}

	public void dismissKeyboard() {
		// The window token of the search field identifies which window's soft keyboard is hidden;
		// this needs the fragment attached to an activity.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

	}

	public void checkLastSaved() {
		// Fetch last user data from user preferences
		if (appPreferences == null) {
			appPreferences = new AppPreferences(getActivity().getApplicationContext());
		}
		
		// The label is shown only when the stored sura turns into a non-empty string, for example
		// "Open Sura 2 Verse 255"; otherwise it is removed from the layout.
		if (appPreferences.getLastReadSura().toString().length() !=0 ){
			String message = "Open Sura " + appPreferences.getLastReadSura() + " Verse " + appPreferences.getLastReadVerse();
			lastSavedTextView.setText(message);
			lastSavedTextView.setVisibility(View.VISIBLE);
		} else {
			// No Saved Log Yet
			lastSavedTextView.setVisibility(View.GONE);
		}
		
		
	}
	
	private void goToSura (Sura sura, Integer verse){
		
		// The target verse is handed to the host activity, while the sura travels to the new
		// fragment as its arguments through toBundle.
		ControllerActivity controllerActivity = ((ControllerActivity) getActivity());
		controllerActivity.setGoToVerse(verse);
		
		Fragment newFragment = new SuraVersesViewPagerFragment();
		
		Bundle b = sura.toBundle();
		newFragment.setArguments(b);
		
		
		FragmentTransaction transaction = getFragmentManager().beginTransaction();

		// Replace whatever is in the fragment_container view with this
		// fragment,
		// and add the transaction to the back stack
		transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
		// Replaces the menu with the verse pager, and the back stack entry returns here when back
		// is pressed.
		transaction.replace(R.id.frame_container, newFragment);
		transaction.addToBackStack(getLastFragment());

		// Commit the transaction
		transaction.commit();
	}
}
