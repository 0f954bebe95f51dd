/*
 * Binds the Events list to list rows, each showing the year and the day, month and year strings of
 * six corrected dates. getView inflates the row layout only when no recycled view is passed in and
 * caches its TextViews in a PlaceHolder stored as the view's tag. On reuse it reads the holder
 * back from the tag. Either way it then copies the strings of the Events at that position into the
 * views.
 */
package ws.submission.EventsCalendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ws.submission.R;

public class EventsAdapter extends ArrayAdapter {
	Context mContext;
	int resourceID;
	/**
	 * The same list given to the superclass, so the items getView reads match the count the
	 * adapter reports.
	 */
	ArrayList<Events> mData = null;
	String searchString;

	public  EventsAdapter(Context context, int resourceID, ArrayList<Events> objects) {
		super(context, resourceID, objects);
		this.mContext = context;
		this.resourceID = resourceID;
		this.mData = objects;

	}

	public  EventsAdapter(Context context, int resourceID, ArrayList<Events> objects,String searchString) {
		super(context, resourceID, objects);
		this.mContext = context;
		this.resourceID = resourceID;
		this.mData = objects;
		// Stored only; getView does not read it.
		this.searchString = searchString;
	}

	@Override
	public int getPosition(Object item) {
		return super.getPosition(item);
	}

	/*
	 * Holder pattern
	 */
	private static class PlaceHolder {
		
		/**
		 * Each set of six follows the same order as the ids 1 to 6: Ramadan start, last ten
		 * nights, night of destiny, Ramadan end, Hajj start, Hajj end.
		 */
		TextView event_year;
		TextView ramadan_start_day;
		TextView last_ten_nights_day;
		TextView night_of_destiny_day;
		TextView ramadan_end_day;
		TextView hajj_start_day;
		TextView hajj_end_day;
		
		
		TextView ramadan_start_month;
		TextView last_ten_nights_month;
		TextView night_of_destiny_month;
		TextView ramadan_end_month;
		TextView hajj_start_month;
		TextView hajj_end_month;
		
		TextView ramadan_start_year;
		TextView last_ten_nights_year;
		TextView night_of_destiny_year;
		TextView ramadan_end_year;
		TextView hajj_start_year;
		TextView hajj_end_year;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		PlaceHolder placeHolder = null;

		if (row == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			// attachToRoot is false because the list attaches the returned row itself; the parent
			// is passed only so the layout parameters resolve.
			row = inflater.inflate(resourceID, parent, false);

			placeHolder = new PlaceHolder();
			// The tag holds the same holder object that is filled just below, so it is complete by
			// the time the row is recycled.
			row.setTag(placeHolder);
			
			placeHolder.event_year = (TextView) row.findViewById(R.id.year);
			placeHolder.ramadan_start_day = (TextView) row.findViewById(R.id.DD1);
			placeHolder.last_ten_nights_day = (TextView) row.findViewById(R.id.DD2);
			placeHolder.night_of_destiny_day = (TextView) row.findViewById(R.id.DD3);
			placeHolder.ramadan_end_day = (TextView) row.findViewById(R.id.DD4);
			placeHolder.hajj_start_day = (TextView) row.findViewById(R.id.DD5);
			placeHolder.hajj_end_day = (TextView) row.findViewById(R.id.DD6);
			
			placeHolder.ramadan_start_month = (TextView) row.findViewById(R.id.month1);
			placeHolder.last_ten_nights_month = (TextView) row.findViewById(R.id.month2);
			placeHolder.night_of_destiny_month = (TextView) row.findViewById(R.id.month3);
			placeHolder.ramadan_end_month = (TextView) row.findViewById(R.id.month4);
			placeHolder.hajj_start_month = (TextView) row.findViewById(R.id.month5);
			placeHolder.hajj_end_month = (TextView) row.findViewById(R.id.month6);
			
			placeHolder.ramadan_start_year = (TextView) row.findViewById(R.id.YYYY1);
			placeHolder.last_ten_nights_year = (TextView) row.findViewById(R.id.YYYY2);
			placeHolder.night_of_destiny_year = (TextView) row.findViewById(R.id.YYYY3);
			placeHolder.ramadan_end_year = (TextView) row.findViewById(R.id.YYYY4);
			placeHolder.hajj_start_year = (TextView) row.findViewById(R.id.YYYY5);
			placeHolder.hajj_end_year = (TextView) row.findViewById(R.id.YYYY6);
			
			
		} else {

			// A recycled row always comes from the branch above, so its tag is a PlaceHolder for
			// the same resourceID layout.
			placeHolder = (PlaceHolder) row.getTag();
		}

		// The position indexes mData directly, which is the list the superclass counts.
		Events event = mData.get(position);
		
		// year is an Integer read from the YEAR column, so it is turned into text before being
		// set.
		placeHolder.event_year.setText(event.year.toString());
		placeHolder.ramadan_start_day.setText(event.ramadan_start_corrected_day);
		placeHolder.last_ten_nights_day.setText(event.last_ten_nights_day);
		placeHolder.night_of_destiny_day.setText(event.night_of_destiny_day);
		placeHolder.ramadan_end_day.setText(event.ramadan_end_corrected_day);
		placeHolder.hajj_start_day.setText(event.hajj_start_corrected_day);
		placeHolder.hajj_end_day.setText(event.hajj_end_corrected_day);
		
		// Month texts are full month names in the device locale, as produced by Events.getMonth.
		placeHolder.ramadan_start_month.setText(event.ramadan_start_corrected_month);
		placeHolder.last_ten_nights_month.setText(event.last_ten_nights_month);
		placeHolder.night_of_destiny_month.setText(event.night_of_destiny_month);
		placeHolder.ramadan_end_month.setText(event.ramadan_end_corrected_month);
		placeHolder.hajj_start_month.setText(event.hajj_start_corrected_month);
		placeHolder.hajj_end_month.setText(event.hajj_end_corrected_month);
		
		placeHolder.ramadan_start_year.setText(event.ramadan_start_corrected_year);
		placeHolder.last_ten_nights_year.setText(event.last_ten_nights_year);
		placeHolder.night_of_destiny_year.setText(event.night_of_destiny_year);
		placeHolder.ramadan_end_year.setText(event.ramadan_end_corrected_year);
		placeHolder.hajj_start_year.setText(event.hajj_start_corrected_year);
		placeHolder.hajj_end_year.setText(event.hajj_end_corrected_year);

		return row;

	}
}
