/*
 * Builds list rows for a sura's verses. Each row has an Arabic text view in an asset font and an
 * English view whose text is built from an optional search heading, an optional subtitle, the
 * numbered translation and an optional footnote. When the adapter is constructed with a search
 * string, each row also gets a sura heading and every case-insensitive match highlighted in
 * yellow. Rows are recycled through a PlaceHolder tag, and each row's background follows the
 * ListView's checked state.
 */
package ws.submission.Quran.Verses;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import ws.submission.Quran.DatabaseObjects.Verse;
import ws.submission.R;

public class SuraVersesAdapter extends ArrayAdapter  {

    ArrayList<Verse> mData = null;
    Context mContext;
    int resourceID;

    /**
     * Null selects the plain verse mode; any non-null value turns on the sura heading and match
     * highlighting in getView.
     */
    private String searchString = null;
	String theString;
	String findStr;

    public SuraVersesAdapter(Context context, int resource, ArrayList<Verse> data) {

		super(context, resource, data);

		this.mContext = context;
		this.resourceID = resource;
		this.mData = data;
    }

    public SuraVersesAdapter(Context context, int resource, ArrayList<Verse> data, String searchString) {

		super(context, resource, data);

		this.mContext = context;
		this.resourceID = resource;
		this.mData = data;
        this.searchString = searchString;
    }

    @Override
    public int getPosition(Object item) {
        return super.getPosition(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	PlaceHolder holder = null;
        View row = convertView;
		// The cast assumes the parent is a ListView, which is needed later to read whether this
		// position is checked.
		ListView listView = (ListView) parent;

        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(this.mContext);
            row = inflater.inflate(resourceID, parent, false);

            holder = new PlaceHolder();
            row.setTag(holder);

			holder.arabic_version = (TextView) row.findViewById(R.id.arabic_verse);
            holder.english_version = (TextView) row.findViewById(R.id.english_verse);
        }
        else {
            holder = (PlaceHolder) row.getTag();
        }

		if (position == -1) {
			position = 0;
		}

        Verse verse = this.mData.get(position);
        String verseText = "";

        if (this.searchString != null) {
            verseText = "Sura " + verse.suraNo + " -  " + verse .suraName_en + " " + verse.suraName_ar + "\n\n\n";
        }

        // This is recorded before the subtitle is appended, so the italic span covers exactly the
        // subtitle. For example, after a 20-character search heading the subtitle starts at index
        // 20.
        int subtitleStart = verseText.length();
        if (verse.subtitle.length() != 0) {
        	verseText += verse.subtitle + "\n\n";
        }

    	verseText += Integer.toString(verse.verse_no) + ". " + verse.english_version;

        if (verse.footnote.length() != 0) {
        	verseText += "\n\n" + verse.footnote;
        }

        // Underscores in the stored text become line breaks. Because one character is replaced
        // with one, the length is unchanged and subtitleStart and the match offsets still line up
        // with the spannable.
        verseText = verseText.replace("_", "\n");
        SpannableStringBuilder verseTextSpannableString = new SpannableStringBuilder(verseText);

        if (verse.subtitle.length() > 0) {
        	verseTextSpannableString.setSpan(new StyleSpan(Typeface.ITALIC), subtitleStart, subtitleStart + verse.subtitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (this.searchString != null) {
        	// Matching runs on upper-cased copies, so "lord" finds "Lord". The indices found are
        	// then applied to the original-case spannable.
        	theString = verseText.toUpperCase();
        	findStr = searchString.toUpperCase();

        	int count = 0;

			if (theString.indexOf(findStr) != -1) {
			    int lastIndex = 0;

			    // Scanning resumes just past each match, so matches never overlap: searching "aa"
			    // in "aaaa" highlights 0–2 and 2–4 only.
			    while(lastIndex != -1){
			        lastIndex = theString.indexOf(findStr, lastIndex);

			        if (lastIndex != -1){
			            count ++;
			            lastIndex += findStr.length();
			    		verseTextSpannableString.setSpan(new BackgroundColorSpan(0xFFFFFF00), lastIndex - findStr.length(),
			    				lastIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			        }
			    }
			}
        }

        holder.english_version.setText(verseTextSpannableString);

		Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/UthmanTN1 Ver10.otf");
		holder.arabic_version.setTypeface(tf);
		holder.arabic_version.setTextSize(24);
		holder.arabic_version.setText(verse.arabic_version);

		// The background is set in both branches because a recycled row may still carry the
		// previous row's background.
		if (listView.isItemChecked(position)) {
			row.setBackgroundColor(Color.WHITE);
		}
		else {
			row.setBackgroundColor(Color.TRANSPARENT);
		}

        return row;
    }

    /**
     * Every row counts as enabled, so the ListView can mark any verse as checked.
     */
    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    private static class PlaceHolder {
    	TextView arabic_version;
        TextView english_version;
    }

}
