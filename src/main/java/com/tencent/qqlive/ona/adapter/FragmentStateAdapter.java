/*
 * Pager adapter that keeps one Fragment per page position. It creates pages through the subclass's
 * createFragment and removes them, keeping their saved state, when the pager destroys them. Adds
 * and removes made between startUpdate and finishUpdate go into one shared FragmentTransaction,
 * which finishUpdate commits and executes. Two lists indexed by position hold the live fragments
 * and the saved state of destroyed pages; that state is given back when the page is recreated.
 * saveState and restoreState carry both lists through a Bundle.
 */
package com.tencent.qqlive.ona.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class FragmentStateAdapter extends PagerAdapter {

    private FragmentManager           fragmentManager;
    /**
     * Pending transaction shared by every add and remove in one update pass; it is created on
     * first need and committed and cleared in finishUpdate.
     */
    private FragmentTransaction       transaction      = null;
    /**
     * Saved state of destroyed pages, indexed by position and padded with nulls.
     */
    private ArrayList<Fragment.SavedState>  savedStates      = new ArrayList<Fragment.SavedState>();
    /**
     * Live fragments indexed by position; a null slot means the page must be created.
     */
    private ArrayList<Fragment> fragments  = new ArrayList<Fragment>();
    private Fragment                  currentFragment  = null;

    public abstract Fragment createFragment(int arg0);

    public FragmentStateAdapter(FragmentManager fm) {
        setFragmentManager(fm);
    }

    public void setFragmentManager(FragmentManager fm) {
        // A pending transaction belongs to the old manager, so it is discarded rather than
        // committed through the new one.
        transaction = null;
        fragmentManager = fm;
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        Fragment fragment = null;

        // A fragment still held for this position is returned as it is, without opening a
        // transaction.
        if (fragments.size() > position) {

            fragment = fragments.get(position);
            if (fragment != null) {
                return fragment;
            }

        }

        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }

        fragment = createFragment(position);

        // Restores the state saved when this position was last destroyed.
        if (savedStates.size() > position) {
            Fragment.SavedState ss = savedStates.get(position);
            if (ss != null) {
                fragment.setInitialSavedState(ss);
            }
        }
        // Pads with nulls so that set() at this position stays in range; size 1 and position 3 add
        // three nulls.
        while (fragments.size() <= position) {
            fragments.add(null);
        }

        // New pages start hidden; setPrimaryItem shows the menu and user hint of the current page
        // only.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        fragments.set(position, fragment);
        transaction.add(container.getId(), fragment);

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        Fragment fragment = (Fragment) object;
        try {
            if (transaction == null) {
                transaction = fragmentManager.beginTransaction();
            }

            while (savedStates.size() <= position) {
                savedStates.add(null);
            }
            // The state is saved before the remove is queued, while the fragment is still attached
            // to the manager.
            savedStates.set(position, fragmentManager.saveFragmentInstanceState(fragment));

            transaction.remove(fragment);
        } catch (Exception e) {
        } finally {
            // The slot is cleared whether or not saving and removing succeeded, so a later
            // instantiateItem builds a fresh fragment.
            fragments.set(position, null);
        }

    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Visibility changes only when the primary page changes: the old page is hidden and the
        // new one shown.
        if (fragment != currentFragment) {
            if (currentFragment != null) {
                currentFragment.setMenuVisibility(false);
                currentFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentFragment = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
    	try {
	        if (this.transaction != null) {
	        	// commitAllowingStateLoss lets the commit go through even after the host's state
	        	// has been saved.
	        	this.transaction.commitAllowingStateLoss();
	            this.transaction = null;
	            // Runs the commit at once, so fragments added in this pass create their views
	            // during this update.
	            this.fragmentManager.executePendingTransactions();
	        }
    	} catch (Exception e) {
    	} finally {
    		// Cleared again in finally, so a failed commit does not leave a stale transaction for
    		// the next pass.
    		this.transaction = null;
    	}
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // Returns null when there are neither saved states nor added fragments.
        Bundle state = null;
        if (savedStates.size() > 0) {
            state = new Bundle();
            Fragment.SavedState[] ss = new Fragment.SavedState[savedStates.size()];
            savedStates.toArray(ss);
            state.putParcelableArray("states", ss);
        }
        for (int i = 0; i < fragments.size(); ++i) {
            Fragment f = fragments.get(i);
            if (f != null && f.isAdded()) {
                if (state == null) {
                    state = new Bundle();
                }
                // Each added fragment is stored under "f" plus its position, such as "f2";
                // restoreState parses the position back from this key.
                String key = "f" + i;
                fragmentManager.putFragment(state, key, f);
            }
        }

        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);

            Parcelable[] ss = bundle.getParcelableArray("states");
            savedStates.clear();
            // Both lists are rebuilt from the bundle, and whatever was held before is dropped.
            fragments.clear();

            if (ss != null) {
                for (int i = 0; i < ss.length; ++i) {
                    savedStates.add((Fragment.SavedState) ss[i]);
                }
            }
            Iterator<String> keys = bundle.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                // Only keys starting with "f" are fragment entries; the "states" key does not
                // match.
                if (key.startsWith("f")) {
                    int index = Integer.parseInt(key.substring(1));
                    try {
                        Fragment f = fragmentManager.getFragment(bundle, key);
                        if (f != null) {
                            while (fragments.size() <= index) {
                                fragments.add(null);
                            }
                            // Restored pages start with their menu hidden until setPrimaryItem
                            // picks one.
                            f.setMenuVisibility(false);
                            fragments.set(index, f);
                        } else {
                            Log.w("MyFragmentStatePagerAdapter", "Bad fragment at key " + key);
                        }
                    } catch (Exception e) {
                        Log.e("MyFragmentStatePagerAdapter", e.toString(), e);
                    }
                }
            }
        }
    }

}
