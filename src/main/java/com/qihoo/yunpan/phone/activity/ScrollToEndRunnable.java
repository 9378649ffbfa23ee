package com.qihoo.yunpan.phone.activity;

class ScrollToEndRunnable implements Runnable {
    final RecipientAddedListener listener;

    ScrollToEndRunnable(RecipientAddedListener listener) {
        this.listener = listener;
    }

    /**
     * Selects the last recipient so the newest address comes into view.
     */
    public void run() {
        listener.activity.recipientList
                .setSelection(listener.activity.recipients
                        .size() - 1);
    }
}
