package com.qihoo.yunpan.phone.activity;

/**
 * Calls resetSelection on the page at a stored position. That position must still exist in
 * fragments when this runs.
 */
class PageSelectRunnable
        implements Runnable
{


    PageSelectRunnable(MainPagerAdapter pagerAdapter, int position)
    {   this.pagerAdapter = pagerAdapter;
        this.position = position;
    }

    public void run()
    {
              pagerAdapter.fragments.get(this.position).resetSelection();
    }

    final MainPagerAdapter pagerAdapter;
    private final int position;
}
