/*
 * Handles the result of sending an email. Success hides the loading dialog, shows a sent toast and
 * closes the screen. Failure shows an error toast.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.update.NetResult;
import com.qihoo.yunpan.core.update.ResultCallback;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

class SendEmailCallback implements ResultCallback {
    final SendEmailActivity activity;

    SendEmailCallback(SendEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object onSuccess(Object result) {
        activity.showLoading(false,
                activity.loadingDialog);
        // A null result also counts as success. Any other value that is not TRUE only hides the
        // loading dialog.
        if (result == null || Boolean.TRUE.equals(result)) {
            ViewUtils.showToast(activity,
                    R.string.email_successfully_sent_to);
            activity.finish();
        }
        return true;
    }

    @Override
    public Object onFailure(Object reason) {
        if (reason != null) {
            NetResult netResult = (NetResult) reason;
            // A nonzero error code is turned into text by the error helper from the code and
            // message. A missing error or code 0 shows the network toast instead.
            if (netResult != null && netResult.error != null
                    && netResult.error.code != 0) {
                String info = activity.coreManager.getErrorHelper().getErrorMessage(String
                        .valueOf(netResult.error.code), netResult.error.message);
                ViewUtils.showToast(activity, info);
            } else {
                ViewUtils.showToast(activity,
                        R.string.network_disabled);
            }
        }
        return true;
    }
}
