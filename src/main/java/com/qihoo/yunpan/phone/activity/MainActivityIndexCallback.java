/*
 * Result callback that stores a returned index in the user's settings; a failure changes nothing.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.update.ResultCallback;

class MainActivityIndexCallback
        implements ResultCallback
{


    MainActivityIndexCallback(MainActivity activity)
    {   this.activity = activity;
    }

    @Override
    public Object onSuccess(Object result)
    {
        // The result's string form must be a decimal integer, such as 2 or "2"; anything else
        // throws NumberFormatException.
        int index = Integer.parseInt(String.valueOf(result));
        activity.appManager.getUserData().settings.setIndex(index);
        return null;
    }

    @Override
    public Object onFailure(Object result)
    {
        return null;
    }

    final MainActivity activity;
}
