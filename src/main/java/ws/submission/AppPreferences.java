/*
 * Stores and reads the app's user settings in one private SharedPreferences file: the reading
 * position in a sura, display options, per-prayer alarm switches with delay and snooze slider
 * values, per-file float progress, and the saved latitude, longitude and altitude. Each getter
 * reads one key and returns a fixed default when the key is absent. Each setter puts one or two
 * values through a single shared editor and commits at once. Other classes reach the same file
 * through SubmissionApplication.myPrefs, so the key strings here are the contract between them.
 */
package ws.submission;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

	/**
	 * The file name is this class's simple name; SubmissionApplication opens the same name, so
	 * both see one store.
	 */
	private static final String APP_SHARED_PREFS = AppPreferences.class.getSimpleName();
	private SubmissionApplication submissionApplication;
	private SharedPreferences _sharedPrefs;
	/**
	 * Created once in the constructor and reused by every setter; since each setter calls commit
	 * right after its puts, no edits are left pending between calls.
	 */
	private SharedPreferences.Editor _prefsEditor;
	public static final String KEY_PREFS_LAST_SAVED_SURA = "last_saved_sura";
	public static final String KEY_PREFS_LAST_SAVED_VERSE = "last_saved_verse";
	public static final String KEY_PREFS_SHOW_ARABIC_TEXT = "show_arabic_text";
	public static final String KEY_PREFS_DISPLAY_IN_NIGHT_MODE = "display_in_night_mode";
	public static final String KEY_PREFS_ALERT_PAUSED = "alertPausedForSalat";
	public static final String KEY_PREFS_DAWN_ALARM_SWITCH = "dawnAlarmSwitch";
	public static final String KEY_PREFS_DAWN_DELAY_SLIDER = "dawnDelaySlider";
	public static final String KEY_PREFS_SUNRISE_ALARM_SWITCH = "sunriseAlarmSwitch";
	public static final String KEY_PREFS_SUNRISE_DELAY_SLIDER = "sunriseDelaySlider";
	public static final String KEY_PREFS_NOON_ALARM_SWITCH = "noonAlarmSwitch";
	public static final String KEY_PREFS_NOON_DELAY_SLIDER = "noonDelaySlider";
	public static final String KEY_PREFS_AFTERNOON_ALARM_SWITCH = "afternoonAlarmSwitch";
	public static final String KEY_PREFS_AFTERNOON_DELAY_SLIDER = "afternoonDelaySlider";	
	public static final String KEY_PREFS_SUNSET_ALARM_SWITCH = "sunsetAlarmSwitch";
	public static final String KEY_PREFS_SUNSET_DELAY_SLIDER = "sunsetDelaySlider";		
	public static final String KEY_PREFS_NIGHT_ALARM_SWITCH = "nightAlarmSwitch";
	public static final String KEY_PREFS_NIGHT_DELAY_SLIDER = "nightDelaySlider";
	/**
	 * The widget reads the latitude and longitude with the literal strings "LAT" and "LNG", so
	 * renaming these values would make it see 0 for both.
	 */
	public static final String KEY_PREFS_LATITUDE = "LAT";
	public static final String KEY_PREFS_LONGITUDE = "LNG";
	public static final String KEY_PREFS_ALTITUDE = "ALT";
	
	//prayer alarm snooze intervals
	public static final String KEY_PREFS_DAWN_SNOOZE_INTERVAL_SLIDER = "dawnSnoozeIntervalSlider";
	public static final String KEY_PREFS_SUNRISE_SNOOZE_INTERVAL_SLIDER = "sunriseSnoozeIntervalSlider";
	/**
	 * This stored string does not follow its neighbours' pattern, but saved values live under it
	 * exactly as written, so changing it would make existing snooze settings read back as the
	 * default.
	 */
	public static final String KEY_PREFS_NOON_SNOOZE_INTERVAL_SLIDER = "noonDSnoozeIntervalSlider";
	public static final String KEY_PREFS_AFTERNOON_SNOOZE_INTERVAL_SLIDER = "afternoonSnoozeIntervalSlider";	
	public static final String KEY_PREFS_SUNSET_SNOOZE_INTERVAL_SLIDER = "sunsetSnoozeIntervalSlider";
	public static final String KEY_PREFS_NIGHT_SNOOZE_INTERVAL_SLIDER = "nightSnoozeIntervalSlider";
	
	/**
	 * The context is used only to open the file; the stored preferences object and editor outlive
	 * this call.
	 */
	public AppPreferences(Context context) {
		this._sharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS,
				Activity.MODE_PRIVATE);
		this._prefsEditor = _sharedPrefs.edit();
	}

	/**
	 * The file name itself is the key, in the same namespace as the constants above; a name never
	 * saved yields 0.
	 */
	public Float getProgressForFileName(String fileName) {
		Float progress = _sharedPrefs.getFloat(fileName, 0);
		return progress;
	}

	/**
	 * A null position throws a NullPointerException on unboxing, before anything is written.
	 */
	public void setProgressForFileName(String fileName, Float position) {
		this._prefsEditor.putFloat(fileName, position);
		this._prefsEditor.commit();
	}
	
	public Boolean getAlertPaused(){
		return _sharedPrefs.getBoolean(KEY_PREFS_ALERT_PAUSED, false);    
	}
	
	/**
	 * Defaults are sura 1 and verse 0, so a first launch starts at the beginning of the first
	 * sura.
	 */
	public Integer getLastReadSura() {
		return _sharedPrefs.getInt(KEY_PREFS_LAST_SAVED_SURA, 1);
	}

	public Integer getLastReadVerse() {
		return _sharedPrefs.getInt(KEY_PREFS_LAST_SAVED_VERSE, 0);
	}

	public Boolean getDisplayInNightMode() {
		return _sharedPrefs.getBoolean(KEY_PREFS_DISPLAY_IN_NIGHT_MODE, false);
	}
	
	public Float getAltitude() {
		return _sharedPrefs.getFloat(KEY_PREFS_ALTITUDE, 0);
	}
	
	/**
	 * With no saved location, latitude and longitude both read 0, a real point that callers cannot
	 * tell apart from an unset one.
	 */
	public Float getLatitude() {
		return _sharedPrefs.getFloat(KEY_PREFS_LATITUDE, 0);
	}
	
	public Float getLongitude() {
		return _sharedPrefs.getFloat(KEY_PREFS_LONGITUDE, 0);
	}

	public void setDisplayInNightMode(Boolean value) {
		this._prefsEditor.putBoolean(KEY_PREFS_DISPLAY_IN_NIGHT_MODE, value);
		this._prefsEditor.commit();		
	}

	public Boolean getShowArabicText() {
		// Arabic text is shown unless the user has turned it off.
		return _sharedPrefs.getBoolean(KEY_PREFS_SHOW_ARABIC_TEXT, true);
	}
	
	public void setAlertPaused(Boolean value) {
		this._prefsEditor.putBoolean(KEY_PREFS_ALERT_PAUSED,value);
		this._prefsEditor.commit();		
	}

	public void setShowArabicText(Boolean value) {
		this._prefsEditor.putBoolean(KEY_PREFS_SHOW_ARABIC_TEXT, value);
		this._prefsEditor.commit();		
	}

	/**
	 * Alarm switches default to on for dawn, noon, afternoon, sunset and night; only sunrise
	 * defaults to off.
	 */
	public Boolean getDawnAlarmSwitch() {
		return _sharedPrefs.getBoolean(KEY_PREFS_DAWN_ALARM_SWITCH, true);
	}

	public void setDawnAlarmSwitch(Boolean value) {
		this._prefsEditor.putBoolean(KEY_PREFS_DAWN_ALARM_SWITCH, value);
		this._prefsEditor.commit();
	}

	public Boolean getSunriseAlarmSwitch() {
		return _sharedPrefs.getBoolean(KEY_PREFS_SUNRISE_ALARM_SWITCH, false);
	}

	public void setSunriseAlarmSwitch(Boolean value) {
		this._prefsEditor.putBoolean(KEY_PREFS_SUNRISE_ALARM_SWITCH, value);
		this._prefsEditor.commit();
	}

	public Boolean getNoonAlarmSwitch() {
		return _sharedPrefs.getBoolean(KEY_PREFS_NOON_ALARM_SWITCH, true);
	}

	public void setNoonAlarmSwitch(Boolean value) {
		this._prefsEditor.putBoolean(KEY_PREFS_NOON_ALARM_SWITCH, value);
		this._prefsEditor.commit();
	}

	public Boolean getAfternoonAlarmSwitch() {
		return _sharedPrefs.getBoolean(KEY_PREFS_AFTERNOON_ALARM_SWITCH, true);
	}

	public void setAfternoonAlarmSwitch(Boolean value) {
		this._prefsEditor.putBoolean(KEY_PREFS_AFTERNOON_ALARM_SWITCH, value);
		this._prefsEditor.commit();
	}

	public Boolean getSunsetAlarmSwitch() {
		return _sharedPrefs.getBoolean(KEY_PREFS_SUNSET_ALARM_SWITCH, true);
	}

	public void setSunsetAlarmSwitch(Boolean value) {
		this._prefsEditor.putBoolean(KEY_PREFS_SUNSET_ALARM_SWITCH, value);
		this._prefsEditor.commit();
	}

	public Boolean getNightAlarmSwitch() {
		return _sharedPrefs.getBoolean(KEY_PREFS_NIGHT_ALARM_SWITCH, true);
	}

	public void setNightAlarmSwitch(Boolean value) {
		this._prefsEditor.putBoolean(KEY_PREFS_NIGHT_ALARM_SWITCH, value);
		this._prefsEditor.commit();
	}

	/**
	 * All six delay sliders share the default 46 until the user moves them.
	 */
	public Integer getDawnDelaySlider() {
		return _sharedPrefs.getInt(KEY_PREFS_DAWN_DELAY_SLIDER, 46);
	}

	public void setDawnDelaySlider(Integer value) {
		this._prefsEditor.putInt(KEY_PREFS_DAWN_DELAY_SLIDER, value);
		this._prefsEditor.commit();
	}

	public Integer getSunriseDelaySlider() {
		return _sharedPrefs.getInt(KEY_PREFS_SUNRISE_DELAY_SLIDER, 46);
	}

	public void setSunriseDelaySlider(Integer value) {
		this._prefsEditor.putInt(KEY_PREFS_SUNRISE_DELAY_SLIDER, value);
		this._prefsEditor.commit();
	}

	public Integer getNoonDelaySlider() {
		return _sharedPrefs.getInt(KEY_PREFS_NOON_DELAY_SLIDER, 46);
	}

	public void setNoonDelaySlider(Integer value) {
		this._prefsEditor.putInt(KEY_PREFS_NOON_DELAY_SLIDER, value);
		this._prefsEditor.commit();
	}

	public Integer getAfternoonDelaySlider() {
		return _sharedPrefs.getInt(KEY_PREFS_AFTERNOON_DELAY_SLIDER, 46);
	}

	public void setAfternoonDelaySlider(Integer value) {
		this._prefsEditor.putInt(KEY_PREFS_AFTERNOON_DELAY_SLIDER, value);
		this._prefsEditor.commit();
	}

	public Integer getSunsetDelaySlider() {
		return _sharedPrefs.getInt(KEY_PREFS_SUNSET_DELAY_SLIDER, 46);
	}

	public void setSunsetDelaySlider(Integer value) {
		this._prefsEditor.putInt(KEY_PREFS_SUNSET_DELAY_SLIDER, value);
		this._prefsEditor.commit();
	}

	public Integer getNightDelaySlider() {
		return _sharedPrefs.getInt(KEY_PREFS_NIGHT_DELAY_SLIDER, 46);
	}

	public void setNightDelaySlider(Integer value) {
		this._prefsEditor.putInt(KEY_PREFS_NIGHT_DELAY_SLIDER, value);
		this._prefsEditor.commit();
	}

	/**
	 * All six snooze sliders default to 0.
	 */
	public Integer getDawnSnoozeIntervalSlider() {
		return _sharedPrefs.getInt(KEY_PREFS_DAWN_SNOOZE_INTERVAL_SLIDER, 0);
	}

	public void setDawnSnoozeIntervalSlider(Integer value) {
		this._prefsEditor.putInt(KEY_PREFS_DAWN_SNOOZE_INTERVAL_SLIDER, value);
		this._prefsEditor.commit();
	}

	public Integer getSunriseSnoozeIntervalSlider() {
		return _sharedPrefs.getInt(KEY_PREFS_SUNRISE_SNOOZE_INTERVAL_SLIDER, 0);
	}

	public void setSunriseSnoozeIntervalSlider(Integer value) {
		this._prefsEditor.putInt(KEY_PREFS_SUNRISE_SNOOZE_INTERVAL_SLIDER, value);
		this._prefsEditor.commit();
	}

	public Integer getNoonSnoozeIntervalSlider() {
		return _sharedPrefs.getInt(KEY_PREFS_NOON_SNOOZE_INTERVAL_SLIDER, 0);
	}

	public void setNoonSnoozeIntervalSlider(Integer value) {
		this._prefsEditor.putInt(KEY_PREFS_NOON_SNOOZE_INTERVAL_SLIDER, value);
		this._prefsEditor.commit();
	}

	public Integer getAfternoonSnoozeIntervalSlider() {
		return _sharedPrefs.getInt(KEY_PREFS_AFTERNOON_SNOOZE_INTERVAL_SLIDER, 0);
	}

	public void setAfternoonSnoozeIntervalSlider(Integer value) {
		this._prefsEditor.putInt(KEY_PREFS_AFTERNOON_SNOOZE_INTERVAL_SLIDER, value);
		this._prefsEditor.commit();
	}

	public Integer getSunsetSnoozeIntervalSlider() {
		return _sharedPrefs.getInt(KEY_PREFS_SUNSET_SNOOZE_INTERVAL_SLIDER, 0);
	}

	public void setSunsetSnoozeIntervalSlider(Integer value) {
		this._prefsEditor.putInt(KEY_PREFS_SUNSET_SNOOZE_INTERVAL_SLIDER, value);
		this._prefsEditor.commit();
	}
	
	public Integer getNightSnoozeIntervalSlider() {
		return _sharedPrefs.getInt(KEY_PREFS_NIGHT_SNOOZE_INTERVAL_SLIDER, 0);
	}

	public void setNightSnoozeIntervalSlider(Integer value) {
		this._prefsEditor.putInt(KEY_PREFS_NIGHT_SNOOZE_INTERVAL_SLIDER, value);
		this._prefsEditor.commit();
	}
	
	public void setLatitude(Float value) {
		this._prefsEditor.putFloat(KEY_PREFS_LATITUDE, value);
		this._prefsEditor.commit();
	}
	
	public void setLongitude(Float value) {
		this._prefsEditor.putFloat(KEY_PREFS_LONGITUDE, value);
		this._prefsEditor.commit();
	}
	
	
	public void setAltitude(Float value) {
		this._prefsEditor.putFloat(KEY_PREFS_ALTITUDE, value);
		this._prefsEditor.commit();
	}
	/**
	 * Both puts go out in one commit, so the sura and verse are saved together and cannot be left
	 * half-updated by this call.
	 */
	public void saveLastReadVerse(Integer suraNo, Integer verseNo) {
		this._prefsEditor.putInt(KEY_PREFS_LAST_SAVED_VERSE, verseNo);
		this._prefsEditor.putInt(KEY_PREFS_LAST_SAVED_SURA, suraNo);
		this._prefsEditor.commit();
	}

}
