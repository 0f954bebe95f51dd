/*
 * Settings screen that binds checkboxes and seek bars to AppPreferences and writes each change
 * back as soon as it happens. onCreateView finds every view and registers this fragment as the
 * click and seek-bar listener, then calls getSettings to load the stored values. The first six
 * bars set snooze intervals, shown as progress plus 10 minutes. The second six bars set alarm
 * delays, shown as minutes before or after the prayer, with progress 46 meaning no shift. The menu
 * button opens or closes the navigation drawer held in ControllerActivity's static fields.
 */
package ws.submission.Settings;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import ws.submission.AppPreferences;
import ws.submission.ControllerActivity;
import ws.submission.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SettingsFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class SettingsFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
	// the fragment initialization parameters
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	private Button buttonMainMenu;
	
	private CheckBox show_arabic_text;
	private CheckBox display_in_night_mode;


	private AppPreferences appPreferences;

	private CheckBox checkbox1;
	private CheckBox checkbox2;
	private CheckBox checkbox3;
	private CheckBox checkbox4;
	private CheckBox checkbox5;
	private CheckBox checkbox6;

	private SeekBar seekBar1;
	private SeekBar seekBar2;
	private SeekBar seekBar3;
	private SeekBar seekBar4;
	private SeekBar seekBar5;
	private SeekBar seekBar6;
	private TextView textViewValue1;
	private TextView textViewValue2;
	private TextView textViewValue3;
	private TextView textViewValue4;
	private TextView textViewValue5;
	private TextView textViewValue6;

	private SeekBar seekBar10;
	private SeekBar seekBar20;
	private SeekBar seekBar30;
	private SeekBar seekBar40;
	private SeekBar seekBar50;
	private SeekBar seekBar60;
	private TextView textViewValue10;
	private TextView textViewValue20;
	private TextView textViewValue30;
	private TextView textViewValue40;
	private TextView textViewValue50;
	private TextView textViewValue60;

	/**
	 * Filled in onCreate from the Bundle that newInstance builds, so they keep their values when
	 * the fragment is recreated from its arguments.
	 */
	private String mParam1;
	private String mParam2;



	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @param param1 Parameter 1.
	 * @param param2 Parameter 2.
	 * @return A new instance of fragment SettingsFragment.
	 */
	public static SettingsFragment newInstance(String param1, String param2) {
		SettingsFragment fragment = new SettingsFragment();
		Bundle args = new Bundle();
		// Arguments go through setArguments rather than a constructor because the framework
		// recreates fragments through the empty public constructor.
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}
	public SettingsFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
		buttonMainMenu = (Button)rootView.findViewById(R.id.buttonMainMenu);
		// Closes the drawer when its list is on screen and opens it otherwise.
		buttonMainMenu.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				/*opens or closes the menu*/
				if (ControllerActivity.mDrawerList.isShown()) {
					ControllerActivity.mDrawerLayout.closeDrawer(ControllerActivity.mDrawerList);
				} else {
					ControllerActivity.mDrawerLayout.openDrawer(ControllerActivity.mDrawerList);
				}
			}

		});

		show_arabic_text = (CheckBox)rootView.findViewById(R.id.show_arabic_text);
		display_in_night_mode = (CheckBox)rootView.findViewById(R.id.display_in_night_mode);
		
		// Both checkboxes and checkbox1 to checkbox6 share this fragment's onClick, which tells
		// them apart by identity.
		show_arabic_text.setOnClickListener(this);
		display_in_night_mode.setOnClickListener(this);
		
		checkbox1 = (CheckBox)rootView.findViewById(R.id.checkBox1);
		checkbox2 = (CheckBox)rootView.findViewById(R.id.checkBox2);
		checkbox3 = (CheckBox)rootView.findViewById(R.id.checkBox3);
		checkbox4 = (CheckBox)rootView.findViewById(R.id.checkBox4);
		checkbox5 = (CheckBox)rootView.findViewById(R.id.checkBox5);
		checkbox6 = (CheckBox)rootView.findViewById(R.id.checkBox6);
		checkbox1.setOnClickListener(this);
		checkbox2.setOnClickListener(this);
		checkbox3.setOnClickListener(this);
		checkbox4.setOnClickListener(this);
		checkbox5.setOnClickListener(this);
		checkbox6.setOnClickListener(this);


		seekBar1 = (SeekBar)rootView.findViewById(R.id.seekBar1);
		seekBar2 = (SeekBar)rootView.findViewById(R.id.seekBar2);
		seekBar3 = (SeekBar)rootView.findViewById(R.id.seekBar3);
		seekBar4 = (SeekBar)rootView.findViewById(R.id.seekBar4);
		seekBar5 = (SeekBar)rootView.findViewById(R.id.seekBar5);
		seekBar6 = (SeekBar)rootView.findViewById(R.id.seekBar6);
		// All twelve bars share this fragment's onProgressChanged, which finds the changed bar by
		// comparing references.
		seekBar1.setOnSeekBarChangeListener(this);
		seekBar2.setOnSeekBarChangeListener(this);
		seekBar3.setOnSeekBarChangeListener(this);
		seekBar4.setOnSeekBarChangeListener(this);
		seekBar5.setOnSeekBarChangeListener(this);
		seekBar6.setOnSeekBarChangeListener(this);

		textViewValue1 = (TextView)rootView.findViewById(R.id.textViewValue1);
		textViewValue2 = (TextView)rootView.findViewById(R.id.textViewValue2);
		textViewValue3 = (TextView)rootView.findViewById(R.id.textViewValue3);
		textViewValue4 = (TextView)rootView.findViewById(R.id.textViewValue4);
		textViewValue5 = (TextView)rootView.findViewById(R.id.textViewValue5);
		textViewValue6 = (TextView)rootView.findViewById(R.id.textViewValue6);


		seekBar10 = (SeekBar)rootView.findViewById(R.id.seekBar10);
		seekBar20 = (SeekBar)rootView.findViewById(R.id.seekBar20);
		seekBar30 = (SeekBar)rootView.findViewById(R.id.seekBar30);
		seekBar40 = (SeekBar)rootView.findViewById(R.id.seekBar40);
		seekBar50 = (SeekBar)rootView.findViewById(R.id.seekBar50);
		seekBar60 = (SeekBar)rootView.findViewById(R.id.seekBar60);
		seekBar10.setOnSeekBarChangeListener(this);
		seekBar20.setOnSeekBarChangeListener(this);
		seekBar30.setOnSeekBarChangeListener(this);
		seekBar40.setOnSeekBarChangeListener(this);
		seekBar50.setOnSeekBarChangeListener(this);
		seekBar60.setOnSeekBarChangeListener(this);

		textViewValue10 = (TextView)rootView.findViewById(R.id.textViewValue10);
		textViewValue20 = (TextView)rootView.findViewById(R.id.textViewValue20);
		textViewValue30 = (TextView)rootView.findViewById(R.id.textViewValue30);
		textViewValue40 = (TextView)rootView.findViewById(R.id.textViewValue40);
		textViewValue50 = (TextView)rootView.findViewById(R.id.textViewValue50);
		textViewValue60 = (TextView)rootView.findViewById(R.id.textViewValue60);


		// This must run after the listeners are attached. Otherwise setProgress in getSettings
		// would not fire onProgressChanged, and the value labels would stay unset.
		getSettings();
		return rootView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	public void getSettings(){

		// Created here on first use, before any setProgress call below, because setProgress can
		// fire onProgressChanged, which writes through appPreferences.
		if(appPreferences == null){
			appPreferences = new AppPreferences(getActivity().getApplicationContext());
		}
		
		/*put the current checkbox value*/
		show_arabic_text.setChecked(appPreferences.getShowArabicText());
		display_in_night_mode.setChecked(appPreferences.getDisplayInNightMode());
		/*put the current checkbox value*/
		checkbox1.setChecked(appPreferences.getDawnAlarmSwitch());
		checkbox2.setChecked(appPreferences.getSunriseAlarmSwitch());
		checkbox3.setChecked(appPreferences.getNoonAlarmSwitch());
		checkbox4.setChecked(appPreferences.getAfternoonAlarmSwitch());
		checkbox5.setChecked(appPreferences.getSunsetAlarmSwitch());
		checkbox6.setChecked(appPreferences.getNightAlarmSwitch());

		/*put the current seekbar value*/
		seekBar1.setProgress(appPreferences.getDawnSnoozeIntervalSlider().intValue());
		seekBar2.setProgress(appPreferences.getSunriseSnoozeIntervalSlider().intValue());
		seekBar3.setProgress(appPreferences.getNoonSnoozeIntervalSlider().intValue());
		seekBar4.setProgress(appPreferences.getAfternoonSnoozeIntervalSlider().intValue());
		seekBar5.setProgress(appPreferences.getSunsetSnoozeIntervalSlider().intValue());
		seekBar6.setProgress(appPreferences.getNightSnoozeIntervalSlider().intValue());

		/*min 10 mins*/
		if(seekBar1.getProgress() == 0){
			textViewValue1.setText((seekBar1.getProgress()+10)+" mins");
		}
		if(seekBar2.getProgress() == 0){
			textViewValue2.setText((seekBar2.getProgress()+10)+" mins");
		}
		if(seekBar3.getProgress() == 0){
			textViewValue3.setText((seekBar3.getProgress()+10)+" mins");
		}
		if(seekBar4.getProgress() == 0){
			textViewValue4.setText((seekBar4.getProgress()+10)+" mins");
		}
		if(seekBar5.getProgress() == 0){
			textViewValue5.setText((seekBar5.getProgress()+10)+" mins");
		}
		if(seekBar6.getProgress() == 0){
			textViewValue6.setText((seekBar6.getProgress()+10)+" mins");
		}

		// These labels are filled through onProgressChanged, using getAlarmDelayText.
		seekBar10.setProgress(appPreferences.getDawnDelaySlider().intValue());
		seekBar20.setProgress(appPreferences.getSunriseDelaySlider().intValue());
		seekBar30.setProgress(appPreferences.getNoonDelaySlider().intValue());
		seekBar40.setProgress(appPreferences.getAfternoonDelaySlider().intValue());
		seekBar50.setProgress(appPreferences.getSunsetDelaySlider().intValue());
		seekBar60.setProgress(appPreferences.getNightDelaySlider().intValue());
	}
	/**
	 * Treats progress 46 as zero: 30 gives "16 mins before", 50 gives "4 mins after", and 46 gives
	 * "0 mins after".
	 */
	public String getAlarmDelayText(int progress){
		String delayText;
		// progress 46 means no delay
		int i = progress-46;
		if( i < 0){
			delayText = i*-1 +" mins before"; 
		}
		else{
			delayText = i +" mins after"; 
		}
		return delayText;
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Fires for changes from the user and from code alike (fromUser is not checked), so
		// loading settings also passes through here.
		if(seekBar == seekBar1){
			appPreferences.setDawnSnoozeIntervalSlider(progress);
			// A snooze label shows progress plus 10, so progress 5 reads "15 mins"; the stored
			// value stays the raw progress.
			textViewValue1.setText((progress+10)+" mins");
		}
		else if(seekBar == seekBar2){
			appPreferences.setSunriseSnoozeIntervalSlider(progress);
			textViewValue2.setText((progress+10)+" mins");
		}
		else if(seekBar == seekBar3){
			appPreferences.setNoonSnoozeIntervalSlider(progress);
			textViewValue3.setText((progress+10)+" mins");
		}
		else if(seekBar == seekBar4){
			appPreferences.setAfternoonSnoozeIntervalSlider(progress);
			textViewValue4.setText((progress+10)+" mins");
		}
		else if(seekBar == seekBar5){
			appPreferences.setSunsetSnoozeIntervalSlider(progress);
			textViewValue5.setText((progress+10)+" mins");
		}
		else if(seekBar == seekBar6){
			appPreferences.setNightSnoozeIntervalSlider(progress);
			textViewValue6.setText((progress+10)+" mins");
		}
		else if(seekBar == seekBar10){
			// A delay bar also stores the raw progress, and the 46 offset is applied only to the
			// label text.
			appPreferences.setDawnDelaySlider(progress);
			textViewValue10.setText(getAlarmDelayText(progress));
		}
		else if(seekBar == seekBar20){
			appPreferences.setSunriseDelaySlider(progress);
			textViewValue20.setText(getAlarmDelayText(progress));
		}
		else if(seekBar == seekBar30){
			appPreferences.setNoonDelaySlider(progress);
			textViewValue30.setText(getAlarmDelayText(progress));
		}
		else if(seekBar == seekBar40){
			appPreferences.setAfternoonDelaySlider(progress);
			textViewValue40.setText(getAlarmDelayText(progress));
		}
		else if(seekBar == seekBar50){
			appPreferences.setSunsetDelaySlider(progress);
			textViewValue50.setText(getAlarmDelayText(progress));
		}
		else if(seekBar == seekBar60){
			appPreferences.setNightDelaySlider(progress);
			textViewValue60.setText(getAlarmDelayText(progress));
		}

	}
	/**
	 * Left empty; saving happens on each progress change, not when the touch ends.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
	@Override
	public void onClick(View v) {
		// The cast holds because only checkboxes register this listener; the menu button has its
		// own anonymous listener. The checks are separate ifs, but at most one reference can
		// match.
		CheckBox checkbox = (CheckBox)v;
		if(checkbox == show_arabic_text){
			appPreferences.setShowArabicText(checkbox.isChecked());
		}
		if(checkbox == display_in_night_mode){
			appPreferences.setDisplayInNightMode(checkbox.isChecked());
		}
		
		if(checkbox == checkbox1){
			// Reads isChecked after the click has toggled the box, so the new state is the one
			// stored.
			appPreferences.setDawnAlarmSwitch(checkbox.isChecked());
		}
		if(checkbox == checkbox2){
			appPreferences.setSunriseAlarmSwitch(checkbox.isChecked());
		}
		if(checkbox == checkbox3){
			appPreferences.setNoonAlarmSwitch(checkbox.isChecked());
		}
		if(checkbox == checkbox4){
			appPreferences.setAfternoonAlarmSwitch(checkbox.isChecked());
		}
		if(checkbox == checkbox5){
			appPreferences.setSunsetAlarmSwitch(checkbox.isChecked());
		}
		if(checkbox == checkbox6){
			appPreferences.setNightAlarmSwitch(checkbox.isChecked());
		}
	}


}
