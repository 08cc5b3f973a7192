/*
 * Supplies a pager with count pages, each a fresh SubCategoryFragment whose "typeLayout" argument
 * tells it whether to show landscape or portrait items.
 */
package app.status.main.adapter;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.home.SubCategoryFragment;

public class DownloadedItemsAdapter extends FragmentStatePagerAdapter {

    private int count;

    public DownloadedItemsAdapter(FragmentManager fragmentManager, int count, Activity activity) {
        super(fragmentManager);
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call; FragmentStatePagerAdapter saves and restores the
        // state of pages it removes.
        Fragment fragment = new SubCategoryFragment();
        Bundle bundle = new Bundle();
        // Position 0 gives "Landscape" and every other position gives "Portrait", so with a count
        // above 2 the extra pages repeat Portrait.
        bundle.putString("typeLayout", position == 0 ? "Landscape" : "Portrait");
        fragment.setArguments(bundle);
        return fragment;
    }
}
