/*
 * Renders each Verse as two text views: Arabic text in a font loaded from assets, and an English
 * block. The English block holds a sura header, an optional italic subtitle, the numbered
 * translation and an optional footnote. Underscores in the English block become line breaks. Each
 * row's background follows the ListView's checked state, since IndexVersesFragment animates
 * selection colours on these same recycled views.
 */
package ws.submission.Quran.Index;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import ws.submission.Quran.DatabaseObjects.Verse;
import ws.submission.R;

public class IndexVersesAdapter extends ArrayAdapter {
    ArrayList<Verse> mData = null;
    Context mContext;
    int resourceID;

    public IndexVersesAdapter(Context context, int resource,
                              ArrayList<Verse> data) {
        super(context, resource, data);
        mContext = context;
        resourceID = resource;
        mData = data;
    }

    @Override
    public int getPosition(Object item) {
        return super.getPosition(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent must be a ListView; the cast gives access to isItemChecked for the row
        // background below.
        ListView listView = (ListView) parent;
        View row = convertView;
        PlaceHolder holder;
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            row = inflater.inflate(resourceID, parent, false);
            holder = new PlaceHolder();
            row.setTag(holder);
            holder.arabic_version = (TextView) row
                    .findViewById(R.id.arabic_verse);
            holder.english_version = (TextView) row
                    .findViewById(R.id.english_verse);
        } else {
            holder = (PlaceHolder) row.getTag();
        }

        Verse verse = mData.get(position);
        // The header ends in three newlines, and subtitleStart marks the character right after
        // them, where the subtitle begins.
        String verseText = "Sura " + verse.suraNo + " -  " + verse.suraName_en
                + " " + verse.suraName_ar + "\n\n\n";
        // The subtitle follows the sura header
        int subtitleStart = verseText.length();

        if (verse.subtitle.length() != 0) {
            verseText += verse.subtitle + "\n\n";
        }

        verseText += Integer.toString(verse.verse_no) + ". "
                + verse.english_version;

        if (verse.footnote.length() != 0) {
            verseText += "\n\n" + verse.footnote;
        }

        // Each underscore becomes one newline character, so the text keeps its length and
        // subtitleStart still points at the subtitle for the span below.
        verseText = verseText.replace("_", "\n");
        SpannableStringBuilder verseTextSpannableString = new SpannableStringBuilder(
                verseText);

        // The italic span covers exactly the subtitle: for a 30-character header and a
        // 12-character subtitle it runs from 30 to 42.
        if (verse.subtitle.length() > 0) {
            verseTextSpannableString.setSpan(new StyleSpan(Typeface.ITALIC),
                    subtitleStart, subtitleStart + verse.subtitle.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        holder.arabic_version.setText(verse.arabic_version);
        holder.english_version.setText(verseTextSpannableString);
        // The typeface is loaded from assets on every getView call and applied with a fixed 24 sp
        // size.
        Typeface tf = Typeface.createFromAsset(this.getContext().getAssets(),
                "fonts/UthmanTN1 Ver10.otf");
        holder.arabic_version.setTypeface(tf);
        holder.arabic_version.setTextSize(24.0f);

        // Both branches set a colour, so a recycled row never keeps the previous item's selection
        // background.
        if (listView.isItemChecked(position)) {
            row.setBackgroundColor(Color.WHITE);
        } else {
            //Since the row views are recycled we always have to make sure a row is in its proper state.
            row.setBackgroundColor(Color.TRANSPARENT);
        }
        return row;
    }

    // ViewHolder Class
    private static class PlaceHolder {
        TextView arabic_version;
        TextView english_version;
        WebView webview_arabic;
    }
}
