/*
 * Drives one page of the daily salat pager, where the fragment's position is the day offset shown.
 * Only page 0 shows the live clock hands, the countdown to the next salat boundary, the Hijri date
 * and a random verse button. getSalatTimesForToday loads the page's SalatDailyObject list and
 * moves each boundary by its delay setting. A per-second Timer posts doUpdateToFrom to the UI
 * thread, which picks the current period, sets salatType, currentSalatDailyObject and the hours,
 * minutes and seconds left; setPrayerMessage then builds the alert, notification and speech text
 * from those shared fields. When the adhan is due, activateAlarm shows the salat alert, recites
 * the adhan and, 30 s later, starts alarm rounds of sound plus spoken message every 55 s at rising
 * volume until Cancel or Snooze, while lifecycle callbacks start and stop the clock hands and
 * remember in preferences whether the alert was open at pause.
 */
package ws.submission.Salat.Daily;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ibm.icu.text.DateFormat;
import com.ibm.icu.util.IslamicCalendar;
import com.ibm.icu.util.TimeZone;
import com.rampo.updatechecker.UpdateChecker;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import ws.submission.Adhan.AdhanService;
import ws.submission.AppPreferences;
import ws.submission.ControllerActivity;
import ws.submission.Quran.DatabaseObjects.Sura;
import ws.submission.Quran.DatabaseObjects.Verse;
import ws.submission.Quran.Verses.SuraVersesViewPagerFragment;
import ws.submission.R;
import ws.submission.Support.BitmapUtility;
import ws.submission.Support.SpeakNow;

/**
 * Serves as the click listener for the main menu button and as the SpeakNow.Speaking callback,
 * whose doneSpeaking ends the spinning clock; the TextToSpeech init callback is left empty.
 */
