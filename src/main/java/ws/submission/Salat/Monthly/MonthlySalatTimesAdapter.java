/*
 * Fills a list with one row per day. Each row has a date heading, the six times as text, and for
 * each time an hour hand and a minute hand drawn as rotated image views. getView takes the
 * SalatMonthlyObject at the row's position from mData, formats its date and times, and turns each
 * hand by the angle from getHourAngle or getMinuteAngle. mData is the same list handed to the
 * superclass, so the row count and the row data come from the same entries.
 */
package ws.submission.Salat.Monthly;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import ws.submission.R;

public class MonthlySalatTimesAdapter extends ArrayAdapter
{
    Context mContext = null;
    int resourceID = 0;

    String searchString;

    ArrayList<SalatMonthlyObject> mData = null;

    public MonthlySalatTimesAdapter(Context c, int layoutResourceId, ArrayList<SalatMonthlyObject> data)
    {
        super(c, layoutResourceId,data);
        this.mContext = c;
        this.resourceID = layoutResourceId;
        this.mData = data;
    }

    /**
     * Differs from the first constructor only by also keeping searchString.
     */
    public MonthlySalatTimesAdapter(Context c, int layoutResourceId, ArrayList<SalatMonthlyObject> data, String searchString)
    {
        super(c, layoutResourceId,data);
        this.mContext = c;
        this.resourceID = layoutResourceId;
        this.mData = data;
        this.searchString = searchString;
    }

    @Override
    public int getPosition(Object item)
    {
        return(super.getPosition(item));
    }

    private static class PlaceHolder
    {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // A fresh row is inflated on every call and convertView is not used, so no state carries
        // over from one row to the next.
        View row = inflater.inflate(resourceID, parent, false);
        PlaceHolder holder = new PlaceHolder();
        row.setTag(holder);


        // R.id.year holds the date heading. textView1 to textView6 and the numbered hands follow
        // the order dawn, sunrise, noon, afternoon, sunset, night.
        TextView date = (TextView) row.findViewById(R.id.year);
        TextView dawnPrayerTime = (TextView) row.findViewById(R.id.textView1);
        TextView sunriseTime = (TextView) row.findViewById(R.id.textView2);
        TextView noonPrayerTime = (TextView) row.findViewById(R.id.textView3);
        TextView afternoonPrayerTime = (TextView) row.findViewById(R.id.textView4);
        TextView sunsetPrayerTime = (TextView) row.findViewById(R.id.textView5);
        TextView nightPrayerTime = (TextView) row.findViewById(R.id.textView6);

        ImageView imageViewHour1 = (ImageView) row.findViewById(R.id.imageViewHour1);
        ImageView imageViewHour2 = (ImageView) row.findViewById(R.id.imageViewHour2);
        ImageView imageViewHour3 = (ImageView) row.findViewById(R.id.imageViewHour3);
        ImageView imageViewHour4 = (ImageView) row.findViewById(R.id.imageViewHour4);
        ImageView imageViewHour5 = (ImageView) row.findViewById(R.id.imageViewHour5);
        ImageView imageViewHour6 = (ImageView) row.findViewById(R.id.imageViewHour6);

        ImageView imageViewMinute1 = (ImageView) row.findViewById(R.id.imageViewMinute1);
        ImageView imageViewMinute2 = (ImageView) row.findViewById(R.id.imageViewMinute2);
        ImageView imageViewMinute3 = (ImageView) row.findViewById(R.id.imageViewMinute3);
        ImageView imageViewMinute4 = (ImageView) row.findViewById(R.id.imageViewMinute4);
        ImageView imageViewMinute5 = (ImageView) row.findViewById(R.id.imageViewMinute5);
        ImageView imageViewMinute6 = (ImageView) row.findViewById(R.id.imageViewMinute6);

        SalatMonthlyObject salatTimeObject;
        salatTimeObject = mData.get(position);

        // Both formats use the device's default locale and time zone. The date shows full weekday
        // and month names, and the time uses a two-digit 12-hour clock with an AM or PM marker.
        DateFormat df_date = new SimpleDateFormat("EEEE, MMMM dd, yyyy");
        DateFormat df_time = new SimpleDateFormat("hh:mm a");

        date.setText(df_date.format(salatTimeObject.date));
        dawnPrayerTime.setText(df_time.format(salatTimeObject.dawnPrayerTime));
        sunriseTime.setText(df_time.format(salatTimeObject.sunriseTime));
        noonPrayerTime.setText(df_time.format(salatTimeObject.noonPrayerTime));
        afternoonPrayerTime.setText(df_time.format(salatTimeObject.afternoonPrayerTime));
        sunsetPrayerTime.setText(df_time.format(salatTimeObject.sunsetPrayerTime));
        nightPrayerTime.setText(df_time.format(salatTimeObject.nightPrayerTime));

        // Both hands in a pair take the same time, so each clock face shows one moment.
        rotateImageViewByAngle(imageViewHour1,getHourAngle(salatTimeObject.dawnPrayerTime));
        rotateImageViewByAngle(imageViewMinute1,getMinuteAngle(salatTimeObject.dawnPrayerTime));

        rotateImageViewByAngle(imageViewHour2,getHourAngle(salatTimeObject.sunriseTime));
        rotateImageViewByAngle(imageViewMinute2,getMinuteAngle(salatTimeObject.sunriseTime));

        rotateImageViewByAngle(imageViewHour3,getHourAngle(salatTimeObject.noonPrayerTime));
        rotateImageViewByAngle(imageViewMinute3,getMinuteAngle(salatTimeObject.noonPrayerTime));

        rotateImageViewByAngle(imageViewHour4,getHourAngle(salatTimeObject.afternoonPrayerTime));
        rotateImageViewByAngle(imageViewMinute4,getMinuteAngle(salatTimeObject.afternoonPrayerTime));

        rotateImageViewByAngle(imageViewHour5,getHourAngle(salatTimeObject.sunsetPrayerTime));
        rotateImageViewByAngle(imageViewMinute5,getMinuteAngle(salatTimeObject.sunsetPrayerTime));

        rotateImageViewByAngle(imageViewHour6,getHourAngle(salatTimeObject.nightPrayerTime));
        rotateImageViewByAngle(imageViewMinute6,getMinuteAngle(salatTimeObject.nightPrayerTime));

        return row;
    }

    /**
     * The final setRotation turns the view in its plane by angle degrees about its pivot,
     * clockwise for positive values.
     */
    private void rotateImageViewByAngle(ImageView imageView, Float angle)
    {
        Integer pivX = imageView.getWidth()/2;
        Integer pivY = imageView.getHeight()/2;

        imageView.setRotationX(pivX);
        imageView.setRotationY(pivY);
        imageView.setRotation(angle);
    }

    /**
     * Calendar.HOUR runs 0 to 11, so a morning time and the same evening time give the same angle.
     * At 3:30 the hour part is 3/12*360 = 90 and the minute part is 180/12 = 15, so the hand sits
     * at 105 degrees.
     */
    private float getHourAngle(Date date)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Integer hour = calendar.get(Calendar.HOUR);
        Integer minute = calendar.get(Calendar.MINUTE);
        float minAngle = minute*6;
        float hourAngle = (float)(((hour/12.0)*360) + minAngle/12.0);
        return hourAngle;
    }

    /**
     * Six degrees per minute, with seconds ignored: 45 minutes gives 270.
     */
    private float getMinuteAngle(Date date)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Integer minute = calendar.get(Calendar.MINUTE);
        float minuteAngle = minute*6;
        return minuteAngle;
    }
}
