package ws.submission.Quran.Verses;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ws.submission.Quran.DatabaseObjects.Sura;
import ws.submission.R;
import ws.submission.Support.DepthPageTransformer;

/**
 * A swipeable pager over all suras that opens on the sura passed in through the arguments Bundle
 * written by Sura.toBundle. vpPager is static so the verses pages can move between suras.
 */
public class SuraVersesViewPagerFragment extends Fragment {
    public static ViewPager vpPager;
    SuraVersesPagerAdapter adapterViewPager;
    Sura sura;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sura = new Sura(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sura_verses_viewpager, container, false);
        vpPager = (ViewPager) rootView.findViewById(R.id.vpPager);
        vpPager.setClipToPadding(false);
        vpPager.setPageMargin(12);
        vpPager.setPageTransformer(true, new DepthPageTransformer());
        PagerTabStrip pagerTabStrip = (PagerTabStrip) rootView.findViewById(R.id.pager_header);
        pagerTabStrip.setTabIndicatorColor(getResources().getColor(R.color.accent_material_light));
        pagerTabStrip.setBackgroundColor(getResources().getColor(R.color.maroon));
        pagerTabStrip.setTextColor(Color.WHITE);
        adapterViewPager = new SuraVersesPagerAdapter(getChildFragmentManager(), getActivity());
        vpPager.setAdapter(adapterViewPager);
        // Sura n is page n-1.
        vpPager.setCurrentItem(sura.sura_no - 1);
        return rootView;
    }
}
