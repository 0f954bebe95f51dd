/*
 * Backs the glossary ListView: it renders each entry's word and meaning into a recycled row,
 * optionally highlighting a search string, and implements SectionIndexer so fast scrolling can
 * jump by letter. Both constructors build the same index, a map from each upper-cased letter to
 * the first list position carrying it and a sorted array of those letters as section labels.
 * getPositionForSection joins the two.
 */
package ws.submission.Quran.Glossary;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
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

import ws.submission.Quran.DatabaseObjects.Glossary;
import ws.submission.R;

public class GlossaryAdapter extends ArrayAdapter implements SectionIndexer  {

    ArrayList<Glossary> mData = null;
    Context mContext;
    int resourceID;
    /**
     * Maps an upper-cased letter to the position where its group starts; the LinkedHashMap keeps
     * first-seen order, but sections is sorted separately.
     */
    HashMap<String, Integer> mapIndex;
    /**
     * Section labels in String.compareTo order, which need not match the order of the list itself.
     */
    String[] sections;
    /**
     * Null for the unfiltered list, which turns off highlighting in getView.
     */
    String searchString;

    public GlossaryAdapter(Context context, int resource, ArrayList<Glossary> data) {

        super(context,resource,data);
        mContext = context;
        resourceID=resource;       // save the ID
        mData = data;
        mapIndex = new LinkedHashMap<String, Integer>();
        // Each letter is mapped to the first position that carries it. A null letter throws
        // NullPointerException.
        for (int x = 0; x < data.size(); x++) {
            Glossary glossary = data.get(x);
            String ch = glossary.letter;
            ch = ch.toUpperCase(Locale.US);
            // Only the letter's first position is kept, where its group starts
            if (!mapIndex.containsKey(ch)) {
                mapIndex.put(ch, x);
            }
        }
        Set<String> sectionLetters = mapIndex.keySet();
        // convert to an array list
        ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
        // Sorting decouples section order from list order; for letters b, a, a, B at positions 0
        // to 3 the map is {B:0, A:1} and sections becomes [A, B].
        Collections.sort(sectionList);
        sections = new String[sectionList.size()];
        sectionList.toArray(sections);
    }

    public GlossaryAdapter(Context context, int resource, ArrayList<Glossary> data, String searchString) {
        super(context,resource,data);
        mContext = context;
        resourceID=resource;       // save the ID
        mData = data;
        // Kept so getView can highlight it; the index built below is the same as in the other
        // constructor.
        this.searchString = searchString;
        mapIndex = new LinkedHashMap<String, Integer>();
        for (int x = 0; x < data.size(); x++) {
            Glossary glossary = data.get(x);
            String ch = glossary.letter;
            ch = ch.toUpperCase(Locale.US);
            // Only the letter's first position is kept, where its group starts
            if (!mapIndex.containsKey(ch)) {
                mapIndex.put(ch, x);
            }
        }
        Set<String> sectionLetters = mapIndex.keySet();
        // convert to an array list
        ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
        Collections.sort(sectionList);
        sections = new String[sectionList.size()];
        sectionList.toArray(sections);
    }

    @Override
    public int getPosition(Object item) {
        return super.getPosition(item);
    }


    private static class PlaceHolder         //for efficiency
    {
        TextView glossary_word;
        TextView glossary_meaning;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        PlaceHolder holder = null;
        if (row == null) {


            LayoutInflater inflater = LayoutInflater.from(mContext);
            row = inflater.inflate(resourceID, parent, false);

            holder = new PlaceHolder();

            // The holder is stored as the row's tag so a recycled row reuses its looked-up
            // TextViews instead of calling findViewById again.
            row.setTag(holder); //for efficiency

            holder.glossary_word = (TextView) row.findViewById(R.id.glossary_word);
            holder.glossary_meaning = (TextView) row.findViewById(R.id.glossary_meaning);
        } else {
            holder = (PlaceHolder) row.getTag();   //for efficiency
        }
        Glossary glossary = mData.get(position);

        // highlight the search string in the word
        SpannableStringBuilder wordTextSpannableString = new SpannableStringBuilder(glossary.word);
        if (searchString != null) {
            // Matching upper-cases both sides, so it ignores case, and only the first occurrence
            // is highlighted. For the word Abraham and search ra, ABRAHAM contains RA at 2, so the
            // yellow span covers 2 to 4, end exclusive.
            int startingIndexForWord = (glossary.word.toUpperCase()).indexOf(searchString.toUpperCase());
            if (startingIndexForWord != -1) {
                wordTextSpannableString.setSpan(new BackgroundColorSpan(mContext.getResources().getColor(R.color.yellow)), startingIndexForWord, searchString.length() + startingIndexForWord, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        holder.glossary_word.setText(wordTextSpannableString);

        SpannableStringBuilder meaningTextSpannableString = new SpannableStringBuilder(glossary.meaning);
        if (searchString != null) {
            // The same case-ignoring first-match highlight is computed separately for the meaning.
            int startingIndexForMeaning = (glossary.meaning.toUpperCase()).indexOf(searchString.toUpperCase());
            if (startingIndexForMeaning != -1) {
                meaningTextSpannableString.setSpan(new BackgroundColorSpan(mContext.getResources().getColor(R.color.yellow)), startingIndexForMeaning, searchString.length() + startingIndexForMeaning, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        holder.glossary_meaning.setText(meaningTextSpannableString);

        return row;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        Log.d("section",""+sectionIndex);
        // Returns the position stored for that section letter; with sections [A, B] and the map
        // above, section 0 gives position 1.
        return mapIndex.get(sections[sectionIndex]);
    }

    @Override
    public int getSectionForPosition(int position) {
        Log.d("position",""+position);
        // Every position reports section 0; the position is only logged.
        return  0;
    }
}
