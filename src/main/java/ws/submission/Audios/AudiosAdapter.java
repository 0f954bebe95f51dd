/*
 * Builds each row of an audio list. The row shows the file name with its ".mp3" ending and HTML
 * ampersand escapes removed, plus a progress bar filled from the progress stored for that name.
 * Rows are recycled, and a holder kept in each row's tag saves repeated view lookups.
 */
package ws.submission.Audios;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import ws.submission.AppPreferences;
import ws.submission.R;

public class AudiosAdapter extends ArrayAdapter {

    private MediaController mediaControls;
    ArrayList<String> mData = null;
    Context mContext;
    int resourceID;
    private String baseURLString;
    private AppPreferences appPreference;

    public AudiosAdapter(Context context, int resource, ArrayList<String> data, String baseURLString) {

        // The same list goes to ArrayAdapter and into mData, so getView reads entries from the
        // list the base class counts.
        super(context, resource, data);
        this.mContext = context;
        this.resourceID = resource;
        this.mData = data;
        this.baseURLString = baseURLString;
    }

    @Override
    public int getPosition(Object item) {

        return super.getPosition(item);
    }

    static private class PlaceHolder {

        TextView title;
        ProgressBar progressBar;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        PlaceHolder holder;

        // A new row is inflated only when the list has no recycled view to offer, and its bar
        // maximum is set once at that point.
        if (row == null) {

            LayoutInflater inflater = LayoutInflater.from(mContext);
            row = inflater.inflate(resourceID, parent, false);

            holder = new PlaceHolder();
            row.setTag(holder);
            holder.title = (TextView) row.findViewById(R.id.title);
            holder.progressBar = (ProgressBar) row.findViewById(R.id.progressBar);
            holder.progressBar.setMax(100);
        } else {

            holder = (PlaceHolder) row.getTag();
        }

        // this is the audio file name
        String audioFileName = mData.get(position);

        // Each entry is expected to contain ".mp3". The name is the text before its first
        // occurrence, so "Sura 1.mp3" becomes "Sura 1".
        Integer endingRange = audioFileName.indexOf(".mp3");
        audioFileName = audioFileName.substring(0, endingRange);

        // replace the HTML code &amp; with actual '&' in the file name
        audioFileName = audioFileName.replaceAll("&amp;", "&");

        // set the file name in the TextView of the row
        holder.title.setText(audioFileName);

        // now get the progress information for the audio file and update the progress bar
        appPreference = new AppPreferences(mContext);
        // Progress is looked up by the cleaned name, not the raw entry. A stored 0.25 scales to 25
        // on the 100-step bar.
        Float progress = appPreference.getProgressForFileName(audioFileName) * 100;
        holder.progressBar.setProgress(Math.round(progress));

        return row;
    }
}
