/*
 * Stand-in for android.support.v13.app.FragmentStatePagerAdapter, which no registry serves: a
 * PagerAdapter over platform (android.app) Fragments that removes the pages that leave the
 * screen, keeping only their saved state, and makes them again from that state when they return.
 */
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private final ArrayList<Fragment.SavedState> savedStates = new ArrayList<Fragment.SavedState>();
    private Fragment primaryItem;

    public FragmentStatePagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** The fragment of a page that is not on the pager now. */
    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (position < fragments.size() && fragments.get(position) != null) {
            return fragments.get(position);
        }
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        Fragment fragment = getItem(position);
        if (position < savedStates.size() && savedStates.get(position) != null) {
            fragment.setInitialSavedState(savedStates.get(position));
        }
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        fragments.set(position, fragment);
        // The support library also clears the page's user-visible hint here; this stub only hides
        // its menu.
        fragment.setMenuVisibility(false);
        transaction.add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        while (savedStates.size() <= position) {
            savedStates.add(null);
        }
        savedStates.set(position, fragment.isAdded() ? fragmentManager.saveFragmentInstanceState(fragment) : null);
        fragments.set(position, null);
        transaction.remove(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        primaryItem = showMenuOf(primaryItem, (Fragment) object);
    }

    /** Only the page in front offers its options menu; returns that page. */
    static Fragment showMenuOf(Fragment previous, Fragment fragment) {
        // The support library also sets both pages' user-visible hints and accepts a null page;
        // this stub sets menu visibility only and needs a non-null page.
        if (fragment != previous) {
            if (previous != null) {
                previous.setMenuVisibility(false);
            }
            fragment.setMenuVisibility(true);
        }
        return fragment;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    /** The pages' saved states and the pages held, for the pager's own saved state. */
    @Override
    public Parcelable saveState() {
        // This stub always returns a bundle and stores the states as a list, while the library
        // returns null when there is nothing to save.
        Bundle state = new Bundle();
        state.putParcelableArrayList("states", savedStates);
        for (int position = 0; position < fragments.size(); position++) {
            Fragment fragment = fragments.get(position);
            if (fragment != null && fragment.isAdded()) {
                fragmentManager.putFragment(state, "f" + position, fragment);
            }
        }
        return state;
    }

    /** Takes back the pages that the fragment manager kept or restored, so none is made twice. */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // The library skips a null state; this stub casts it at once.
        Bundle bundle = (Bundle) state;
        bundle.setClassLoader(loader);
        savedStates.clear();
        fragments.clear();
        ArrayList<Fragment.SavedState> states = bundle.getParcelableArrayList("states");
        if (states != null) {
            savedStates.addAll(states);
        }
        for (String key : bundle.keySet()) {
            Fragment fragment = key.startsWith("f") ? fragmentManager.getFragment(bundle, key) : null;
            if (fragment != null) {
                int position = Integer.parseInt(key.substring(1));
                while (fragments.size() <= position) {
                    fragments.add(null);
                }
                fragment.setMenuVisibility(false);
                fragments.set(position, fragment);
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
