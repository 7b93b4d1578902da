/*
 * Feeds a ViewPager from a list of title/fragment pairs: position i supplies the fragment from the
 * pair's second value and the tab title from its first.
 */
package ddzx.com.three_lib.adapters;

import android.util.Pair;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentBaseAdapter extends FragmentPagerAdapter {
    /**
     * This is the caller's list itself, read on every call; after changing it, the pager sees the
     * change only once notifyDataSetChanged is called.
     */
    ArrayList<Pair<String, Fragment>> items;

    public FragmentBaseAdapter(FragmentManager fm, ArrayList<Pair<String, Fragment>> items) {
        super(fm);
        this.items = items;

    }

    @Override
    public Fragment getItem(int position) {
        return items.get(position).second;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).first;
    }

}
