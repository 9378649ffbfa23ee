/*
 * Serves the fragment list that UploadActivity supplies to the ViewPager by position.
 * UploadActivity also calls getItem directly to reach the live fragment for a tab.
 */
package com.qihoo.yunpan.phone.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class UploadPagerAdapter extends FragmentPagerAdapter {
    final UploadActivity activity;

    /**
     * Empty until setFragments, so getCount is 0 before then.
     */
    ArrayList<Fragment> fragments;

    FragmentManager fragmentManager;

    public UploadPagerAdapter(final UploadActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
        this.fragmentManager = fm;
        fragments = new ArrayList<Fragment>();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance, so the activity's casts act on the same fragment the pager
        // shows.
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    /**
     * Replaces the whole list and tells the pager to refresh.
     */
    public void setFragments(ArrayList<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

}
