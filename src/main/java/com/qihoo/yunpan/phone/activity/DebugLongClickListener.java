/*
 * Long-click handler for DebugActivity whose only effect is to raise an exception, so its return
 * value is never produced.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class DebugLongClickListener implements View.OnLongClickListener
{
    final DebugActivity activity;

    DebugLongClickListener(DebugActivity debugActivity)
    {
        super();
        this.activity = debugActivity;
    }

    @Override
    public boolean onLongClick(View view)
    {
        // throws an ArithmeticException on purpose
        int crash = 9 / 0;
        return true;
    }
}
