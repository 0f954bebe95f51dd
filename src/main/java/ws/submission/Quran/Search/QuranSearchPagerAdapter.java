/*
 * Supplies the four pages of the search results pager, each built from the same search term:
 * verses, appendices, index and glossary, in that order. getItem and getPageTitle share one
 * position mapping, so a change to one needs the matching change in the other and in getCount.
 */
package ws.submission.Quran.Search;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;

import ws.submission.Quran.Glossary.GlossaryListFragment;
import ws.submission.Quran.Index.IndexListFragment;
import ws.submission.Support.SmartFragmentStatePagerAdapter;

public class QuranSearchPagerAdapter extends SmartFragmentStatePagerAdapter  {
	/**
	 * Set only by the three-argument constructor. The two-argument one leaves it null, and that
	 * null is then handed to every page.
	 */
	String searchString;
	  public QuranSearchPagerAdapter(FragmentManager fragmentManager,
			Context context) {
		super(fragmentManager);
	}


	// Returns total number of pages
	  @Override
	  public int getCount() {
	    // Must match the cases in getItem and getPageTitle; positions outside 0 to 3 get null from
	    // both.
	    return 4;
	  }

	  // Returns the fragment to display for that page
	  @Override
	  public Fragment getItem(int position) {
	    switch (position) {
	      case 0:
	        return  SearchVersesFragment.newInstance(searchString);
	      case 1:
	        return  SearchAppendicesFragment.newInstance(searchString);
	      case 2:
	        return IndexListFragment.newInstance(searchString);
	      case 3:
	        return GlossaryListFragment.newInstance(searchString);
	      default:
	        return null;
	    }
	  }

	  
	  // Returns the page title for the top indicator
	  @Override
	  public CharSequence getPageTitle(int position) {
	  String title = null;
		switch (position) {
	      case 0:

	    	  title = "Verses";
	        break;
	      case 1:

		    	  title = "Appendices";
		        break;
	      case 2:

	    	  title = "Index";
		        break;
	      case 3:

	    	  title = "Glossary";
		        break;
	      default:
	      }
		  return title;
	  }
	  
	  public QuranSearchPagerAdapter(FragmentManager fragmentManager,Context context, String searchString) {
		  super(fragmentManager);
		  this.searchString = searchString;
	}
	  

}
