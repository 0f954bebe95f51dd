/*
 * Builds the yearly list of lunar event dates shown in the events calendar. getAllEvents reads
 * each LUNAR_DATA row and passes its stored moonrise strings to the getCorrect* methods. Each of
 * those parses a string as UTC, asks getSunsetForDate for sunset on that date at a location, and
 * adds a fixed number of days, one more when the moonrise is not before that sunset. Ramadan dates
 * use the latitude and longitude saved in SubmissionApplication.myPrefs with the device time zone.
 * Hajj dates use the Kaaba coordinates with Asia/Riyadh. The constructor turns each corrected
 * Calendar into day, month and year strings that EventsAdapter shows.
 */
package ws.submission.EventsCalendar;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import ws.submission.Quran.DataBaseHelper;
import ws.submission.Salat.Daily.PrayTime;
import ws.submission.SubmissionApplication;

/**
 * One LUNAR_DATA row: the raw moonrise strings, the six corrected dates derived from them, and
 * display strings for each date.
 */
public class Events {
	public Integer id;
	public Integer year;
	/**
	 * Each corrected date is the parsed moonrise instant moved forward by whole days, so its time
	 * of day stays the moonrise time.
	 */
	public Calendar ramadan_start_corrected;
	public Calendar last_ten_nights;
	public Calendar night_of_destiny;
	public Calendar ramadan_end_corrected;
	public Calendar hajj_start_corrected;
	public Calendar hajj_end_corrected;
	/**
	 * Raw column values in the form "dd-MMM-yyyy HH:mm" with no zone; the getCorrect* methods
	 * append "+0000" so they are read as UTC.
	 */
	public String ramadan_start_original;
	public String ramadan_end_original;
	public String hajj_start_original;
	public String hajj_end_original;


	/**
	 * Filled once in the constructor from the Calendars; they are not recomputed if a Calendar
	 * field is replaced later, and are null when the matching Calendar is null.
	 */
	public String ramadan_start_corrected_day;
	public String last_ten_nights_day;
	public String night_of_destiny_day;
	public String ramadan_end_corrected_day;
	public String hajj_start_corrected_day;
	public String hajj_end_corrected_day;

	public String ramadan_start_corrected_month;
	public String last_ten_nights_month;
	public String night_of_destiny_month;
	public String ramadan_end_corrected_month;
	public String hajj_start_corrected_month;
	public String hajj_end_corrected_month;

	public String ramadan_start_corrected_year;
	public String last_ten_nights_year;
	public String night_of_destiny_year;
	public String ramadan_end_corrected_year;
	public String hajj_start_corrected_year;
	public String hajj_end_corrected_year;


	/**
	 * The trailing "Z" matches the "+0000" that each getCorrect* method appends to the stored
	 * string.
	 */
	public final static String longerDateFormat = "dd-MMM-yyyy HH:mmZ";
	public final static String shortestMonthDateFormat = "MM";
	/**
	 * Full month name in the device's default locale, because convertToDateStringFromCalendarDate
	 * builds its formatter without a Locale.
	 */
	public final static String shortMonthDateFormat = "MMMM";
	public final static String shortDDDateFormat = "dd";
	public final static String shortYYYYDateFormat = "yyyy";


	// Kaaba coordinates are for Haram of Makkah.
	public static  Double latitudeForKaaba = 21.42257;
	/**
	 * Used by getCorrectHajjStart and getCorrectHajjEnd together with the Asia/Riyadh zone, so
	 * Hajj dates do not depend on the user's saved location.
	 */
	public static  Double longitudeForKaaba = 39.82619;




