/*
 * Shows index words as swipeable pages with a depth transition and a styled tab strip, opening on
 * the page of the word passed in the arguments. onCreate rebuilds that word from the argument
 * bundle. onCreateView builds the pager, loads the list of index words that have verses, and asks
 * getIndexByname for the starting position. getIndexByname reads the list field, so it can only
 * run after onCreateView has filled it.
 */
package ws.submission.Quran.Index;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import ws.submission.Quran.DatabaseObjects.IndexWord;
import ws.submission.R;
import ws.submission.Support.DepthPageTransformer;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link IndexVersesViewPagerFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class IndexVersesViewPagerFragment extends Fragment {
	
	IndexVersesPagerAdapter adapterViewPager;
	private IndexWord indexWord;
	// any other parameter that needs to be passed
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    
	private String mParam1;
    private String mParam2;
    
	/**
	 * Filled in onCreateView; its order defines the positions that getIndexByname returns.
	 */
	ArrayList<IndexWord> indexWordArrayList;
    public static IndexVersesViewPagerFragment newInstance(String param1, String param2) {
    	IndexVersesViewPagerFragment fragment = new IndexVersesViewPagerFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        if (args != null) {
        	// The word to open on is built from the whole argument bundle through IndexWord's
        	// Bundle constructor.
        	indexWord = new IndexWord(args);

        }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.index_verses_viewpager, container, false);
		
		ViewPager vpPager = (ViewPager) rootView.findViewById(R.id.vpPager);	
		// With clipping off, neighbouring pages can draw into the pager's padding while a swipe is
		// in progress.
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
		// Pages are held in the child fragment manager, so they follow this fragment's lifecycle.
		adapterViewPager = new IndexVersesPagerAdapter(getChildFragmentManager(),getActivity());
		vpPager.setAdapter(adapterViewPager);
	
		indexWordArrayList = IndexWord.getAllIndexWordsWithVerses(getActivity());

        // The list has to be loaded before this lookup runs; when no word matches, the position
        // passed here is -1.
        vpPager.setCurrentItem(getIndexByname(indexWord));

		
		return rootView;
	}
	
	/**
	 * Scans the list in order, comparing word_id with equals, and returns the position of the
	 * first match or -1 if none matches. For example, with word_ids a, b, c and an argument whose
	 * word_id is b, the result is 1.
	 */
	public int getIndexByname(IndexWord indexWord) {
		int result = -1;
		for (int i=0;i< indexWordArrayList.size();i++) {
			IndexWord mIndex = indexWordArrayList.get(i);
			if (mIndex.word_id.equals(indexWord.word_id)) {
				result = indexWordArrayList.indexOf(mIndex);
				break;
			}
		}
		return result;

	}

}
