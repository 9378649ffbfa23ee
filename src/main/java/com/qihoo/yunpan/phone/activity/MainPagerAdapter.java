/*
 * Feeds MainActivity's ViewPager from a replaceable list of MainFragmentBase pages and keeps the
 * activity's tab bar in step with page swipes. setFragments removes the old fragments in one
 * committed transaction before installing the new list. Because getItemPosition returns
 * POSITION_NONE, notifyDataSetChanged makes the pager recreate every page. onPageSelected resets
 * the new page, syncs currentTab and the tab bar, and posts a PageSelectRunnable that resets the
 * previous page 20 ms later.
 */
package com.qihoo.yunpan.phone.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.qihoo.yunpan.phone.fragment.MainFragmentBase;

import java.util.ArrayList;
import java.util.Iterator;

class MainPagerAdapter extends FragmentPagerAdapter
        implements ViewPager.OnPageChangeListener
{


    public MainPagerAdapter(MainActivity activity, FragmentManager fragmentManager)
    {
        super(fragmentManager);
        this.activity = activity;

        this.fragmentManager = fragmentManager;
        // Starts empty, so getCount is 0 before setFragments, and the first removal loop runs over
        // nothing.
        fragments = new ArrayList();
    }

    public void setFragments(ArrayList<MainFragmentBase> pages)
    {
        if (fragments != null)
    {
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      Iterator iterator = fragments.iterator();
      while (iterator.hasNext())
        transaction.remove((Fragment)iterator.next());
      transaction.commitAllowingStateLoss();
      // Runs the removals right away, so the old fragments are gone before the pager asks the new
      // list for items.
      fragmentManager.executePendingTransactions();
    }
    // The list is stored by reference, so later changes to pages show through getCount and
    // getItem.
    fragments = pages;
    notifyDataSetChanged();
    }

    public int getCount()
    {
    return this.fragments.size();
    }

    public Fragment getItem(int position)
    {
        return this.fragments.get(position);
    }

    public int getItemPosition(Object object)
    {
        // Every page is reported as gone, so notifyDataSetChanged rebuilds all pages instead of
        // keeping existing ones.
        return POSITION_NONE;
    }

    public void onPageScrollStateChanged(int state)
    {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    /**
     * The new page always gets resetSelection. The tab sync below runs only when currentTab
     * differs from the selected page.
     */
    public void onPageSelected(int position)
    {   
    fragments.get(position).resetSelection();
       
    if(activity.currentTab != position){
    // Captured before selectTab runs, so the runnable resets the page being left.
    int previousTab = activity.currentTab;      
    activity.selectTab(position);      
    activity.tabBar.setSelectedTabIndex(position);
    // the previously selected page is updated once the tab switch has settled
    activity.tabBar.postDelayed(new PageSelectRunnable(this, previousTab), 20L);
    if (activity.rightSort != null) {
    // The sort control shows for logged-in users, and on tab 0 even when logged out; currentTab is
    // read after selectTab has run.
    if (((activity.appManager != null) && (activity.appManager.isLoggedIn())) || (activity.currentTab == 0)){
        activity.rightSort.setVisibility(View.VISIBLE);
    }else{
        activity.rightSort.setVisibility(View.INVISIBLE);
    }
    }
    }
    }
    final MainActivity activity;
    FragmentManager fragmentManager;
    ArrayList<MainFragmentBase> fragments;
}
