/*
 * Shows one appendix. newInstance stores the appendix in the arguments bundle with
 * Appendix.toBundle, onCreate rebuilds it from that bundle, and onCreateView puts its title and
 * text into the layout beside a Menu button that toggles the drawer. The appendix is read back
 * only from the arguments, so the fragment must come from newInstance or be given the same kind of
 * bundle.
 */
package ws.submission.Quran.Appendix;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import ws.submission.ControllerActivity;
import ws.submission.Quran.DatabaseObjects.Appendix;
import ws.submission.R;

/**
 * One appendix page: its title and its text, scrollable.
 */
public class AppendixFragment extends Fragment {
    Appendix appendix;
    private Button buttonMainMenu;

    public static AppendixFragment newInstance(Appendix appendix) {
        AppendixFragment fragment = new AppendixFragment();
        fragment.setArguments(appendix.toBundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so appendix is set by the time the texts are filled.
        // The arguments survive recreation, so a restored page shows the same appendix.
        appendix = new Appendix(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_appendix, container, false);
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
        ((TextView) rootView.findViewById(R.id.appendix_title)).setText(appendix.title);
        ((TextView) rootView.findViewById(R.id.appendix_text)).setText(appendix.text);
        return rootView;
    }
}
