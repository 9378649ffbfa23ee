package com.qihoo.yunpan.phone.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.qihoo.yunpan.phone.fragment.MainFragmentBase;

import java.util.ArrayList;
import java.util.Iterator;

class MainPagerAdapter extends FragmentPagerAdapter
        implements ViewPager.OnPageChangeListener
{


    public MainPagerAdapter(MainActivity paramMainActivity, FragmentManager paramFragmentManager)
    {
        super(paramFragmentManager);
        this.activity = paramMainActivity;

        fragmentManager = paramFragmentManager;
        fragments = new ArrayList();
    }

    /**
     * Swaps in a new page list. Every old fragment is removed from the manager first, so none is
     * left attached when the pager rebuilds its pages.
     */
    public void setFragments(ArrayList<MainFragmentBase> paramArrayList)
    {
        if (fragments != null)
    {
      FragmentTransaction localFragmentTransaction = fragmentManager.beginTransaction();
      Iterator localIterator = fragments.iterator();
      while (localIterator.hasNext())
        localFragmentTransaction.remove((Fragment)localIterator.next());
      // Allowing state loss lets this run after state is saved without throwing.
      // executePendingTransactions applies the removal at once, before notifyDataSetChanged asks
      // for pages again.
      localFragmentTransaction.commitAllowingStateLoss();
      fragmentManager.executePendingTransactions();
    }
    fragments = paramArrayList;
    notifyDataSetChanged();
    }

    public int getCount()
    {
    return this.fragments.size();
    }

    public Fragment getItem(int paramInt)
    {
        return (Fragment)this.fragments.get(paramInt);
    }

    /**
     * Returning POSITION_NONE for every item makes the pager drop and recreate all pages on
     * notifyDataSetChanged, which setFragments relies on.
     */
    public int getItemPosition(Object paramObject)
    {
        return -2;//POSITION_NONE
    }

    public void onPageScrollStateChanged(int paramInt)
    {
    }

    public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
    {
    }

    /**
     * The new page always gets resetSelection. The tab sync below runs only when currentTab
     * differs from the selected page.
     */
    public void onPageSelected(int paramInt)
    {   
    (fragments.get(paramInt)).resetSelection();
       
    if(activity.currentTab != paramInt){
    // Captured before selectTab so the delayed runnable updates the page that was selected before.
    int i = activity.currentTab;      
    activity.selectTab(paramInt);      
    activity.tabBar.setSelectedTabIndex(paramInt);
    // the previously selected page is updated once the tab switch has settled
    activity.tabBar.postDelayed(new PageSelectRunnable(this, i), 20L);
    if (activity.rightSort != null) {
    // Read after selectTab. The sort control is VISIBLE (0) when logged in or on tab 0; otherwise
    // it is INVISIBLE (4) and keeps its space.
    if (((activity.appManager != null) && (activity.appManager.isLoggedIn())) || (activity.currentTab == 0)){
        activity.rightSort.setVisibility(0);
    }else{
        activity.rightSort.setVisibility(4);
    }
    }
    }
    }
    final MainActivity activity;
    FragmentManager fragmentManager;
    ArrayList<MainFragmentBase> fragments;
}