	/**
	 * Stores the values as given and then derives the eighteen display strings, so the corrected
	 * Calendars must already be final when this runs.
	 */
	public Events(Integer id, Integer year,final String ramadan_start_original,final String ramadan_end_original, final String hajj_start_original, final String hajj_end_original,final Calendar ramadan_start_corrected, final Calendar last_ten_nights,  final Calendar night_of_destiny, final Calendar ramadan_end_corrected, final Calendar hajj_start_corrected, final Calendar hajj_end_corrected) {
		this.id = id;
		this.year   = year;
		this.ramadan_start_original = ramadan_start_original;
		this.ramadan_end_original=ramadan_end_original;
		this.hajj_start_original = hajj_start_original;
		this.hajj_end_original =hajj_end_original;
		this.ramadan_start_corrected = ramadan_start_corrected;
		this.last_ten_nights = last_ten_nights;
		this.night_of_destiny = night_of_destiny;
		this.ramadan_end_corrected = ramadan_end_corrected;
		this.hajj_start_corrected = hajj_start_corrected;
		this.hajj_end_corrected = hajj_end_corrected;


		this.ramadan_start_corrected_day =getDay(ramadan_start_corrected);
		this.last_ten_nights_day =getDay(last_ten_nights);
		this.night_of_destiny_day =getDay(night_of_destiny);
		this.ramadan_end_corrected_day =getDay(ramadan_end_corrected);
		this.hajj_start_corrected_day =getDay(hajj_start_corrected);
		this.hajj_end_corrected_day =getDay(hajj_end_corrected);

		this.ramadan_start_corrected_month =getMonth(ramadan_start_corrected);
		this.last_ten_nights_month =getMonth(last_ten_nights);
		this.night_of_destiny_month =getMonth(night_of_destiny);
		this.ramadan_end_corrected_month =getMonth(ramadan_end_corrected);
		this.hajj_start_corrected_month =getMonth(hajj_start_corrected);
		this.hajj_end_corrected_month =getMonth(hajj_end_corrected);

		this.ramadan_start_corrected_year =getYear(ramadan_start_corrected);
		this.last_ten_nights_year =getYear(last_ten_nights);
		this.night_of_destiny_year =getYear(night_of_destiny);
		this.ramadan_end_corrected_year =getYear(ramadan_end_corrected);
		this.hajj_start_corrected_year =getYear(hajj_start_corrected);
		this.hajj_end_corrected_year =getYear(hajj_end_corrected);
	}



