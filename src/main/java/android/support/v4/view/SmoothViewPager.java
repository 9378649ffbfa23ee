package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's pager: a ViewPager whose page changes made from code scroll smoothly to the page.
 */
public class SmoothViewPager extends ViewPager {

    public SmoothViewPager(Context context) {
        super(context);
    }

    public SmoothViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, true);
    }
}
