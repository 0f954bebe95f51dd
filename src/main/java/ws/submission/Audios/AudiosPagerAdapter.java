/*
 * Supplies the four pages of the audio pager: All, Recitation, Studies and Other. Each page is a
 * new AudiosListFragment filtered by that mode name, and the same name serves as its tab title.
 */
package ws.submission.Audios;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;

import ws.submission.Support.SmartFragmentStatePagerAdapter;

public class AudiosPagerAdapter extends SmartFragmentStatePagerAdapter {

    /**
     * This is scratch state that both getItem and getPageTitle overwrite, so its value lasts only
     * until the next call to either one.
     */
    String mode;
    /**
     * The context is accepted but not stored.
     */
    public AudiosPagerAdapter(FragmentManager  fragmentManager, Context context) {

        super(fragmentManager);
    }

    @Override
    public int getCount() {

        // This count must match the cases in both switches. A position of 4 or more would leave
        // mode at whatever the last call set.
        return 4;
    }


    @Override
    public Fragment getItem(int position) {

        switch (position) {

            case 0:

                mode = "All";
            break;
            case 1:

                mode = "Recitation";
            break;
            case 2:

                mode = "Studies";
            break;

            case 3:

                mode = "Other";

                break;
        }

        Fragment fragment = AudiosListFragment.newInstance(mode);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        switch (position) {

            case 0:

                mode = "All";
                break;

            case 1:

                mode = "Recitation";
                break;

            case 2:

                mode = "Studies";
                break;

            case 3:

                mode = "Other";
                break;
        }

        return mode;
    }
}
