/*
 * Pages through all suras, with one SuraVersesFragment per sura, loading the full sura list from
 * the context once in the constructor. Page count, page content and titles all index that same
 * list, so position n is the nth sura returned. Titles read like "Sura No.2: " followed by the
 * English name.
 */
package ws.submission.Quran.Verses;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;

import java.util.ArrayList;

import ws.submission.Quran.DatabaseObjects.Sura;
import ws.submission.Support.SmartFragmentStatePagerAdapter;

public class SuraVersesPagerAdapter extends SmartFragmentStatePagerAdapter {

    private ArrayList<Sura> suraArrayList;

    public SuraVersesPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        suraArrayList = Sura.getAllSuras(context);
    }

    @Override
    public int getCount() {
        return suraArrayList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return SuraVersesFragment.newInstance(suraArrayList.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Sura sura = suraArrayList.get(position);
        return "Sura No."+ Integer.toString(sura.sura_no) + ": " + sura.sura_en;
    }

}
