/*
 * Builds the pages of a view pager. Position 0 gets a new StatusListFragment and position 1 a new
 * PortraitFragment, and both receive the same "type" and "waType" strings from the constructor as
 * arguments. The page count is whatever the caller passes in, and any position other than 0 or 1
 * returns null.
 */
package app.adapter;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.home.PortraitFragment;
import app.home.StatusListFragment;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {

    private int count;
    private String statusType;
    private String waType;

    public CategoryPagerAdapter(FragmentManager fragmentManager, int count, Activity activity, String statusType, String waType) {
        super(fragmentManager);
        this.count = count;
        this.statusType = statusType;
        this.waType = waType;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        Bundle bundle = null;
        // Each call creates a fresh fragment and bundle, so every page carries its own copy of the
        // arguments.
        switch (position) {
            case 0:
                fragment = new StatusListFragment();
                bundle = new Bundle();

                break;
            case 1:
                fragment = new PortraitFragment();
                bundle = new Bundle();
                break;
            default:
                return null;
        }
        // These are written after the switch, so both pages read the same two keys.
        bundle.putString("type", statusType);
        bundle.putString("waType", waType);
        fragment.setArguments(bundle);
        return fragment;
    }
}
