/*
 * Builds a table of daily prayer and sunrise times for the next 30 days, using the latitude and
 * longitude stored in the app's shared preferences and the device's default time zone.
 * getMonthlyPrayerTimes steps a cloned calendar forward one day at a time and calls
 * getPrayerTimeDateArrayForDate for each day. That method asks PrayTime for "HH:mm" strings and
 * turns each one into a Date instant in the local zone. getSalatTimesStringFromObject then renders
 * one day's object as six labelled lines for display.
 */
package ws.submission.Salat.Monthly;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import ws.submission.Salat.Daily.PrayTime;
import ws.submission.SubmissionApplication;

public class SalatMonthlyObject {
	/**
	 * Twelve-hour pattern with an AM/PM marker, so 17:07 prints as "05:07 PM" before
	 * getSalatTimesStringFromObject lowercases the marker.
	 */
	public static final DateFormat df_time = new SimpleDateFormat("hh:mm a");
	public Date dawnPrayerTime;
	public Date noonPrayerTime;
	public Date afternoonPrayerTime;
	public Date sunsetPrayerTime;
	public Date nightPrayerTime;
	public Date sunriseTime;

	public Date date;

	public SalatMonthlyObject(Date date, Date dawnPrayerTime,
			Date sunriseTime, Date noonPrayerTime, 
			Date afternoonPrayerTime, Date sunsetPrayerTime, Date nightPrayerTime) {

		this.date = date;
		this.dawnPrayerTime = dawnPrayerTime;
		this.noonPrayerTime = noonPrayerTime;
		this.nightPrayerTime = nightPrayerTime;
		this.afternoonPrayerTime = afternoonPrayerTime;
		this.sunsetPrayerTime = sunsetPrayerTime;
		this.sunriseTime = sunriseTime;
	}

	/************************************************************************
	 * each index in the ArrayList<SalatMonthlyObject> is a day starting with index=0 being today, for 30 days
	 * each object has the prayer times and sunrise of that day in it
	 */
	public static ArrayList<SalatMonthlyObject> getMonthlyPrayerTimes() throws ParseException{
		TimeZone z = TimeZone.getDefault();
		// Coordinates are stored as floats and widened to double; with no saved location both
		// default to 0, so times are computed for latitude 0, longitude 0.
		double latitude = SubmissionApplication.myPrefs.getFloat("LAT", 0);
		double longitude = SubmissionApplication.myPrefs.getFloat("LNG", 0);
		Calendar calendar = Calendar.getInstance();
		ArrayList<SalatMonthlyObject> dailyPrayerTimesArrayListForTheMonth = new ArrayList<SalatMonthlyObject>();

		/*get the prayer times for every day for the next 30 days*/
		for (int daysAdvancedCount = 0; daysAdvancedCount < 30; daysAdvancedCount++) {
			// get the date for the next day and so on for 30 days
			Calendar calendarForTheDay = (Calendar) calendar.clone();
			// Each day works on its own clone, so the base calendar stays at now; index 0 is today
			// and keeps the current time of day.
			calendarForTheDay.add(Calendar.DATE, daysAdvancedCount);

			// now get the daily prayer times 
			SalatMonthlyObject prayerTimeArrayForTheDate = getPrayerTimeDateArrayForDate(calendarForTheDay, latitude, longitude, z);

			// now put the salat object in the list
			dailyPrayerTimesArrayListForTheMonth.add(prayerTimeArrayForTheDate);
		}

		return dailyPrayerTimesArrayListForTheMonth;
	}

