package com.mibelor.passaparola.ui.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the scores table, in the order they are added, each with its tab title.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();

    public SectionsPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * Both lists always grow together, so a page and its title share the same position.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        // The same fragment object is returned on every call; FragmentPagerAdapter asks for it
        // only when it has no fragment at that position yet.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * Also refreshes each page's own list, since the score lists change under the fragments.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        for (Fragment fragment : fragments)
            if (fragment instanceof PlaceholderFragment)
                ((PlaceholderFragment) fragment).notifyDataSetChanged();
    }
}
