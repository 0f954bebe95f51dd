/*
 * Shows the list of appendices and opens the one chosen. onCreateView loads every appendix through
 * Appendix.getAllAppendices, shows them with AppendicesAdapter, and on a tap passes the tapped
 * entry to openAppendix. openAppendix is static and public, so other screens, such as the appendix
 * search results, open an appendix the same way.
 */
package ws.submission.Quran.Appendix;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

import ws.submission.ControllerActivity;
import ws.submission.Quran.DatabaseObjects.Appendix;
import ws.submission.R;

/**
 * Lists every appendix; a tap opens the appendix pager at that appendix.
 */
public class AppendicesListFragment extends Fragment {
    ArrayList<Appendix> appendixArrayList;
    private ListView listView;
    private Button buttonMainMenu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_appendices_list, container, false);
        buttonMainMenu = (Button) rootView.findViewById(R.id.buttonMainMenu);
        buttonMainMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the drawer through ControllerActivity's static fields: a visible drawer
                // list is closed and a hidden one is opened.
                if (ControllerActivity.mDrawerList.isShown()) {
                    ControllerActivity.mDrawerLayout.closeDrawer(ControllerActivity.mDrawerList);
                } else {
                    ControllerActivity.mDrawerLayout.openDrawer(ControllerActivity.mDrawerList);
                }
            }
        });
        appendixArrayList = Appendix.getAllAppendices(getActivity());
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setAdapter(new AppendicesAdapter(getActivity().getApplicationContext(),
                R.layout.view_appendices_list, appendixArrayList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes appendixArrayList, the same list the adapter shows, so the
                // tapped row and the opened appendix match.
                openAppendix(AppendicesListFragment.this, appendixArrayList.get(position));
            }
        });
        return rootView;
    }

    /**
     * Replaces the screen of fragment with the appendix pager at appendix.
     */
    public static void openAppendix(Fragment fragment, Appendix appendix) {
        // The appendix goes in as the new pager's arguments bundle, which the framework keeps with
        // the fragment across recreation.
        Fragment newFragment = new AppendicesViewPagerFragment();
        newFragment.setArguments(appendix.toBundle());
        // Goes through the activity's fragment manager, so fragment must be attached when this is
        // called. The replace swaps out whatever fills frame_container.
        FragmentTransaction transaction = fragment.getActivity().getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        transaction.replace(R.id.frame_container, newFragment);
        // The back stack entry is named after the calling screen's class, as
        // ControllerActivity.goToFragment names its entries. Back pops to that screen with the
        // reverse slide.
        transaction.addToBackStack(fragment.getClass().getSimpleName());
        transaction.commit();
    }
}
