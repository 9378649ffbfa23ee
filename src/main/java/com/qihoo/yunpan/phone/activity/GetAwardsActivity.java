/*
 * Shows the user's awards as strings in a simple list, with loading, list and empty states, and
 * offers a sign-in button. A successful sign-in shows the returned data as a toast and reloads the
 * awards. A failure of either request shows an error toast built from the NetResult. Both requests
 * go through the user manager from CoreManager and report back through ResultCallback.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.update.NetResult;
import com.qihoo.yunpan.core.update.ResultCallback;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;

/**
 * Sign-in and awards: the daily sign-in button and the list of awards received, with loading and
 * empty states.
 */
public class GetAwardsActivity extends ActivityBase implements View.OnClickListener {
    private CoreManager appCore;
    private ListView listView;
    private View progressView;
    private View emptyView;
    private View signInButton;
    private ArrayAdapter<String> adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, GetAwardsActivity.class));
        transitionForward(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_awards);
        appCore = CoreManager.getInstance();
        listView = (ListView) findViewById(R.id.list);
        // The backing list starts empty and is filled in the success callback of loadAwards.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        progressView = findViewById(R.id.progress);
        emptyView = findViewById(R.id.empty_view);
        signInButton = findViewById(R.id.btn_signin);
        signInButton.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(new GetAwardsCloseListener(this));
        loadAwards();
    }

    /**
     * Exactly one of the list, progress and empty views is visible at a time.
     */
    private void showState(AwardListState state) {
        listView.setVisibility(state == AwardListState.List ? View.VISIBLE : View.GONE);
        progressView.setVisibility(state == AwardListState.Progress ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(state == AwardListState.Empty ? View.VISIBLE : View.GONE);
    }

    private void loadAwards() {
        showState(AwardListState.Progress);
        appCore.getUserManager().fetchAwards(new ResultCallback() {
            @Override
            public Object onSuccess(Object data) {
                // data is cast unchecked to a list of strings. clear followed by addAll replaces
                // the whole content on each load.
                ArrayList<String> awards = (ArrayList<String>) data;
                adapter.clear();
                adapter.addAll(awards);
                showState(awards.isEmpty() ? AwardListState.Empty : AwardListState.List);
                return null;
            }

            @Override
            public Object onFailure(Object data) {
                // A failed load shows the empty state together with the error toast.
                showState(AwardListState.Empty);
                showError((NetResult) data);
                return null;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the sign-in button uses this listener. Keeping it disabled until either callback
        // runs stops a second request while one is pending.
        signInButton.setEnabled(false);
        appCore.getUserManager().signIn(new ResultCallback() {
            @Override
            public Object onSuccess(Object data) {
                signInButton.setEnabled(true);
                ViewUtils.showToast(GetAwardsActivity.this, String.valueOf(data));
                // Reloads the list so a new award from this sign-in appears.
                loadAwards();
                return null;
            }

            @Override
            public Object onFailure(Object data) {
                signInButton.setEnabled(true);
                showError((NetResult) data);
                return null;
            }
        });
    }

    /** The server's reason (e.g. signed in already today), or no network. */
    private void showError(NetResult result) {
        // A null error gives network_disabled. Otherwise the error helper maps the code, passed as
        // a string (for example, code 5 becomes "5"), together with the server's message.
        ViewUtils.showToast(this, result.error == null ? getString(R.string.network_disabled)
                : appCore.getErrorHelper().getErrorMessage(String.valueOf(result.error.code), result.error.message));
    }
}
