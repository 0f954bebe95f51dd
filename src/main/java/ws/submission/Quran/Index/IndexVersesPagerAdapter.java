/*
 * Pages through every index word that has verses, one IndexVersesFragment per word. The word list
 * loads once in the constructor, so the page count and titles stay fixed for the adapter's
 * lifetime. getItem builds each page from the word at that position.
 */
package ws.submission.Quran.Index;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;

import java.util.ArrayList;

import ws.submission.Quran.DatabaseObjects.IndexWord;
import ws.submission.Support.SmartFragmentStatePagerAdapter;

public class IndexVersesPagerAdapter extends SmartFragmentStatePagerAdapter {

    Context context;
    private ArrayList<IndexWord> indexWordArrayList;

    public IndexVersesPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        indexWordArrayList = IndexWord.getAllIndexWordsWithVerses(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return indexWordArrayList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return IndexVersesFragment.newInstance(indexWordArrayList.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {

        String title;
        IndexWord indexWord = indexWordArrayList.get(position);

        // Subword pages name the parent too, e.g. "Verses about parent, word"; top-level words use
        // only their own word.
        if (indexWord.is_subword == 1) {
            title = "Verses about " + IndexWord.getParentWordForWord(indexWord, context) + ", " + indexWord.word;
        } else {
            title = "Verses about " + indexWord.word;
        }

        return title;
    }
}
