/*
 * Hosts the audio section. It inflates a pager with a styled tab strip, applies a depth page
 * transformer and fills the pager from AudiosPagerAdapter, whose four pages each list audio files
 * for one mode. The mode argument is read in onCreate but is not passed on. Each page's mode comes
 * from its position in the pager.
 */
package ws.submission.Audios;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ws.submission.R;
import ws.submission.Support.DepthPageTransformer;

public class AudiosViewPagerFragment extends Fragment {

    AudiosPagerAdapter adapterViewPager;
    private String mode;

    public static AudiosViewPagerFragment newInstance(String mode) {

        AudiosViewPagerFragment fragment = new AudiosViewPagerFragment();
        Bundle args = new Bundle();
        args.putString("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {

            mode = args.getString("mode", null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.audios_viewpager, container, false);
        ViewPager vpPager = (ViewPager) rootView.findViewById(R.id.audiosViewPager);
        PagerTabStrip pagerTabStrip = (PagerTabStrip) rootView.findViewById(R.id.pager_header);
        pagerTabStrip.setTabIndicatorColor(getResources().getColor(R.color.accent_material_light));
        pagerTabStrip.setBackgroundColor(getResources().getColor(R.color.Crimson));
        pagerTabStrip.setTextColor(Color.WHITE);
        // The tab text size is given in dip, so it scales with screen density.
        pagerTabStrip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        // setPageMargin takes pixels, so the 12 gap between pages is not scaled by density, unlike
        // the dip text size. Turning off clipping to padding lets neighbouring pages draw inside
        // the pager's padding.
        vpPager.setClipToPadding(false);
        vpPager.setPageMargin(12);

        // Passing true reverses the drawing order, so pages are drawn from last to first while the
        // transformer moves them.
        vpPager.setPageTransformer(true, new DepthPageTransformer());
        // Pages are added to this fragment's child FragmentManager, so they belong to this fragment
        // and are restored with it.
        adapterViewPager = new AudiosPagerAdapter(getChildFragmentManager(), getActivity());
        vpPager.setAdapter(adapterViewPager);
        return rootView;
    }
}
