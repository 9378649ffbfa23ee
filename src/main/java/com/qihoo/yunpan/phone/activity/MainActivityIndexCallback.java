package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.update.ResultCallback;

/**
 * Stores the index from a successful result in the settings. A failure leaves the stored index as
 * it was.
 */
class MainActivityIndexCallback
        implements ResultCallback
{


    MainActivityIndexCallback(MainActivity paramMainActivity)
    {   this.activity = paramMainActivity;
    }

    @Override
    public Object onSuccess(Object paramObject)
    {
        // The result is parsed through its string form, so a non-numeric value throws
        // NumberFormatException.
        int k = Integer.parseInt(String.valueOf(paramObject));
        activity.appManager.getUserData().settings.setIndex(k);
        return null;
    }

    @Override
    public Object onFailure(Object paramObject)
    {
        return null;
    }

    final MainActivity activity;
}
