/*
 * Turns a list of IndexWord rows into styled list rows and gives the ListView fast-scroll sections
 * keyed by each word's letter. Each constructor walks the data once and stores the first position
 * of each uppercased letter in a map. It then sorts those letters into the sections array, and
 * getPositionForSection maps a section back to its stored position. getView builds a spannable of
 * the word with indent, weight and colour chosen by its subword flags. When a search string was
 * given, getView also puts a yellow background over the first case-insensitive match.
 */
package ws.submission.Quran.Index;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;

import ws.submission.Quran.DatabaseObjects.IndexWord;
import ws.submission.R;

public class IndexAdapter extends ArrayAdapter implements SectionIndexer {
    ArrayList<IndexWord> mData = null;
    Context mContext;
    int resourceID;
    String theString;
    String findStr;
    String searchString;

    /**
     * Maps each uppercased letter to the first adapter position that carries it; for letters [a,
     * a, b] at positions 0, 1, 2 it holds A→0 and B→2.
     */
    HashMap<String, Integer> mapIndex;
    /**
     * Sorted letters from mapIndex; an index into this array is the section index the fast
     * scroller passes to getPositionForSection.
     */
    String[] sections;

    public IndexAdapter(Context context, int resource, ArrayList<IndexWord> data) {
        super(context, resource, data);

        mContext = context;
        resourceID = resource;
        mData = data;
        mapIndex = new LinkedHashMap<>();

        for (int x = 0; x < data.size(); x++) {
            IndexWord indexWord = data.get(x);
            String ch = indexWord.letter;

            // put only if the key does not exist
            ch = ch.toUpperCase(Locale.US);
            // The first occurrence wins, and case folding merges "a" and "A" into one section, so
            // later rows with the same letter never move the jump target.
            if (!mapIndex.containsKey(ch)) {
                mapIndex.put(ch, x);
            }
        }

        Set<String> sectionLetters = mapIndex.keySet();

        // create a list from the set to sort
        ArrayList<String> sectionList = new ArrayList<>(sectionLetters);

        Log.d("sectionList", sectionList.toString());

        // Sorting uses String natural order, so section order follows the alphabet even if the
        // data lists letters in another order; jump positions still come from mapIndex.
        Collections.sort(sectionList);

        sections = new String[sectionList.size()];

        sectionList.toArray(sections);
    }

    //This is when a Search String is provided...
    public IndexAdapter(Context context, int resource, ArrayList<IndexWord> data, String searchString) {
        super(context, resource, data);

        mContext = context;
        resourceID = resource;
        mData = data;
        this.searchString = searchString;
        mapIndex = new LinkedHashMap<>();

        for (int x = 0; x < data.size(); x++) {
            IndexWord indexWord = data.get(x);
            String ch = indexWord.letter;

            // put only if the key does not exist
            ch = ch.toUpperCase(Locale.US);
            if (!mapIndex.containsKey(ch)) {
                mapIndex.put(ch, x);
            }
        }

        Set<String> sectionLetters = mapIndex.keySet();

        // create a list from the set to sort
        ArrayList<String> sectionList = new ArrayList<>(sectionLetters);

        Log.d("sectionList", sectionList.toString());

        Collections.sort(sectionList);

        sections = new String[sectionList.size()];

        sectionList.toArray(sections);
    }


    @Override
    public int getPosition(Object item) {
        return super.getPosition(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        PlaceHolder holder;
        // A fresh row is inflated only when there is no recycled view; its PlaceHolder tag caches
        // the TextView so reused rows skip findViewById.
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            row = inflater.inflate(resourceID, parent, false);
            holder = new PlaceHolder();
            row.setTag(holder);

            holder.indexWord_word = (TextView) row.findViewById(R.id.indexword_word);
        } else {
            holder = (PlaceHolder) row.getTag();
        }

        IndexWord indexWord = mData.get(position);
        SpannableStringBuilder wordTextSpannableString = new SpannableStringBuilder(indexWord.word);

        // Subwords get 60 px left indent and normal weight, and top-level words get 20 px and
        // bold, so subwords read as nested under their heading.
        if (indexWord.is_subword == 1) {
            holder.indexWord_word.setPadding(60, 0, 5, 5);
            wordTextSpannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, indexWord.word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            holder.indexWord_word.setPadding(20, 0, 5, 5);
            wordTextSpannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, indexWord.word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Only top-level words that have subwords are black; IndexListFragment ignores taps on
        // exactly these rows, and every other row is maroon and opens verses.
        if ((indexWord.has_words == 1) && (indexWord.is_subword == 0)) {
            wordTextSpannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black)), 0, indexWord.word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            wordTextSpannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.maroon)), 0, indexWord.word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        //Find and highlight the searchString
        if (searchString != null) {
            // The match ignores case and covers only the first occurrence: for word "Prayer" and
            // search "ray", startingIndex is 1 and the span covers 1 to 4.
            int startingIndex = indexWord.word.toUpperCase().indexOf(searchString.toUpperCase());
            if (startingIndex != -1) {
                wordTextSpannableString.setSpan(new BackgroundColorSpan(mContext.getResources().getColor(R.color.yellow)), startingIndex, searchString.length() + startingIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        holder.indexWord_word.setText(wordTextSpannableString);

        return row;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        Log.d("section", "" + sectionIndex);
        // Every entry in sections came from mapIndex's keys, so this lookup finds a position for
        // any valid section index.
        return mapIndex.get(sections[sectionIndex]);
    }


    @Override
    public int getSectionForPosition(int position) {
        Log.d("position", "" + position);
        return 0;
    }

    // ViewHolder Class
    private static class PlaceHolder {
        TextView indexWord_word;
    }
}