@SuppressLint("SimpleDateFormat")
public class DailySalatFragment extends Fragment implements View.OnClickListener,
        SpeakNow.Speaking, TextToSpeech.OnInitListener {
    // if you want to recreate fragment data you need to pass it through argument in static
    // method newInstance and then use getArguments()
    // to get arguments passed
    private static final String ARG_POSITION = "position";
    
    private static final String ALERT_DISMISSED_ON_PAUSE = "alertDismissedOnPause";

    protected static final String TAG = DailySalatFragment.class.getName();
    /**
     * Durations in milliseconds. They turn minute settings into time offsets, split the countdown
     * into units and set the clock animation periods; for example ONE_HOUR is 3,600,000.
     */
    public static final long ONE_MINUTE = 60 * 1000;
    public static final long ONE_HOUR = 60 * ONE_MINUTE;
    public static final long ONE_DAY = 24 * ONE_HOUR;
    public SalatType salatType;
    SimpleDateFormat dateFormat, timeFormat;
    Calendar currentCalendar;
    /**
     * Milliseconds from now until substractor. doUpdateToFrom recomputes it every second and
     * splits it into the three fields below, which setPrayerMessage also reads.
     */
    private long timeRemainingCounter;
    private long differenceInSeconds;
    private long differenceInMinutes;
    private long differenceInHours;
    String currentDateAndTimeString, currentTimeString;
    private String salatRemainingTimeString;
    /**
     * Boundaries of the page's periods in epoch milliseconds, already moved by each salat's delay
     * setting; doUpdateToFrom compares the clock against them in this order.
     */
    private long dawnPrayerTime, sunriseTime, noonPrayerTime, afternoonPrayerTime, sunsetPrayerTime, nightPrayerTime;
    /**
     * Display strings for the same salats, copied by updateTimeStrings and used inside the prayer
     * messages.
     */
    private String dawnPrayerTimeString;
    private String noonPrayerTimeString;
    private String afternoonPrayerTimeString;
    private String sunsetPrayerTimeString;
    private String nightPrayerTimeString;
    private String sunriseTimeString;
    /**
     * True while a SpeakNow utterance runs; tapping the middle clock uses it to choose between
     * speaking and stopping.
     */
    private boolean isSpeaking = false;
    long currentTime;
    private TextView currentTimeTextView;
    private Button buttonMainMenu;
    SpeakNow speakNow;
    private TextView salatRemainingTimeTextView;
    private TextView currentDateTextView;
    IslamicCalendar islamicCalendar;
    private TextView hijriDateTextview;
    private TextView cityTextView, countryTextView;
    private RotateAnimation rotateAnimationOnClock;
    private ImageView clockDialImageView;
    private ImageView clockHourImageView;
    private ImageView clockMinuteImageView;
    private ImageView clockSecondImageView;
    private RotateAnimation rotateAnimationHour;
    private RotateAnimation rotateAnimationMinute;
    private RotateAnimation rotateAnimationSecond;
    private Float hour;
    public float hourAngle;
    private Float minute;
    public float minuteAngle;
    private Float second;
    public float secondAngle;
    private Date date;
    /**
     * End of the current period, the instant the countdown runs toward; during the night period it
     * is the next dawn.
     */
    private long substractor = 0;
    GPSTracker gpsTracker;
    public GPSTracker.LocationChangesUpdates locationChangesUpdates;
    /**
     * Each player is created for a single play and released by stopAdhan or stopAlarm, which also
     * null the field.
     */
    MediaPlayer mediaPlayerForAdhan;
    MediaPlayer mediaPlayerForAlarm;
    Timer prayerNumberUpdateTimer, prayerMessageUpdateTimer;
    /**
     * The SalatDailyObject entries for this page's day, looked up per salat through the static
     * SalatDailyObject getters.
     */
    ArrayList<SalatDailyObject> salatDailyObjectArrayList;
    /**
     * The entry for the period now in force. Only doUpdateToFrom on page 0 assigns it, and
     * sayAdhan, isItTimeForAdhan, onResume and snooze read it.
     */
    public SalatDailyObject currentSalatDailyObject;
    public AlertDialog salatTimeAlert, randomVerseAlert;
    private ImageView backgroundImageView, clockDotImageView;
    /**
     * Alarm volume for both channels. activateAlarm resets it to 0.01, and each alarm round raises
     * it by 0.01 until it reaches 1.
     */
    private float volume;


    AlertDialog.Builder alertDialogBuilder, randomVerseDialogBuilder;
    private String prayerTitle, prayerMessage, verseTitle, verseMessage;
    /**
     * Set by cancel() and cleared by activateAlarm; while it is set, playAlarmLoop and sayAlarm do
     * nothing.
     */
    private boolean cancelled;
    // Holds the alarm's pending rounds, so that cancel removes them.
    private final Handler alarmRounds = new Handler();
    // Set when the adhan alarm opened the app: its adhan sounds whatever second of the salat's
    // minute the alarm goes off at.
    private boolean adhanDue;
    Verse randomVerse = null;
    private Button randomVerseButton;
    /**
     * Recomputes the page from scratch: salat boundaries, the Gregorian date, the location lines
     * and the Hijri date, then asks the percent view to redraw. It runs on resume and whenever the
     * GPS tracker reports a new location.
     */
    public void updateSalatTimeDisplay(){
        // update salat time
        getSalatTimesForToday();
        // update Date
        updateCurrentDate();
        // update Location
        updateCurrentLocation();
        // updates Hijri Date
        updateHijriDate();
        // update salat duration in percent.
        rootView.findViewById(R.id.percentView).invalidate();
    }
    @Override
    public void onInit(int status) {
    }
    private int position;
    private AppPreferences appPreferences;
    private View rootView;
    /**
     * Static, so each page's onCreateView overwrites these with its own views; they point at the
     * page created most recently.
     */
    public static PercentView percentView;
    public static RelativeLayout rl_middle_clock;

    /**
     * The position is the page index. It is also the day argument of the salat time lookup and the
     * number of days added to today's date, and only position 0 gets the clock and alarm
     * behaviour.
     */
    public static DailySalatFragment newInstance(int position) {
        DailySalatFragment f = new DailySalatFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);

        return f;
    }
    /**
     * Pads to two digits for the countdown: 7 gives "07" and 42 stays "42".
     */
    private static String pad(long c){
        if(c>=10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }
@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before onCreateView, which depends on position for its visibility choices and
        // data.
        this.position = getArguments().getInt(ARG_POSITION);
        // find location
        gpsTracker = new GPSTracker(getActivity());
        // The tracker may report before the view exists, so the refresh is skipped until rootView
        // is set.
        locationChangesUpdates = new GPSTracker.LocationChangesUpdates() {
            @Override
            public void locationHasChanged() {
                if (rootView != null)
                    updateSalatTimeDisplay();
            }
        };
        gpsTracker.registerCallBack(locationChangesUpdates);
        //Implement the AppRate library to ask the user for reviews at certain stages in the app
        AppRate.with(getActivity())
                .setOnClickButtonListener(new OnClickButtonListener() {
                    @Override
                    public void onClickButton(int which) {
                        Log.d(getActivity().getLocalClassName(), Integer.toString(which));
                    }
                })
                .monitor();
        // monitor() runs first, so the current launch is recorded before the rating conditions are
        // checked.
        AppRate.showRateDialogIfMeetsConditions(getActivity());
        //Implement the UpdateChecker library to check for updates when
        // the app is started:
        UpdateChecker mUC = new UpdateChecker(getActivity());
        mUC.start();
    }

    /*
     * Builds the page view. The same fragment is used for every page, so the
     * clock and countdown components are only shown on the first page (position 0).
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // All view lookups below depend on this layout; every page inflates the same layout, and
        // position then chooses what is visible.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        backgroundImageView = (ImageView) rootView
                .findViewById(R.id.backgroundImageView);
        rl_middle_clock = (RelativeLayout) rootView.findViewById(R.id.rl_middle_clock);
        cityTextView = (TextView) rootView.findViewById(R.id.textViewlocationCity);
        countryTextView = (TextView) rootView.findViewById(R.id.textViewlocationCountry);
        currentDateTextView = (TextView) rootView
                .findViewById(R.id.textViewCurrentDate);
        salatRemainingTimeTextView = (TextView) rootView
                .findViewById(R.id.salatRemainingTime);
        currentTimeTextView = (TextView) rootView
                .findViewById(R.id.systemTime);
        buttonMainMenu = (Button) rootView
                .findViewById(R.id.buttonMainMenu);
        clockDialImageView = (ImageView) rootView
                .findViewById(R.id.clockDialImageView);
        clockHourImageView = (ImageView) rootView
                .findViewById(R.id.clockHandHourImageView);
        clockMinuteImageView = (ImageView) rootView
                .findViewById(R.id.clockHandMinuteImageView);
        clockSecondImageView = (ImageView) rootView
                .findViewById(R.id.clockHandSecondImageView);
        clockDotImageView = (ImageView) rootView
                .findViewById(R.id.clockDotImageView);
        percentView = (PercentView) rootView
                .findViewById(R.id.percentView);
        hijriDateTextview = (TextView) rootView
                .findViewById(R.id.hijriDateTextview);
        randomVerseButton = (Button) rootView
                .findViewById(R.id.randomVerseButton);

        // background image
        backgroundImageView.setImageBitmap(BitmapUtility.getBitmap(
                "background22", getResources(), 100, getActivity()));
        // thin font for the time displays
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/HelveticaNeue-Thin.otf");
        currentTimeTextView.setTypeface(tf);
        salatRemainingTimeTextView.setTypeface(tf);
        // The location lines start empty and are filled by updateCurrentLocation at the end of
        // this method, when a city or state is known.
        cityTextView.setText("");
        countryTextView.setText("");
        // create default preference
        if (appPreferences == null)
            appPreferences = new AppPreferences(getActivity()
                    .getApplicationContext());
        // get today's Salat times.
        getSalatTimesForToday();
        // Islamic calendar for the Hijri date
        islamicCalendar = new IslamicCalendar(TimeZone.getDefault());
        // false selects ICU's astronomical Islamic calendar rather than the arithmetic civil one.
        islamicCalendar.setCivil(false);
        // show Gregorian date in "EEEE, MMM dd, yyyy" format
        currentCalendar = Calendar.getInstance();
        // Time of day in 12-hour form with AM/PM for the live time view. The date format is fixed
        // to English, so day and month names do not follow the device locale.
        timeFormat = new SimpleDateFormat("hh:mm a");
        dateFormat = new SimpleDateFormat("EEEE, MMM dd, yyyy",
                Locale.ENGLISH);
        // Updates salat Number every second
        prayerNumberUpdateTimer = new Timer("prayerNumberUpdateTimer");
        // Starts at once and ticks every second on the Timer's own thread; updateSalatNumber moves
        // the work to the UI thread. The salat times are loaded above before the first tick
        // because doUpdateToFrom reads them.
        prayerNumberUpdateTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updateSalatNumber();
            }
        }, 0, 1000);
        // salatRemainingTimeTextView view onClick Listener.
        salatRemainingTimeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSalatAlert();
            }
        });
        // mainMenu button click listener
        buttonMainMenu.setOnClickListener(this);
        // tapping the clock speaks the prayer message or stops speaking
        rl_middle_clock.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!isSpeaking) {
                        speakOut();
                    } else {
                        stopSpeaking();
                    }
                }
            });
            // Pages other than 0 keep the date, location, background and percent view. The
            // countdown and clock hands are hidden there, since doUpdateToFrom and the hand
            // animations only run for page 0.
            if (position == 0) {
                // all layout components are hidden and
                // not visible on all pages except for the Main Clock page (mainScreen). only for position = 0 (main screen)
                // we make them visible.
                salatRemainingTimeTextView.setVisibility(View.VISIBLE);
                currentTimeTextView.setVisibility(View.VISIBLE);
                hijriDateTextview.setVisibility(View.VISIBLE);
                clockSecondImageView.setVisibility(View.VISIBLE);
                clockMinuteImageView.setVisibility(View.VISIBLE);
                clockHourImageView.setVisibility(View.VISIBLE);
                clockDotImageView.setVisibility(View.VISIBLE);
                randomVerseButton.setVisibility(View.VISIBLE);
                // load the clock hand images
                clockHourImageView.setImageBitmap(BitmapUtility.getBitmap(
                        "clock_hand_hour", getResources(), 150,
                        getActivity()));
                clockMinuteImageView.setImageBitmap(BitmapUtility.getBitmap(
                        "clock_hand_minute", getResources(), 150,
                        getActivity()));
                clockSecondImageView.setImageBitmap(BitmapUtility.getBitmap(
                        "clock_hand_second", getResources(), 150,
                        getActivity()));
                // The Hijri date is filled only here and in updateSalatTimeDisplay, and
                // updateHijriDate itself does nothing on other pages.
                updateHijriDate();
            } else {
                salatRemainingTimeTextView.setVisibility(View.GONE);
                currentTimeTextView.setVisibility(View.GONE);
                hijriDateTextview.setVisibility(View.GONE);
                clockSecondImageView.setVisibility(View.GONE);
                clockMinuteImageView.setVisibility(View.GONE);
                clockHourImageView.setVisibility(View.GONE);
                clockDotImageView.setVisibility(View.GONE);
                randomVerseButton.setVisibility(View.GONE);
            }

            if (position == 0) {
                showClock();
            } else {
                hideClock();
            }
        randomVerseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showRandomVerseAlert();
            }
        });
        // update address lines
        updateCurrentLocation();
        // Shrinks the percent view to 82% in both directions around its pivot.
        float scale = 0.82f;
        percentView.setScaleX(scale);
        percentView.setScaleY(scale);
                clockDialImageView.setImageResource(R.drawable.clock);
            return rootView;
    }
    /* 
     * takes international civil calendar and converts it to hijri and prints the data on screen
     */
    private void updateHijriDate(){
        // Formats the present moment in the Islamic calendar with a long date style, no time part
        // and English names.
        if(position == 0){
                DateFormat mDateFormat = islamicCalendar.getDateTimeFormat(
                        DateFormat.LONG,
                        DateFormat.NONE,
                        new Locale("en"));
                Date currentDate = new Date();
                String hijriDate = mDateFormat.format(currentDate);
                hijriDateTextview.setText(hijriDate);

        }
    }
    private void updateCurrentLocation(){
        // The city line comes first. For a US country code the state is added after a comma. With
        // no city the state takes its place, and with neither the lines keep their previous text.
        if(DailySalatViewPagerFragment.city!= null && !DailySalatViewPagerFragment.city.equals("")){
            if(DailySalatViewPagerFragment.country_code.equals("US")){
                cityTextView.setText(DailySalatViewPagerFragment.city+", "+DailySalatViewPagerFragment.state);
            }else{
                cityTextView.setText(DailySalatViewPagerFragment.city);
            }
            countryTextView.setText(DailySalatViewPagerFragment.country);
        }else if((DailySalatViewPagerFragment.state!= null) && !(DailySalatViewPagerFragment.state.equals(""))){
            cityTextView.setText(DailySalatViewPagerFragment.state);
            countryTextView.setText(DailySalatViewPagerFragment.country);
        }
    }
    public boolean runningOnWatch() {
        // API level 20 is the wearable-only platform release, so this reports a watch by exact SDK
        // level.
        return Build.VERSION.SDK_INT==20;

    }
    public SalatType getSalatType() {
        return this.salatType;
    }

    /*
    * sets the time of salat Type for the Fragment Page on the view pager.
     */
    public void setSalatType(SalatType salatType) throws IOException {
        // Acts only on a real change of period, so repeated calls with the same type just log it.
        // A change that falls inside the 19-second adhan window starts the alarm.
        if (this.salatType != salatType) {
            this.salatType = salatType;
            if(isItTimeForAdhan()) {
                // play sound loop
                activateAlarm();
            }
        } else {
            Log.v("Salat Time is ", this.salatType.toString());
        }
    }
    public void activateAlarm() throws IOException {
        // Does nothing while the salat alert is showing, for example when a snooze fires while the
        // alert is still open. Otherwise it shows the alert, recites the adhan if it is due, and
        // 30 s later begins the alarm rounds.
        if((salatTimeAlert == null)||(!salatTimeAlert.isShowing())) {
            // recite adhan loop
            cancelled = false;
            // Starts low. Each sayAlarm raises the volume before playing, so the first round plays
            // at 0.02 and the third at 0.04.
            volume = (float) 0.01;
            showSalatAlert();
            sayAdhan();
            // Posted on alarmRounds, so cancel() can remove it before it runs.
            alarmRounds.postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        playAlarmLoop();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }, 1000 * 30);
        }
    }

