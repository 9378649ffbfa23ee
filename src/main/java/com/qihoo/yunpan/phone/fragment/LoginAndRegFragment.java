/*
 * Shows a screen with a register button and a login button and sends the user into the matching
 * flow of RegAndLoginActivity. onCreateView inflates the layout and calls initViews, which finds
 * both buttons inside the login container and makes this fragment their click listener. Each click
 * first checks network availability; when offline it shows a toast and starts nothing.
 * actionPerformed hands one masked group of action codes to handleAction, which reports them as
 * not handled, and answers null for every other code.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.qihoo.yunpan.core.manager.ManagerLocks;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.RegAndLoginActivity;
import com.qihoo.yunpan.phone.widget.MainView;
import com.qihoo.yunpanplayer.R;

public class LoginAndRegFragment extends MainFragmentBase implements View.OnClickListener {

    private static final String TAG = "LoginAndRegFragment";
    private Activity activity;
    private View rootView;
    protected MainView mainView;
    private LinearLayout loginContainer;
    private Dialog dialog;
    private Button registerButton;
    private Button loginButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = this.getActivity();
        rootView = inflater.inflate(R.layout.login_and_reg, container, false);
        // Must run after rootView is set, because initViews looks the buttons up through findView.
        initViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Valid only after onCreateView has inflated rootView; before that rootView is null and the
     * call throws a NullPointerException.
     */
    public View findView(int resId) {
        return rootView.findViewById(resId);
    }

    public Context getHostContext() {
        return activity;
    }

    public void setMainView(MainView switchView) {
        this.mainView = switchView;
    }

    @Override
    public Object actionPerformed(int action, Object... params) {
        Object result = null;
        // Masking with 0xffff0000 keeps only the upper 16 bits, so every code sharing that prefix
        // reaches the same case whatever its lower 16 bits are.
        switch (action & 0xffff0000) {
            case 65929216:
                result = handleAction(action, params);
                break;
        }
        return result;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private Object handleAction(int action, Object... params) {
        // Returns NOT_HANDLED for every action, whatever action and params hold.
        return ManagerLocks.NOT_HANDLED;
    }

    private void initViews() {
        loginContainer = (LinearLayout) findView(R.id.login_container);
        registerButton = (Button) loginContainer.findViewById(R.id.register);
        registerButton.setOnClickListener(this);
        loginButton = (Button) loginContainer.findViewById(R.id.login);
        loginButton.setOnClickListener(this);
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Checked before the id switch so that, when offline, neither button starts anything.
        if (!ViewUtils.isNetworkAvailable(activity)) {
            ViewUtils.showToast(activity, R.string.network_disabled);
            return;
        }
        switch (v.getId()) {
            case R.id.register:
                RegAndLoginActivity.startRegister(activity);
                break;
            case R.id.login:
                RegAndLoginActivity.startLogin(activity, null);
                break;
            default:
                break;
        }
    }

}
