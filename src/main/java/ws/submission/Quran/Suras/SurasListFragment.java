/*
 * Shows the list of all suras and opens the one chosen. onCreateView loads every sura through
 * Sura.getAllSuras and shows them with SurasAdapter under a Menu button that toggles the drawer.
 * On a tap it replaces the screen with SuraVersesViewPagerFragment and hands it the tapped sura as
 * arguments. That pager rebuilds the Sura from the bundle and opens on page sura_no - 1.
 */
package ws.submission.Quran.Suras;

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
import ws.submission.Quran.DatabaseObjects.Sura;
import ws.submission.Quran.Verses.SuraVersesViewPagerFragment;
import ws.submission.R;

/**
 * Lists every sura; a tap opens the sura pager at that sura.
 */
public class SurasListFragment extends Fragment {
    ArrayList<Sura> suraArrayList;
    private ListView listView;
    private Button buttonMainMenu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_suras_list, container, false);
        buttonMainMenu = (Button) rootView.findViewById(R.id.buttonMainMenu);
        buttonMainMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ControllerActivity.mDrawerList.isShown()) {
                    ControllerActivity.mDrawerLayout.closeDrawer(ControllerActivity.mDrawerList);
                } else {
                    ControllerActivity.mDrawerLayout.openDrawer(ControllerActivity.mDrawerList);
                }
            }
        });
        suraArrayList = Sura.getAllSuras(getActivity());
        listView = (ListView) rootView.findViewById(R.id.listView);
        // Fast scroll gives the long list a draggable thumb.
        listView.setFastScrollEnabled(true);
        listView.setAdapter(new SurasAdapter(getActivity().getApplicationContext(),
                R.layout.view_suras_list, suraArrayList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Fragment newFragment = new SuraVersesViewPagerFragment();
                // Sura.toBundle writes the arguments that SuraVersesViewPagerFragment.onCreate
                // reads back. Tapping sura 2 opens the pager at page 1.
                newFragment.setArguments(suraArrayList.get(position).toBundle());
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                        R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                transaction.replace(R.id.frame_container, newFragment);
                // The entry is named SurasListFragment, matching how the other screens name
                // theirs, so Back slides back to this list.
                transaction.addToBackStack(getLastFragment());
                transaction.commit();
            }
        });
        return rootView;
    }

    /**
     * Returns this class's simple name, used as the back stack name when a sura is opened.
     */
    public String getLastFragment() {
        return getClass().getSimpleName();
    }
}
