package ws.submission.Quran.Search;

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

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link QuranSearchViewPagerFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class QuranSearchViewPagerFragment extends Fragment {
	
	QuranSearchPagerAdapter adapterViewPager;
	
	// the parameters that are passed to this fragment
    
	private String searchString;
    /**
     * The term travels in the arguments Bundle under "searchString". That lets it survive the
     * system recreating the fragment, and onCreate reads the same key.
     */
    public static QuranSearchViewPagerFragment newInstance(String searchString) {
    	QuranSearchViewPagerFragment fragment = new QuranSearchViewPagerFragment();
    	Bundle args = new Bundle();
        args.putString("searchString", searchString);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        if (args != null) {
        	// With no arguments, searchString stays null and every page receives null.
        	searchString = args.getString("searchString", null);
        }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.search_quran_viewpager, container, false);
		
		ViewPager vpPager = (ViewPager) rootView.findViewById(R.id.searchVpPager);	
		// With clipping off, neighbouring pages can draw into the padding. The 12 pixel margin
		// keeps them apart during the depth transition.
		vpPager.setClipToPadding(false);

		// Set a margin for the the ViewPager (Optional)
		vpPager.setPageMargin(12);

		// Set a transformer
		vpPager.setPageTransformer(true, new DepthPageTransformer());
		
		PagerTabStrip pagerTabStrip = (PagerTabStrip) rootView.findViewById(R.id.pager_header);
		pagerTabStrip.setTabIndicatorColor(getResources().getColor(R.color.accent_material_light));
		pagerTabStrip.setBackgroundColor(getResources().getColor(R.color.maroon));
		pagerTabStrip.setTextColor(Color.WHITE); 
		pagerTabStrip.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24f);
		// The pages are held in this fragment's child manager. The search term is handed on
		// unchanged to all four pages.
		adapterViewPager = new QuranSearchPagerAdapter(getChildFragmentManager(),getActivity(), searchString);
		vpPager.setAdapter(adapterViewPager);
	
		
		return rootView;
	}
	

}