/*
* Plays the alarm and speaks the prayer message, repeating every 55 seconds
* until the alert is cancelled.
 */
    private void playAlarmLoop() throws IOException {
        //It is a loop structure.
        if(!cancelled){
            // Each round plays the alarm sound, starts speaking the prayer message at the same
            // time, then schedules the next round 55 s later on alarmRounds.
            sayAlarm();
            speakOut();
            alarmRounds.postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        playAlarmLoop();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }, 1000 * 55);
        }
    }

    private void sayAlarm() throws IOException {
        if(!cancelled) {
            if (getActivity() != null) {
                // A new player is created every round, after the last round's is released.
                stopAlarm();
                // The player reads the alarm from the app's assets through a descriptor range. The
                // descriptor can be closed once setDataSource has returned, and prepare() loads
                // synchronously before start.
                mediaPlayerForAlarm = new MediaPlayer();
                AssetFileDescriptor afd = getActivity().getAssets().openFd("audio/alarm.m4a");
                // Both the alarm and the adhan use the ring stream, so the ringer volume scales
                // them on top of setVolume.
                mediaPlayerForAlarm.setAudioStreamType(AudioManager.STREAM_RING);
                mediaPlayerForAlarm.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                        afd.getLength());
                afd.close();
                mediaPlayerForAlarm.setLooping(false);
                mediaPlayerForAlarm.prepare();
                // Growth stops once the volume reaches 1, the MediaPlayer maximum. Going from 0.01
                // takes 99 rounds, about 91 minutes at 55 s each.
                if(volume < 1)
                volume +=  0.01;
                mediaPlayerForAlarm.setVolume(volume,volume);
                mediaPlayerForAlarm.start();
            }
        }
    }

    public void sayAdhan() throws IOException {
        // adhanDue, taken from the launching intent, bypasses the 19-second window and is cleared
        // on first use, so the adhan plays once per launch. If the current salat's sound setting
        // is off, nothing plays and no notification is posted.
        if (adhanDue || isItTimeForAdhan()) {
            adhanDue = false;
            if (currentSalatDailyObject.salatSoundOn) {
                reciteAdhan();
                createNotification();
            }
        }
    }
    private boolean isItTimeForAdhan() {
        Boolean adhanResult = false;
        if (currentCalendar == null) {
            currentCalendar = Calendar.getInstance();
        }
        // True from the salat time until 19000 ms (19 s) after it, on the clock now; a salat still
        // ahead (the night salat before dawn) is not yet due. currentSalatDailyObject must already
        // be set, and only doUpdateToFrom on page 0 sets it.
        long sinceSalat = System.currentTimeMillis() - currentSalatDailyObject.getSalatTime();
        // Example: for a salat at 13:00:00 this is true for calls from 13:00:00.000 to
        // 13:00:18.999; at 13:00:19 the difference is 19000 and the test fails.
        if (sinceSalat >= 0 && sinceSalat < 19000)
            adhanResult = true;
        return adhanResult;
    }

    public void reciteAdhan() throws IOException {
        if (getActivity() != null) {
            // Releases any previous adhan player first, so a repeat call restarts the recitation
            // instead of layering a second one.
            stopAdhan();
            mediaPlayerForAdhan = new MediaPlayer();
            AssetFileDescriptor afd = getActivity().getAssets().openFd("audio/adhaan.m4a");
            mediaPlayerForAdhan.setAudioStreamType(AudioManager.STREAM_RING);
            mediaPlayerForAdhan.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                    afd.getLength());
            afd.close();
            mediaPlayerForAdhan.setLooping(false);
            mediaPlayerForAdhan.prepare();
            mediaPlayerForAdhan.start();
        }
    }

    public Integer getSnoozeIntervalValue() {
        return null;
    }

    private void stopAdhan() {
        if (mediaPlayerForAdhan != null) {
            // Pausing before release stops the sound at once. The field is nulled so that later
            // stop calls skip the released player.
            if (mediaPlayerForAdhan.isPlaying()) mediaPlayerForAdhan.pause();
            mediaPlayerForAdhan.release();
            mediaPlayerForAdhan = null;
        }
    }

    /**
     * Same pattern as stopAdhan, for the alarm player that each round replaces.
     */
    private void stopAlarm() {
        if (mediaPlayerForAlarm != null) {
            if (mediaPlayerForAlarm.isPlaying()) mediaPlayerForAlarm.pause();
            mediaPlayerForAlarm.release();
            mediaPlayerForAlarm = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The per-second timer that onCreateView started stops with the view.
        prayerNumberUpdateTimer.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the tracker's callback field, so location changes no longer reach this destroyed
        // fragment.
        gpsTracker.locationChangesUpdatesCallBack = null;
    }

    private void showSalatAlert() {
        // The countdown refresh is posted to the UI thread, then the message timer starts and the
        // message is built, before the notification and dialog read prayerTitle and prayerMessage.
        updateSalatNumber();
        startUpdatingMessage();
        setPrayerMessage();
        createNotification();
        // A dialog already on screen is kept, and the message timer keeps its text current; a new
        // dialog is built only when none is showing.
        if((salatTimeAlert == null) ||(!salatTimeAlert.isShowing())) {
        // Snooze and Cancel both end the current alarm through cancel(); Snooze also schedules a
        // new activateAlarm.
        alertDialogBuilder = new AlertDialog.Builder(getActivity(),R.style.Theme_AppCompat_Light_Dialog)
                .setTitle(prayerTitle)
                .setMessage(prayerMessage)
                .setPositiveButton("Snooze", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        snooze();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancel();
                    }
                })
                .setIcon(R.drawable.ic_launcher);
        salatTimeAlert = alertDialogBuilder.create();
        salatTimeAlert.show();
            // When the alert closes, the per-second message timer stops and, unless onPause closed
            // it, the paused flag is cleared. onResume then does not show the alert again.
            salatTimeAlert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    stopUpdatingMessage();
                    if (isResumed()) appPreferences.setAlertPaused(false);
                }
            });
        }
    }

    private void snooze() {
        // cancel() runs first and removes the pending alarm rounds. activateAlarm sets cancelled
        // back to false when the snooze ends.
        cancel();
        // The snooze slider's progress plus 10 minutes, as settings show it.
        long delay = (currentSalatDailyObject.getSalatSnoozeInterval() + 10) * ONE_MINUTE;
        // Example: a snooze setting of 5 gives 15 minutes, 900,000 ms. The delay is posted on the
        // root view rather than on alarmRounds, so a later cancel() does not remove the pending
        // activation.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    activateAlarm();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, delay);
    Log.v("SUBMISSION", "Alarm Snoozed!");
    }

    private void cancel() {
        // null removes every pending round and message on this handler, so no further alarm round
        // runs even if one was due within seconds.
        alarmRounds.removeCallbacksAndMessages(null);
        stopAdhan();
        stopAlarm();
        stopSpeaking();
        cancelled = true;
    }
    public String getLastFragment() {
        return this.getClass().getSimpleName();
    }
    public enum SalatType {
        DawnPrayer, Sunrise, NoonPrayer, AfternoonPrayer, SunsetPrayer, NightPrayer;
    }
    /**
     * Opens the sura holding randomVerse. The verse number is stored on the activity first, then
     * the sura's verse pager is built from the sura's bundle and shown through the activity.
     */
    private void goToRandomVerse() {
        Integer randomSuraNumber = randomVerse.suraNo;
        Integer randomVerseNumber = randomVerse.verse_no;
        ControllerActivity controllerActivity = (ControllerActivity) getActivity();
        controllerActivity.setGoToVerse(randomVerseNumber);
        Sura randomSura = Sura.getSuraNumber(randomSuraNumber, getActivity());
        Fragment newFragment = new SuraVersesViewPagerFragment();
        Bundle bundle = randomSura.toBundle();
        newFragment.setArguments(bundle);
        ControllerActivity activity = (ControllerActivity) getActivity();
        activity.goToFragment(newFragment);
    }

    /**
     * Picks a new verse on each call. The first call builds the dialog; later calls reuse it, swap
     * its title and message, and show it again if it is hidden.
     */
    private void showRandomVerseAlert() {
        randomVerse = Verse.getRandomVerse(getActivity());
        if (randomVerse == null)
            showRandomVerseAlert();
        verseTitle = "Sura No. "+randomVerse.suraNo + " - "+ randomVerse.suraName_en + " "+randomVerse.suraName_ar;
        verseMessage = randomVerse.verse_no + ". "+ randomVerse.english_version;
        if (randomVerseAlert != null){
            randomVerseAlert.setTitle(verseTitle);
            randomVerseAlert.setMessage(verseMessage);
            if(!randomVerseAlert.isShowing())
            randomVerseAlert.show();
        } else {
        // Not cancelable, so only OK, Refresh or Go To close or change it.
        randomVerseDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog)
                .setTitle(verseTitle)
                .setMessage(verseMessage)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        randomVerseAlert.dismiss();
                    }
                })
                .setNeutralButton("Refresh", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showRandomVerseAlert();
                    }
                })
                .setNegativeButton("Go To", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToRandomVerse();
                    }
                })
                .setIcon(R.drawable.ic_launcher);
        randomVerseAlert = randomVerseDialogBuilder.create();
        randomVerseAlert.show();
            // The builder's button handlers dismiss the dialog after running. Replacing the
            // neutral button's handler after show() keeps the dialog open on Refresh, so the new
            // verse appears in the same dialog.
            final Button refreshButton = randomVerseAlert.getButton(DialogInterface.BUTTON_NEUTRAL);
            refreshButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showRandomVerseAlert();
                }
            });
        randomVerseAlert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        }
    }

    /**
     * stops the timer by canceling it:
     */
    private void stopUpdatingMessage() {
        // The timer is cancelled but kept. startUpdatingMessage builds a new one each time, since
        // a cancelled java.util.Timer cannot be scheduled again.
        if (prayerMessageUpdateTimer != null) {
            prayerMessageUpdateTimer.cancel();
        }
    }

    /**
     * starts a timer that refreshes the prayer message every second:
     */
    private void startUpdatingMessage() {
        // The time strings are copied first, so the first tick's message already names the
        // boundary times.
        updateTimeStrings();
        prayerMessageUpdateTimer = new Timer("prayerMessageUpdateTimer");
        prayerMessageUpdateTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                try {
                    updateTimeToFrom();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, 0, 1000);
    }

    /**
     * Copies each salat's display string from the current list. It runs before speaking and before
     * the message timer starts, so messages follow the most recently loaded times.
     */
    private void updateTimeStrings() {
        // update time to from
        currentTime = System.currentTimeMillis()/1000;
        dawnPrayerTimeString = SalatDailyObject.getDawnPrayer(salatDailyObjectArrayList).salatDateString;
        sunriseTimeString = SalatDailyObject.getSunrise(salatDailyObjectArrayList).salatDateString;
        noonPrayerTimeString = SalatDailyObject.getNoonPrayer(salatDailyObjectArrayList).salatDateString;
        afternoonPrayerTimeString = SalatDailyObject.getAfternoonPrayer(salatDailyObjectArrayList).salatDateString;
        sunsetPrayerTimeString = SalatDailyObject.getSunsetPrayer(salatDailyObjectArrayList).salatDateString;
        nightPrayerTimeString = SalatDailyObject.getNightPrayer(salatDailyObjectArrayList).salatDateString;
    }

    /**
     * Runs on the message timer's thread. The message is built there, and only the dialog update
     * is posted to the UI thread; it is skipped when the dialog is not showing or the fragment has
     * no activity.
     */
    private void updateTimeToFrom() throws ParseException {
        setPrayerMessage();
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if((salatTimeAlert!= null)&&(salatTimeAlert.isShowing())) {
                        salatTimeAlert.setMessage(prayerMessage);
                        salatTimeAlert.setTitle(prayerTitle);
                    }
                }
            });
        }
    }

    public void showClock() {
    }

    public void hideClock() {
    }

    // updates the Date on top of Clock button
    @SuppressLint("SimpleDateFormat")
    private void updateCurrentDate() {
        // start from today so repeated updates do not keep moving the date forward
        currentCalendar = Calendar.getInstance();
        // Adds the page offset in days; for example, position 2 shows the date two days ahead.
        currentCalendar.add(Calendar.DATE, this.position);
        currentDateAndTimeString = dateFormat.format(currentCalendar.getTime());
        currentDateTextView.setText(currentDateAndTimeString);
    }

    /**
     * Called from the per-second timer thread, from showSalatAlert and from onResume. The work
     * touches views, so it is posted to the UI thread, and it is skipped once the fragment has no
     * activity.
     */
    private void updateSalatNumber() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    doUpdateToFrom();
                }
            });
        }
    }

    /**
     * Only page 0 keeps the countdown. Periods are tested in order: dawn to sunrise includes both
     * ends, each later period starts just after its boundary, and any time outside all five
     * ranges, including the hours before dawn, counts as night.
     */
    public void doUpdateToFrom() {
        if (position == 0) {
            // update salat name
            // show countdown clock
            currentTime = System.currentTimeMillis();
            if ((currentTime >= dawnPrayerTime)
                    && (currentTime <= sunriseTime)) {
                salatType = SalatType.DawnPrayer;
                substractor = sunriseTime;
                currentSalatDailyObject = SalatDailyObject
                        .getDawnPrayer(salatDailyObjectArrayList);
            } else if ((currentTime > sunriseTime)
                    && (currentTime <= noonPrayerTime)) {
                    salatType = SalatType.Sunrise;
                substractor = noonPrayerTime;
                currentSalatDailyObject = SalatDailyObject
                        .getSunrise(salatDailyObjectArrayList);
            } else if ((currentTime > noonPrayerTime)
                    && (currentTime <= afternoonPrayerTime)) {
				salatType = SalatType.NoonPrayer;
                substractor = afternoonPrayerTime;
                currentSalatDailyObject = SalatDailyObject
                        .getNoonPrayer(salatDailyObjectArrayList);
            } else if ((currentTime > afternoonPrayerTime)
                    && (currentTime <= sunsetPrayerTime)) {
                salatType = SalatType.AfternoonPrayer;
                substractor = sunsetPrayerTime;
                currentSalatDailyObject = SalatDailyObject
                        .getAfternoonPrayer(salatDailyObjectArrayList);
            } else if ((currentTime > sunsetPrayerTime)
                    && (currentTime <= nightPrayerTime)) {
                salatType = SalatType.SunsetPrayer;
                substractor = nightPrayerTime;
                currentSalatDailyObject = SalatDailyObject
                        .getSunsetPrayer(salatDailyObjectArrayList);
            } else {
            	salatType = SalatType.NightPrayer;
                currentSalatDailyObject = SalatDailyObject
                        .getNightPrayer(salatDailyObjectArrayList);

                // Before dawn the countdown targets today's dawn; after the night boundary it
                // targets dawn one day later. For example, with dawn at 05:00 and the time now
                // 23:00, 6 hours remain.
                if (dawnPrayerTime > currentTime)
                    substractor = dawnPrayerTime;
                else
                    substractor = dawnPrayerTime
                            + ONE_DAY;
            }
            // remaining time until the next salat
            timeRemainingCounter = substractor - currentTime;
            // Example: 1,800,000 ms left gives 0 hours, 30 minutes and 0 seconds, shown as
            // "00:30:00", then as "30:00" once the leading zero hours are stripped.
            differenceInSeconds = (timeRemainingCounter / 1000) % 60;
            differenceInMinutes = (timeRemainingCounter / ONE_MINUTE) % 60;
            differenceInHours = (timeRemainingCounter / ONE_HOUR) % 60;
            salatRemainingTimeString = (pad(differenceInHours) + ":"
                    + pad(differenceInMinutes) + ":" + pad(differenceInSeconds));
            // Only a leading "00:" is removed, so the hours stay visible while at least one hour
            // remains.
            salatRemainingTimeString = salatRemainingTimeString.replaceFirst("^00:","");
            salatRemainingTimeTextView
                    .setText(salatRemainingTimeString);
            // In the last minute only the seconds show, after a space, for example " 42".
            if ((differenceInHours==0) && (differenceInMinutes==0))
                salatRemainingTimeTextView.setText(" " + pad(differenceInSeconds));
            // The live time view is refreshed on the same tick as the countdown.
            currentTimeString = timeFormat.format(new Date());
            currentTimeTextView.setText(currentTimeString);
        }
    }
    /**
     * Loads the list for this page's day, passing position as the day argument, then reads each
     * salat's time. The delay shift below follows, so the countdown and the period tests use the
     * moved boundaries.
     */
    private void getSalatTimesForToday() {
        salatDailyObjectArrayList = SalatDailyObject.getSalatTimesForDate(
                this.position, getActivity());
        dawnPrayerTime = SalatDailyObject.getDawnPrayer(salatDailyObjectArrayList).salatTime;
        sunriseTime = SalatDailyObject.getSunrise(salatDailyObjectArrayList).salatTime;
        noonPrayerTime = SalatDailyObject.getNoonPrayer(salatDailyObjectArrayList).salatTime;
        afternoonPrayerTime = SalatDailyObject.getAfternoonPrayer(salatDailyObjectArrayList).salatTime;
        sunsetPrayerTime = SalatDailyObject.getSunsetPrayer(salatDailyObjectArrayList).salatTime;
        nightPrayerTime = SalatDailyObject.getNightPrayer(salatDailyObjectArrayList).salatTime;
        // Each boundary is moved by that salat's delay slider, in minutes as settings show it:
        // progress 46 is no delay, 56 moves the boundary 10 minutes later and 40 six minutes
        // earlier. The countdown and the period tests all use these moved times.
        dawnPrayerTime = dawnPrayerTime + (SalatDailyObject.getDawnPrayer(salatDailyObjectArrayList).salatDelayInterval - 46) * ONE_MINUTE;
        sunriseTime = sunriseTime + (SalatDailyObject.getSunrise(salatDailyObjectArrayList).salatDelayInterval - 46) * ONE_MINUTE;
        noonPrayerTime = noonPrayerTime + (SalatDailyObject.getNoonPrayer(salatDailyObjectArrayList).salatDelayInterval - 46) * ONE_MINUTE;
        afternoonPrayerTime = afternoonPrayerTime + (SalatDailyObject.getAfternoonPrayer(salatDailyObjectArrayList).salatDelayInterval - 46) * ONE_MINUTE;
        sunsetPrayerTime = sunsetPrayerTime + (SalatDailyObject.getSunsetPrayer(salatDailyObjectArrayList).salatDelayInterval - 46) * ONE_MINUTE;
        nightPrayerTime = nightPrayerTime + (SalatDailyObject.getNightPrayer(salatDailyObjectArrayList).salatDelayInterval - 46) * ONE_MINUTE;
    }
    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onClick(View v) {
        // Opens or closes the navigation drawer through the activity's static drawer fields.
        // deferNotifyDataSetChanged is an API 14 list call, which is why the method carries that
        // target.
        if (v.equals(this.buttonMainMenu)) {
            if (ControllerActivity.mDrawerList.isShown()) {
                ControllerActivity.mDrawerLayout.closeDrawer(ControllerActivity.mDrawerList);
            } else {
                    ControllerActivity.mDrawerList.deferNotifyDataSetChanged();
                    ControllerActivity.mDrawerLayout.openDrawer(ControllerActivity.mDrawerList);
            }
        }
    }
    private void stopSpeaking() {
        // Acts only while speaking: it stops the speech and the spinning clock, then clears the
        // flag so the next clock tap speaks again.
        if (isSpeaking) {
            if (speakNow != null)
                speakNow.stopSpeaking();
            if (rotateAnimationOnClock != null)
                rotateAnimationOnClock.cancel();
            isSpeaking = false;
        }
    }
    /**
     * True only when an active network exists and reports itself connected; with no active network
     * the result is false.
     */
    public Boolean isConnectedToInternet(){
        Boolean result = null;
        ConnectivityManager connMgr = (ConnectivityManager)
                getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }
    /**
     * Spins the clock, refreshes the time strings and the message, then hands the message to a new
     * SpeakNow, passing this fragment as its Speaking callback.
     */
    private void speakOut() {
        clockRotate();
        updateTimeStrings();
        setPrayerMessage();
        isSpeaking = true;
        speakNow = new SpeakNow(getActivity(), Locale.ENGLISH, prayerMessage, this);
    }
    /**
     * Builds title and message from salatType and the countdown fields last set by doUpdateToFrom.
     * Any exception, such as a switch on a still-null salatType, is swallowed and leaves the
     * previous text. The replace chain trims zero and singular units: "in 0 hours, 5 minutes and 1
     * seconds" becomes "in 5 minutes and 1 second".
     */
    private void setPrayerMessage() {
        try {
            switch(salatType){
                case DawnPrayer:
                    prayerTitle = "Time for " + SalatDailyObject.prayerNames[0];
                    prayerMessage = "Time for Dawn Prayer Sunrise is at "
                            + sunriseTimeString + " in " + differenceInHours
                            + " hours, " + differenceInMinutes
                            + " minutes and " + differenceInSeconds
                            + " seconds";
                    break;
                case Sunrise:
                    prayerTitle = "Time for Sunrise";
                    prayerMessage = "Noon Prayer will start at "
                            + noonPrayerTimeString + " in " + differenceInHours
                            + " hours, " + differenceInMinutes
                            + " minutes and " + differenceInSeconds
                            + " seconds";
                    break;
                case NoonPrayer:
                    prayerTitle = "Time for " + SalatDailyObject.prayerNames[2];
                    prayerMessage = "Noon Prayer will end and Afternoon Prayer will start at "
                            + afternoonPrayerTimeString
                            + " in "
                            + differenceInHours
                            + " hours, "
                            + differenceInMinutes
                            + " minutes and "
                            + differenceInSeconds + " seconds";
                    break;
                case AfternoonPrayer:
                    prayerTitle = "Time for " + SalatDailyObject.prayerNames[3];
                    prayerMessage = "Afternoon Prayer will end and Sunset Prayer will start at "
                            + sunsetPrayerTimeString
                            + " in "
                            + differenceInHours
                            + " hours, "
                            + differenceInMinutes
                            + " minutes and "
                            + differenceInSeconds + " seconds";
                    break;
                case SunsetPrayer:
                    prayerTitle = "Time for " + SalatDailyObject.prayerNames[4];
                    prayerMessage = "Sunset Prayer will end and Night Prayer will start at "
                            + nightPrayerTimeString
                            + " in "
                            + differenceInHours
                            + " hours, "
                            + differenceInMinutes
                            + " minutes and "
                            + differenceInSeconds + " seconds";
                    break;
                case NightPrayer:
                    prayerTitle = "Time for " + SalatDailyObject.prayerNames[6];
                    prayerMessage = "Night Prayer will end and Dawn Prayer will start at "
                            + dawnPrayerTimeString
                            + " in "
                            + differenceInHours
                            + " hours, "
                            + differenceInMinutes
                            + " minutes and "
                            + differenceInSeconds + " seconds";
                    break;
            }
            // shortens the salat message if the time remaining to salat is less than an hour or less.
            prayerMessage = prayerMessage.replace(" 0 hours, "," ").replace(" 0 minutes", " ").replace(" and 0 seconds", " ").replace(" 1 hours", " 1 hour").replace(" 1 minutes", " 1 minute").replace(" 1 seconds", " 1 second");
        } catch (Exception e){
            // do nothing
        }
    }
    /**
     * Runs on the UI thread because it starts a view animation; each call stores a new animation,
     * and that one is what stopSpeaking and doneSpeaking cancel.
     */
    public void clockRotate() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(
                new Runnable() {
                    public void run() {
                        try {
                            // Spins this page's middle clock once per minute, with no end, while
                            // the message is spoken. stopSpeaking and doneSpeaking cancel it.
                            rotateAnimationOnClock = new RotateAnimation(
                                    0.0f, 360.0f, RotateAnimation.RELATIVE_TO_SELF,
                                    .5f, RotateAnimation.RELATIVE_TO_SELF, .5f);
                            rotateAnimationOnClock.setInterpolator(new LinearInterpolator());
                            rotateAnimationOnClock.setRepeatCount(Animation.INFINITE);
                            rotateAnimationOnClock.setDuration(ONE_MINUTE);
                            rotateAnimationOnClock.setFillAfter(true);
                            rootView.findViewById(R.id.rl_middle_clock).startAnimation(rotateAnimationOnClock);
                        } catch (Exception e){}
                    }
                });
        }
    }
    public void stopClockHandsRotation(){
        // The three hand animations are created together in one block, so checking the second
        // hand's stands in for all three.
        if(rotateAnimationSecond!= null) {
            rotateAnimationHour.cancel();
            rotateAnimationMinute.cancel();
            rotateAnimationSecond.cancel();
        }
    }
    /**
     * Restarts the three hands from the current time, so their positions match the wall clock
     * after a pause, stop or configuration change.
     */
    public void startClockHandsRotation() {
        if(rotateAnimationSecond!= null)
            stopClockHandsRotation();
        date = new GregorianCalendar().getTime();
        hour = Float.parseFloat(new SimpleDateFormat("HH").format(date));
        minute = Float.parseFloat(new SimpleDateFormat("mm").format(date));
        second = Float.parseFloat(new SimpleDateFormat("ss").format(date));
        // Example at 18:30:15: the second hand starts at 90 degrees, the minute hand at 180 and
        // the hour hand at 270 + 180/24 = 277.5.
        secondAngle = (second / 60) * 360;
        minuteAngle = (minute / 60) * 360;
        // The hour hand makes one turn per 24 hours, so the minutes add minuteAngle/24 to it;
        // seconds are not added to the hour or minute angles.
        hourAngle = (hour / 24) * 360 + (minuteAngle / 24);
        if (getActivity() != null) {
        getActivity().runOnUiThread(
                new Runnable() {
                    public void run() {
                        try {
                            // Each hand turns a full 360 degrees from its start angle, linearly
                            // and without end, over one day, one hour and one minute respectively,
                            // so it keeps pace with real time.
                            rotateAnimationHour = new RotateAnimation(hourAngle,
                                    hourAngle + 360.0f, RotateAnimation.RELATIVE_TO_SELF,
                                    .5f, RotateAnimation.RELATIVE_TO_SELF, .5f);
                            rotateAnimationHour.setInterpolator(new LinearInterpolator());
                            rotateAnimationHour.setRepeatCount(Animation.INFINITE);
                            rotateAnimationHour.setDuration(ONE_DAY);
                            clockHourImageView.startAnimation(rotateAnimationHour);
                            // minute
                            rotateAnimationMinute = new RotateAnimation(minuteAngle,
                                    minuteAngle + 360.0f, RotateAnimation.RELATIVE_TO_SELF,
                                    .5f, RotateAnimation.RELATIVE_TO_SELF, .5f);
                            rotateAnimationMinute.setInterpolator(new LinearInterpolator());
                            rotateAnimationMinute.setRepeatCount(Animation.INFINITE);
                            rotateAnimationMinute.setDuration(ONE_HOUR);
                            clockMinuteImageView.startAnimation(rotateAnimationMinute);
                            // second
                            rotateAnimationSecond = new RotateAnimation(
                                    secondAngle, secondAngle + 360f,
                                    RotateAnimation.RELATIVE_TO_SELF, .5f,
                                    RotateAnimation.RELATIVE_TO_SELF, .5f);
                            rotateAnimationSecond.setInterpolator(new LinearInterpolator());
                            rotateAnimationSecond.setRepeatCount(Animation.INFINITE);
                            rotateAnimationSecond.setDuration(ONE_MINUTE);
                            clockSecondImageView.startAnimation(rotateAnimationSecond);
                        } catch (Exception e){}
                    }
                });
        }
    }
    @Override
    public void onResume(){
        super.onResume();
        // updateSalatTimeDisplay already reloads the salat times; page 0 reloads them again below
        // before refreshing the countdown.
        updateSalatTimeDisplay();
        if (position == 0) {
            startClockHandsRotation();
            getSalatTimesForToday();
            updateSalatNumber();
            // The adhan alarm's extra is taken once, so a later resume does not sound it again.
            adhanDue = getActivity().getIntent().getBooleanExtra(AdhanService.KEY_PREFS_SHOULD_RECITE_ADHAN, false);
            getActivity().getIntent().removeExtra(AdhanService.KEY_PREFS_SHOULD_RECITE_ADHAN);
            // An alert that was open at pause is shown again instead of restarting the alarm.
            // Otherwise the alarm starts when the launching intent asked for the adhan or the
            // 19-second window is open, and only if this salat's sound is on.
            if (appPreferences.getAlertPaused()){
                showSalatAlert();
            } else if (adhanDue || isItTimeForAdhan()) {
                if (currentSalatDailyObject.salatSoundOn) {
                    try {
                        activateAlarm();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The hand animations are recreated after a configuration change, so the hands restart
        // from the current time.
        if (position == 0) {
            stopClockHandsRotation();
            startClockHandsRotation();
        }
    }
    @Override
    public void onStart(){
        super.onStart();
        // The hands animate only while the page is started. onStart and onResume both start them,
        // and startClockHandsRotation stops any earlier set first.
        if (position == 0) {
            startClockHandsRotation();
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        if (position == 0) {
            // Stops the three hand animations, which onStart or onResume rebuild.
            stopClockHandsRotation();
        }
    }
    @Override
    public void onPause(){
        super.onPause();
        // Closing the alert here records the paused flag in preferences, which onResume checks to
        // reopen the alert.
        if (salatTimeAlert != null && salatTimeAlert.isShowing()) {
            salatTimeAlert.dismiss();
            appPreferences.setAlertPaused(true);
        }
        if (position == 0) {
            stopClockHandsRotation();
        }
    }
    @Override
    public void doneSpeaking() {
        // Called back by SpeakNow when speech ends; it stops the clock spin and clears the flag
        // that speakOut set.
        if (rotateAnimationOnClock != null)
            rotateAnimationOnClock.cancel();
        isSpeaking = false;
    }
    // Shows a notification with the current prayer title and message.
    public void createNotification(){
        // A fixed id means each call replaces the previous salat notification rather than adding
        // another.
        int notificationId = 1;
        // build notification
        Intent viewIntent = new Intent(getActivity(), ControllerActivity.class);
        // Tapping the notification opens ControllerActivity through a plain explicit intent.
        PendingIntent viewPendingIntent =
                PendingIntent.getActivity(getActivity(), 0, viewIntent, 0);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(getActivity())
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(prayerTitle)
                        .setContentText(prayerMessage)
                        .setContentIntent(viewPendingIntent);
        NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(getActivity());
        // Build the notification and issues it with notification manager.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }
}