	/**
	 * Runs once per row in rowid order; an empty table gives an empty list, and a ParseException
	 * from the correction methods ends the whole load.
	 */
	public static ArrayList<Events> getAllEvents(Context c) throws ParseException {
		DataBaseHelper myDbHelper;
		myDbHelper = DataBaseHelper.getInstance(c);
		try {
			// Makes sure the database exists before it is opened; an IOException is ignored and
			// the method still goes on to open and query it.
			myDbHelper.createDataBase();
		} catch (IOException ioe) {

		} finally {
			// Closes the helper after the setup step; getWritableDatabase below opens it again.
			myDbHelper.close();
		}
		SQLiteDatabase db = myDbHelper.getWritableDatabase();

		ArrayList<Events> eventsArrayList = new ArrayList<Events>();
		// The column order sets the cursor indexes used below: 0 rowid, 1 YEAR, 2 and 3 Ramadan
		// start and end, 4 and 5 Hajj start and end.
		Cursor cursor = db.rawQuery("SELECT rowid AS _id, YEAR, RAMADAN_START, RAMADAN_END, HAJJ_START, HAJJ_END FROM LUNAR_DATA ORDER BY rowid", null);
		if (cursor.moveToFirst()) {
			do {
				// RAMADAN_START feeds three corrections (start, last ten nights, night of
				// destiny), and each call parses its own Calendar, so the three dates are separate
				// objects.
				Events events = new Events(cursor.getInt(0), cursor.getInt(1),cursor.getString(2), cursor.getString(3),cursor.getString(4), cursor.getString(5), getCorrectRamadanStart(cursor.getString(2)), getCorrectLastTenNights(cursor.getString(2)), getCorrectNightOfDestiny(cursor.getString(2)), getCorrectRamadanEnd(cursor.getString(3)),getCorrectHajjStart(cursor.getString(4)),getCorrectHajjEnd(cursor.getString(5)));

				eventsArrayList.add(events);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return eventsArrayList;
	}

	/**
	 * Ramadan start from the start moonrise and the user's location: 1 day after a moonrise before
	 * local sunset, 2 days otherwise.
	 */
	public static Calendar getCorrectRamadanStart(String moonriseDateString) throws ParseException {

		Calendar moonRiseCalendarDate = convertToCalendarDateFromDateString(moonriseDateString+"+0000", longerDateFormat);
		SharedPreferences myPrefs = SubmissionApplication.myPrefs;
		// Stored as floats and read with default 0, so with no saved location the sunset is
		// computed for latitude 0, longitude 0.
		double lat = myPrefs.getFloat("LAT", 0);
		double lon = myPrefs.getFloat("LNG", 0);

		Log.d("local MoonRise for Ramadan Start  now is ", "vvv"+moonRiseCalendarDate.getTime());
		// The clone is needed because getSunsetForDate sets date fields on the Calendar it is
		// given; without it the moonrise Calendar returned below would be changed.
		Calendar localSunsetCalendarDate = getSunsetForDate((Calendar) moonRiseCalendarDate.clone(),lat,lon,TimeZone.getDefault());
		Log.d("local Sunset Time for Ramadan Start ", "vvv" + localSunsetCalendarDate.getTime());
		Date moonrise = moonRiseCalendarDate.getTime();
		Date sunset = localSunsetCalendarDate.getTime();
		// A moonrise after local sunset shifts the result one day further
		if (moonrise.before(sunset)) {
			// Example: moonrise 14:00 UTC against a sunset of 15:30 UTC gives the next calendar
			// day at 14:00; a moonrise at 16:00 would go two days ahead.
			moonRiseCalendarDate.add(Calendar.DATE, 1);
			Log.d("vvv", "moonrise : " + moonrise + " is BEFORE sunset : " + sunset);
		} else {
			moonRiseCalendarDate.add(Calendar.DATE, 2);
			Log.d("vvv", "moonrise : " + moonrise + " is AFTER sunset : " + sunset);
		}
		Log.d("correct local MoonRise Time for Ramadan Start", "vvv" +moonRiseCalendarDate.getTime());
		return moonRiseCalendarDate;
	}

	/**
	 * Same comparison as getCorrectRamadanStart on the same start string, but moved 19 days ahead,
	 * or 20 when the moonrise is not before sunset.
	 */
	public static Calendar getCorrectLastTenNights(String moonriseDateString) throws ParseException {

		Calendar moonRiseCalendarDate = convertToCalendarDateFromDateString(moonriseDateString+"+0000", longerDateFormat);
		SharedPreferences myPrefs = SubmissionApplication.myPrefs;
		double lat = myPrefs.getFloat("LAT", 0);
		double lon = myPrefs.getFloat("LNG", 0);

		Log.d("local MoonRise for last 10 nights  now is ", "vvv"+moonRiseCalendarDate.getTime());
		Calendar localSunsetCalendarDate = getSunsetForDate((Calendar) moonRiseCalendarDate.clone(),lat,lon,TimeZone.getDefault());
		Log.d("local Sunset Time for last ten nights ", "vvv" + localSunsetCalendarDate.getTime());
		Date moonrise = moonRiseCalendarDate.getTime();
		Date sunset = localSunsetCalendarDate.getTime();
		if (moonrise.before(sunset)) {
			moonRiseCalendarDate.add(Calendar.DATE, 19);
			Log.d("vvv", "moonrise : " + moonrise + " is BEFORE sunset : " + sunset);
		} else {
			moonRiseCalendarDate.add(Calendar.DATE, 20);
			Log.d("vvv", "moonrise : " + moonrise + " is AFTER sunset : " + sunset);
		}
		Log.d("correct last 10 nights for Ramadan Start", "vvv" +moonRiseCalendarDate.getTime());
		return moonRiseCalendarDate;
	}

	/**
	 * Same comparison on the Ramadan start string, moved 26 days ahead, or 27 when the moonrise is
	 * not before sunset.
	 */
	public static Calendar getCorrectNightOfDestiny(String moonriseDateString) throws ParseException {

		Calendar moonRiseCalendarDate = convertToCalendarDateFromDateString(moonriseDateString+"+0000", longerDateFormat);
		SharedPreferences myPrefs = SubmissionApplication.myPrefs;
		double lat = myPrefs.getFloat("LAT", 0);
		double lon = myPrefs.getFloat("LNG", 0);

		Log.d("local MoonRise for NOD  now is ", "vvv"+moonRiseCalendarDate.getTime());
		Calendar localSunsetCalendarDate = getSunsetForDate((Calendar) moonRiseCalendarDate.clone(),lat,lon,TimeZone.getDefault());
		Log.d("local Sunset Time for NOD ", "vvv" + localSunsetCalendarDate.getTime());
		Date moonrise = moonRiseCalendarDate.getTime();
		Date sunset = localSunsetCalendarDate.getTime();
		if (moonrise.before(sunset)) {
			moonRiseCalendarDate.add(Calendar.DATE, 26);
			Log.d("vvv", "moonrise : " + moonrise + " is BEFORE sunset : " + sunset);
		} else {
			moonRiseCalendarDate.add(Calendar.DATE, 27);
			Log.d("vvv", "moonrise : " + moonrise + " is AFTER sunset : " + sunset);
		}
		Log.d("correct local MoonRise Time for NOD", "vvv" +moonRiseCalendarDate.getTime());
		return moonRiseCalendarDate;
	}

	/**
	 * Works on the RAMADAN_END string; a moonrise before sunset keeps the date unchanged (add of
	 * 0), otherwise it moves one day.
	 */
	public static Calendar getCorrectRamadanEnd(String moonriseDateString) throws ParseException {

		Calendar moonRiseCalendarDate = convertToCalendarDateFromDateString(moonriseDateString+"+0000", longerDateFormat);
		SharedPreferences myPrefs = SubmissionApplication.myPrefs;
		double lat = myPrefs.getFloat("LAT", 0);
		double lon = myPrefs.getFloat("LNG", 0);

		Log.d("local MoonRise for Ramadan End  now is ", "vvv"+moonRiseCalendarDate.getTime());
		Calendar localSunsetCalendarDate = getSunsetForDate((Calendar) moonRiseCalendarDate.clone(),lat,lon,TimeZone.getDefault());
		Log.d("local Sunset Time for Ramadan End ", "vvv" + localSunsetCalendarDate.getTime());
		Date moonrise = moonRiseCalendarDate.getTime();
		Date sunset = localSunsetCalendarDate.getTime();
		if (moonrise.before(sunset)) {
			moonRiseCalendarDate.add(Calendar.DATE, 0);
			Log.d("vvv", "moonrise : " + moonrise + " is BEFORE sunset : " + sunset);
		} else {
			moonRiseCalendarDate.add(Calendar.DATE, 1);
			Log.d("vvv", "moonrise : " + moonrise + " is AFTER sunset : " + sunset);
		}
		Log.d("correct local MoonRise Time for Ramadan End", "vvv" +moonRiseCalendarDate.getTime());
		return moonRiseCalendarDate;
	}



	/**
	 * Like getCorrectRamadanStart (1 or 2 days), but sunset is taken at the Kaaba coordinates in
	 * Asia/Riyadh, so saved preferences are not read.
	 */
	public static Calendar getCorrectHajjStart(String moonriseDateString) throws ParseException {

		Calendar moonRiseCalendarDate = convertToCalendarDateFromDateString(moonriseDateString+"+0000", longerDateFormat);

		Log.d("local MoonRise for Hajj Start  now is ", "vvv"+moonRiseCalendarDate.getTime());
		Calendar localSunsetCalendarDate = getSunsetForDate((Calendar) moonRiseCalendarDate.clone(),latitudeForKaaba,longitudeForKaaba,TimeZone.getTimeZone("Asia/Riyadh"));
		Log.d("local Sunset Time for Hajj Start ", "vvv" + localSunsetCalendarDate.getTime());
		Date moonrise = moonRiseCalendarDate.getTime();
		Date sunset = localSunsetCalendarDate.getTime();
		if (moonrise.before(sunset)) {
			moonRiseCalendarDate.add(Calendar.DATE, 1);
			Log.d("vvv", "moonrise : " + moonrise + " is BEFORE sunset : " + sunset);
		} else {
			moonRiseCalendarDate.add(Calendar.DATE, 2);
			Log.d("vvv", "moonrise : " + moonrise + " is AFTER sunset : " + sunset);
		}
		Log.d("correct local MoonRise Time for Hajj Start", "vvv" +moonRiseCalendarDate.getTime());
		return moonRiseCalendarDate;
	}


	/**
	 * Hajj end from the HAJJ_END string at the Kaaba location: unchanged when the moonrise is
	 * before Riyadh sunset, otherwise one day later.
	 */
	public static Calendar getCorrectHajjEnd(String moonriseDateString) throws ParseException {

		Calendar moonRiseCalendarDate = convertToCalendarDateFromDateString(moonriseDateString+"+0000", longerDateFormat);

		Log.d("local MoonRise for Hajj End  now is ", "vvv"+moonRiseCalendarDate.getTime());
		Calendar localSunsetCalendarDate = getSunsetForDate((Calendar) moonRiseCalendarDate.clone(),latitudeForKaaba,longitudeForKaaba,TimeZone.getTimeZone("Asia/Riyadh"));
		Log.d("local Sunset Time for Hajj End ", "vvv" + localSunsetCalendarDate.getTime());
		Date moonrise = moonRiseCalendarDate.getTime();
		Date sunset = localSunsetCalendarDate.getTime();
		if (moonrise.before(sunset)) {
			moonRiseCalendarDate.add(Calendar.DATE, 0);
			Log.d("vvv", "moonrise : " + moonrise + " is BEFORE sunset : " + sunset);
		} else {
			moonRiseCalendarDate.add(Calendar.DATE, 1);
			Log.d("vvv", "moonrise : " + moonrise + " is AFTER sunset : " + sunset);
		}
		Log.d("correct local MoonRise Time for Hajj End", "vvv" +moonRiseCalendarDate.getTime());
		return moonRiseCalendarDate;
	}


	/**
	 * Two-digit month number such as "03", unlike getMonth, which gives the month name.
	 */
	public static String getMonth2(Calendar calendarDate) {
		String dateString = convertToDateStringFromCalendarDate(calendarDate, shortestMonthDateFormat);
		return dateString;
	}


	/**
	 * getMonth, getDay and getYear each format the instant in the device time zone and return null
	 * for a null Calendar.
	 */
	public static String getMonth(Calendar calendarDate) {
		String dateString = convertToDateStringFromCalendarDate(calendarDate, shortMonthDateFormat);
		return dateString;
	}

	public static String getDay(Calendar calendarDate) {
		String dateString = convertToDateStringFromCalendarDate(calendarDate, shortDDDateFormat);
		return dateString;
	}

	public static String getYear(Calendar calendarDate) {
		String dateString = convertToDateStringFromCalendarDate(calendarDate, shortYYYYDateFormat);
		return dateString;
	}

	/**
	 * Returns the sunset instant for calendarDate's date in zone z at lat and lon, and overwrites
	 * date and time fields of calendarDate itself, which is why callers pass a clone.
	 */
	public static Calendar getSunsetForDate(Calendar calendarDate, Double lat, Double lon,TimeZone z) throws ParseException {
		// This copy only serves the daylight-saving check and the log.
		Calendar cal = Calendar.getInstance();
		cal.setTime(calendarDate.getTime());
		Log.d("date for : ", ""+cal.getTime());
		PrayTime prayers = new PrayTime();
		// 24-hour output matters because the sunset string is split below as two hour digits, a
		// colon and minutes.
		prayers.setTimeFormat(prayers.Time24);
		prayers.setCalcMethod(prayers.Karachi);
		prayers.setAsrJuristic(prayers.Shafii);

		// The zone offset in milliseconds at that instant, including daylight saving when z
		// observes it then.
		int offset = z.getRawOffset();
		if (z.inDaylightTime(cal.getTime())) {
			offset += z.getDSTSavings();
		}

		// Example: an offset of 19,800,000 ms gives 5 hours and 330 % 60 = 30 minutes, so 5.5;
		// -12,600,000 ms gives -3 and -30, so -3.5, because Java's % keeps the sign.
		int offsetHrs = offset / 1000 / 60 / 60;
		int offsetMins = offset / 1000 / 60 % 60;
		double timeZone = offsetHrs + (offsetMins / 60.0);

		cal.add(Calendar.MILLISECOND, offset);

		// These fields are calendarDate's date in zone z, the zone whose sunset is asked for.
		SimpleDateFormat zoneDateFormat = new SimpleDateFormat("MM dd yyyy", Locale.ENGLISH);
		zoneDateFormat.setTimeZone(z);
		// Locale.ENGLISH keeps the digits ASCII so Integer.parseInt can read them on any device
		// language.
		String[] zoneDate = zoneDateFormat.format(calendarDate.getTime()).split(" ");
		Integer month = Integer.parseInt(zoneDate[0]);
		Integer day = Integer.parseInt(zoneDate[1]);
		Integer year = Integer.parseInt(zoneDate[2]);
		Log.d("month date year = ", month + "/" + day + "/" + year);
		// The offset goes in as fractional hours, so the times returned are local clock times in
		// zone z.
		ArrayList<String> prayerTimes = prayers.getDatePrayerTimes2(year, month, day, lat, lon, timeZone);
		Log.d("Daily prayer time = ", "" + prayerTimes);

		// Index 4 is read as sunset in "HH:mm" form: characters 0-1 are the hour and everything
		// after the colon at index 2 is the minute.
		String sunset = prayerTimes.get(4);
		Log.d("sunset is set as  ", "" + prayerTimes.get(4));
		String hourString = sunset.substring(0,2);
		Log.d("hourString is  ", "" + hourString);
		String minuteString = sunset.substring(3);
		Log.d("minuteString is  ", "" + minuteString);
		Integer hourInt = Integer.parseInt(hourString);
		Log.d("hourInt is  ", "" + hourInt);
		Integer minuteInt = Integer.parseInt(minuteString);
		Log.d("minuteInt is  ", "" + minuteInt);
		// These writes change the caller's Calendar, not a copy.
		calendarDate.set(Calendar.DATE, day);
		calendarDate.set(Calendar.MONTH, month);
		calendarDate.set(Calendar.YEAR, year);
		calendarDate.set(Calendar.HOUR_OF_DAY, hourInt);
		calendarDate.set(Calendar.MINUTE, minuteInt);

		String timezoneString = "GMT";

		// Parse the string
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm zz");
		// The local sunset clock time is parsed as if it were GMT, then the offset is taken off
		// below to get the true instant.
		Date date = sdf.parse(day+"-"+month+"-"+year+" "+hourInt+":"+minuteInt+" "+timezoneString);
		// Normalize to UTC
		Calendar cali = Calendar.getInstance();
		cali.setTime(date);
		// Example: sunset 18:30 in Riyadh (offset 10,800,000 ms) is parsed as 18:30 GMT, then
		// moved back three hours to 15:30 GMT.
		cali.add(Calendar.MILLISECOND, -offset);
		Log.d("sunset date is now is set as  ", "" + cali.getTime());

		return cali;
	}


	/**
	 * Parses dateString with formatString in English month names into a Calendar set to GMT.
	 */
	public static  Calendar convertToCalendarDateFromDateString(String dateString, String formatString){
		Calendar cal = Calendar.getInstance();
		// The stored strings name their months in English, whatever the device's language.
		SimpleDateFormat sdf = new SimpleDateFormat(formatString, Locale.ENGLISH);
		cal.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			// On a parse failure the stack trace is printed and the Calendar keeps the current
			// time from getInstance; a null input, turned into "null+0000" by the callers, ends
			// this way too.
			cal.setTime(sdf.parse(dateString));
		}catch (ParseException e)
		{
			e.printStackTrace();
		}
		return cal;
	}

	/**
	 * Formats in the device time zone and default locale; a null Calendar gives a null string.
	 */
	public static String convertToDateStringFromCalendarDate(Calendar calendarDate, String formatString){

		String stringDate = null;
		SimpleDateFormat sdf = new SimpleDateFormat(formatString);
		sdf.setTimeZone(TimeZone.getDefault());
		if (calendarDate != null){
			stringDate = sdf.format(calendarDate.getTime());
		}
		return stringDate;
	}

}
