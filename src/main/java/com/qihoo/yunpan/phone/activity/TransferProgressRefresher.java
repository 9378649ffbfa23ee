/*
 * Refreshes the transfer list from the activity's task list on a repeating timer, but only while
 * tab 0 is showing.
 */
package com.qihoo.yunpan.phone.activity;

class TransferProgressRefresher implements Runnable {
    final TransferActivity activity;

    TransferProgressRefresher(TransferActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if ((this.activity.transferAdapter != null) && (this.activity.currentTab == 0))
            this.activity.transferAdapter.refresh(this.activity.transferTasks);
        // Reschedules itself every 4 seconds
        this.activity.handler.removeCallbacks(this);
        this.activity.handler.postDelayed(this, 4000L);
    }
}
