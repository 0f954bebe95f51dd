/*
 * Builds one pager page per appendix row. The full appendix list is loaded from the database once,
 * when the adapter is built, and page count, page fragments and tab titles are all served from
 * that list by position.
 */
package ws.submission.Quran.Appendix;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;

import java.util.ArrayList;

import ws.submission.Quran.DatabaseObjects.Appendix;
import ws.submission.Support.SmartFragmentStatePagerAdapter;

public class AppendicesPagerAdapter extends SmartFragmentStatePagerAdapter {

    private ArrayList<Appendix> appendixArrayList;

    public AppendicesPagerAdapter(FragmentManager fragmentManager, Context context) {

        super(fragmentManager);

        // The list is fixed from this point on, so rows added to the database later only appear in
        // a newly built adapter.
        appendixArrayList = Appendix.getAllAppendices(context);
    }

    @Override
    public int getCount() {

        return appendixArrayList.size();
    }

    @Override
    public Fragment getItem(int position) {

        Appendix appendix = appendixArrayList.get(position);

        return AppendixFragment.newInstance(appendix);
    }

    @Override
    public CharSequence getPageTitle(int position) {

        Appendix appendix = appendixArrayList.get(position);

        return appendix.title;
    }
}
