/*
 * Adapts the list of video file names to rows that show each name without its extension, with a
 * progress bar filled from the fraction saved for that name in AppPreferences. Because that
 * fraction is read again every time a row is drawn, refreshing the adapter shows the latest
 * progress.
 */
package ws.submission.Videos;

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

public class VideosAdapter extends ArrayAdapter {
    private AppPreferences appPreference;
    ArrayList<String> mData = null;
    Context mContext;
    int resourceID;
    private MediaController mediaControls;
    private String baseURLString;

	public VideosAdapter(Context context, int resource,ArrayList<String> data, String baseURLString) {
		super(context,resource, data);
		mContext = context;
		resourceID = resource;
		mData = data;
        this.baseURLString = baseURLString;
	}

	@Override
	public int getPosition(Object item) {
		return super.getPosition(item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
        PlaceHolder holder;
		// A holder is built only when a row is first inflated and is kept in the row's tag, so
		// recycled rows skip the view lookups.
		if (row == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			row = inflater.inflate(resourceID, parent, false);
			holder = new PlaceHolder();
			row.setTag(holder);
			holder.title = (TextView) row.findViewById(R.id.title);
            holder.progressBar = (ProgressBar) row.findViewById(R.id.progressBar);
            // A maximum of 100 lets the saved fraction be shown as a percentage.
            holder.progressBar.setMax(100);
		} else {
			holder = (PlaceHolder) row.getTag();
		}
        String filename = mData.get(position);
        // Cuts the name at the first ".mp4", so "Talk &amp; Q.mp4" becomes "Talk & Q". This
        // matches the key the player uses when saving progress.
        Integer endingRange = filename.indexOf(".mp4");
        filename = filename.substring(0, endingRange);
        filename = filename.replaceAll("&amp;", "&");
		holder.title.setText(filename);

        appPreference = new AppPreferences(mContext);
        // A saved fraction of 0.375 gives 37.5, which rounds to a progress value of 38.
        Float progress = appPreference.getProgressForFileName(filename) * 100;
        holder.progressBar.setProgress(Math.round(progress));

        return row;
	}

	private static class PlaceHolder {
		TextView title;
        ProgressBar progressBar;
	}
}
