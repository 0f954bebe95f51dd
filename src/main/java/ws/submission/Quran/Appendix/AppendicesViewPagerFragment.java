/*
 * Shows every appendix as a swipeable page with a styled tab strip, opening at the page of the
 * appendix passed in its arguments. onCreate rebuilds that appendix from the argument bundle.
 * onCreateView then builds the pager adapter, which reads all appendices from the database, and
 * jumps to the matching page.
 */
package ws.submission.Quran.Appendix;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ws.submission.Quran.DatabaseObjects.Appendix;
import ws.submission.R;
import ws.submission.Support.DepthPageTransformer;

public class AppendicesViewPagerFragment extends Fragment {

    AppendicesPagerAdapter adapterViewPager;
    ViewPager vpPager;

    Appendix appendix;

    public static AppendicesViewPagerFragment newInstance(String param1,
                                                          String param2) {

        AppendicesViewPagerFragment fragment = new AppendicesViewPagerFragment();

        return fragment;
    }

    public AppendicesViewPagerFragment() {

        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle b = getArguments();

        // Arguments are read as written by Appendix.toBundle. onCreateView reads appendix.id, so
        // the arguments must be set before this fragment is created.
        if (b != null) appendix = new Appendix(b);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.appendices_viewpager,
                container, false);

        vpPager = (ViewPager) rootView.findViewById(R.id.appPager);

        // With clipping off and a 12-pixel page margin, neighbouring pages can be drawn in the
        // padding next to the current one.
        vpPager.setClipToPadding(false);

        vpPager.setPageMargin(12);

        vpPager.setPageTransformer(true, new DepthPageTransformer());

        PagerTabStrip pagerTabStrip = (PagerTabStrip) rootView
                .findViewById(R.id.pager_header);

        pagerTabStrip.setTabIndicatorColor(getResources().getColor(
                R.color.accent_material_light));

        pagerTabStrip.setBackgroundColor(getResources().getColor(R.color.maroon));

        pagerTabStrip.setTextColor(Color.WHITE);

        // The child fragment manager keeps the page fragments nested under this fragment rather
        // than the activity.
        adapterViewPager = new AppendicesPagerAdapter(getChildFragmentManager(), getActivity());

        vpPager.setAdapter(adapterViewPager);

        // The page index is the id minus one. This lines up only if the ids, listed in ZID order,
        // run 1, 2, 3 with no gaps; for example, id 3 opens page index 2.
        vpPager.setCurrentItem(appendix.id - 1);

        return rootView;
    }

    public ViewPager getViewPager() {

        return vpPager;
    }
}