	/*********************************************************************************************************************
	 * now to get the prayer times for the date + lat + longitude + timezone
	 */
	public static SalatMonthlyObject getPrayerTimeDateArrayForDate(Calendar calendarDate, Double lat, Double lon, TimeZone z) throws ParseException{
		// The times are parsed as GMT and then shifted back by the zone offset, which turns a
		// local wall-clock time into the right instant.
		String timezoneString = "GMT";
		Calendar cal = Calendar.getInstance();
		cal.setTime(calendarDate.getTime());
		Log.d("date for : ", cal.getTime()+"");
		// get prayer times
		PrayTime prayers = new PrayTime();
		// The 24-hour setting is required because the loop below splits each string as "HH:mm".
		prayers.setTimeFormat(prayers.Time24);
		prayers.setCalcMethod(prayers.Karachi);
		prayers.setAsrJuristic(prayers.Shafii);

		int offset = z.getRawOffset();
		if (z.inDaylightTime(cal.getTime())) {
			offset += z.getDSTSavings();
		}
		// The offset includes DST when it applies on that date, so +5:30 gives 19800000 ms, then 5
		// hours, 330 % 60 = 30 minutes and timeZone 5.5. For -3:30 Java's signed remainder gives
		// -3 and -30, so timeZone is -3.5.
		int offsetHrs = offset / 1000 / 60 / 60;
		int offsetMins = offset / 1000 / 60 % 60;
		double timeZone = offsetHrs+offsetMins/60.0;

		cal.add(Calendar.MILLISECOND, offset); 

		// The "MM" text is 1-based, so March gives 3 here.
		Integer month = Integer.parseInt(getMonth2(calendarDate));
		Integer day = Integer.parseInt(getDay(calendarDate));
		Integer year = Integer.parseInt(getYear(calendarDate));

		Log.d("month date year = ", month+"/"+day+"/"+year);

		// The result must hold at least seven entries, because the constructor call below reads
		// indexes 0 to 4 and 6; fewer entries throw IndexOutOfBoundsException.
		ArrayList<String> prayerTimesStrings = prayers.getDatePrayerTimes2(year, month, day, lat, lon, timeZone);


		ArrayList<Date> prayerTimesDatesArray = new ArrayList<Date>();
		for(int i=0; i< prayerTimesStrings.size(); i++){
			String sunset = prayerTimesStrings.get(i);
			// each time string is "HH:mm"
			String hourString = sunset.substring(0,2);
			String minuteString = sunset.substring(3);
			Integer hourInt = Integer.parseInt(hourString);
			Integer minuteInt = Integer.parseInt(minuteString);

			calendarDate.set(Calendar.DAY_OF_MONTH, day);
			calendarDate.set(Calendar.MONTH, month);
			calendarDate.set(Calendar.YEAR, year);
			calendarDate.set(Calendar.HOUR_OF_DAY, hourInt);
			calendarDate.set(Calendar.MINUTE, minuteInt);

			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm zz");
			// The string is parsed as that wall time in GMT, and then the offset is subtracted.
			// For example, 05:07 with offset +5:30 becomes 23:37 GMT the previous day, which is
			// 05:07 local.
			Date date = sdf.parse(day+"-"+month+"-"+year+" "+hourInt+":"+minuteInt +" "+timezoneString);
			Calendar cali = Calendar.getInstance();
			cali.setTime(date);
			cali.add(Calendar.MILLISECOND, -offset);
			Log.d("sunset date is now is set as  ", cali.getTime()+"");
			prayerTimesDatesArray.add(cali.getTime());
		}

		// Index 0 fills both date and dawn, then 1 is sunrise, 2 noon, 3 afternoon, 4 sunset and 6
		// night.
		SalatMonthlyObject salatTimeObjectForDay = new SalatMonthlyObject(prayerTimesDatesArray.get(0),
				prayerTimesDatesArray.get(0),
				prayerTimesDatesArray.get(1),
				prayerTimesDatesArray.get(2),
				prayerTimesDatesArray.get(3),
				prayerTimesDatesArray.get(4),
				prayerTimesDatesArray.get(6));

		return salatTimeObjectForDay;
	}


	public static String getSalatTimesStringFromObject(SalatMonthlyObject salatTimeObject){
		String salatString = "";
		salatString += "Dawn Prayer:      "+df_time.format(salatTimeObject.dawnPrayerTime);
		salatString += "\nSunrise:          "+df_time.format(salatTimeObject.sunriseTime);
		salatString += "\nNoon Prayer:      "+df_time.format(salatTimeObject.noonPrayerTime);
		salatString += "\nAfternoon Prayer: "+df_time.format(salatTimeObject.afternoonPrayerTime);
		salatString += "\nSunset Prayer:    "+df_time.format(salatTimeObject.sunsetPrayerTime);
		salatString += "\nNight Prayer:     "+df_time.format(salatTimeObject.nightPrayerTime);

		// Only the English markers are lowercased, so "05:07 AM" becomes "05:07 am".
		salatString = salatString.replace("AM", "am");
		salatString = salatString.replace("PM", "pm");

		return salatString;
	}


	/**
	 * day month and year getters
	 */
	public static final String shortestMonthDateFormat = "MM";
	public static final String shortDDDateFormat = "dd";
	public static final String shortYYYYDateFormat = "yyyy";
	/**
	 * Returns the "MM" of the date, zero padded: "01".
	 */
	public static String getMonth2(Calendar calendarDate)
	{
		String dateString = convertToDateStringFromCalendarDate(calendarDate, shortestMonthDateFormat);
		return dateString;
	}
	/** Returns the "dd" of the date, zero padded: "01". */
	public static String getDay(Calendar calendarDate)
	{
		String dateString = convertToDateStringFromCalendarDate(calendarDate, shortDDDateFormat);
		return dateString;
	}
	/** Returns the "yyyy" of the date, zero padded: "0001". */
	public static String getYear(Calendar calendarDate)
	{
		String dateString = convertToDateStringFromCalendarDate(calendarDate, shortYYYYDateFormat);
		return dateString;
	}
	/**
	 * Formats in the default time zone and returns null when the calendar is null.
	 */
	public static String convertToDateStringFromCalendarDate(Calendar calendarDate, String formatString){
		String stringDate = null;
		SimpleDateFormat sdf = new SimpleDateFormat(formatString);    
		sdf.setTimeZone(TimeZone.getDefault());
		if(calendarDate != null){
			stringDate = sdf.format(calendarDate.getTime());
		}
		return stringDate;
	}
}
