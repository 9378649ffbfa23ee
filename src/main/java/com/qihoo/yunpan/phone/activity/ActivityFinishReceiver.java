/*
 * Closes the ActivityBase it was built with whenever any broadcast reaches it; the intent's action
 * and extras are never read.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ActivityFinishReceiver extends BroadcastReceiver
{
    final ActivityBase activity;

    ActivityFinishReceiver(ActivityBase base)
    {
        super();
        this.activity = base;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        this.activity.finish();
    }
}
