/*
 * Handles the result of loading the trends feed. In both outcomes it dismisses the progress
 * indicator first, then picks the screen state from the result.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.update.NetResult;
import com.qihoo.yunpan.core.update.ResultCallback;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;

class TrendsLoadCallback implements ResultCallback {
    final TrendsActivity activity;

    TrendsLoadCallback(TrendsActivity activity) {
        this.activity = activity;
    }

    public Object onFailure(Object result) {
        this.activity.dismissProgress();
        // A null result leaves the error text as it was. A NetResult with a nonzero code, say 5,
        // shows the error helper's message for the key "5", with the server message passed
        // alongside. Any other result shows network_disabled.
        if (result != null) {
            NetResult netResult = (NetResult) result;
            if ((netResult != null) && (netResult.error != null) && (netResult.error.code != 0)) {
                String message = this.activity.appCore.getErrorHelper().getErrorMessage(String.valueOf(netResult.error.code), netResult.error.message);
                this.activity.errorText.setText(message);
            } else {
                this.activity.errorText.setText(R.string.network_disabled);
            }
        }
        // Whatever the result, the list is emptied and the NetError state is shown.
        this.activity.trendsAdapter.setData(new ArrayList());
        this.activity.trendsAdapter.notifyDataSetChanged();
        this.activity.showState(TrendsState.NetError);
        return null;
    }

    public Object onSuccess(Object result) {
        this.activity.dismissProgress();
        ArrayList list = (ArrayList) result;
        // A null list changes no state. An empty list shows Empty and leaves the adapter data as
        // it was; a non-empty list shows List and loads it into the adapter.
        if (list != null)
            if (list.isEmpty()) {
                this.activity.showState(TrendsState.Empty);
            } else {
                this.activity.showState(TrendsState.List);
                this.activity.trendsAdapter.setData(list);
                this.activity.trendsAdapter.notifyDataSetChanged();
            }
        return null;
    }
}
