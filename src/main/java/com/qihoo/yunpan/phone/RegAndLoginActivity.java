/*
 * One form serves both modes, chosen by the "register" extra; login is opened with request code 10
 * and registration with 12. Submitting checks the inputs and the sign-in connection, then calls
 * SsoClient directly and builds a User from the returned account. It then runs a LoginTask with
 * the handler for the current mode, and a progress dialog stays up until the task delivers. The
 * switch link moves between modes: from login it opens a register form on top, and from register
 * it closes with result 1000. ssoConnected is only read in this class.
 */
package com.qihoo.yunpan.phone;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpanplayer.R;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.sso.client.SsoClient;

/**
 * Login and registration form. The sign-in SDK checks the account and password and hands back the
 * account's qid and cookies; LoginTask then logs in to the cloud with them. A logged-in user goes
 * back to the opener as result 1003 with the extra "user" (see MainProxyActivity.onLoginSuccess).
 */
public class RegAndLoginActivity extends ActivityBase implements View.OnClickListener {
    public static final String APP_KEY = "your_sso_app_key";
    public static final String APP_SECRET = "your_sso_app_secret";
    /**
     * Intent extra keys: "register" selects the mode and "account" prefills the account field.
     */
    private static final String EXTRA_REGISTER = "register";
    private static final String EXTRA_ACCOUNT = "account";

    /**
     * Created in submit; both the LoginTask subclass and onDestroy run a DismissDialogRunnable for
     * this activity.
     */
    Dialog progressDialog;
    boolean ssoConnected = false;
    /**
     * How often the sign-in service may still be reconnected after it drops.
     */
    int amRestartCount = 2;
    SsoClient accountManager;

    private boolean registerMode;
    private EditText accountInput;
    private EditText passwordInput;

    /**
     * Opens the login form; MainActivity uses it after the register form answered 1000.
     */
    public static void launch(Activity activity) {
        startLogin(activity, null);
    }

    public static void start(Activity activity, Intent intent) {
        // The caller's intent is copied so its extras carry over without changing it; a null
        // intent gives a plain login form.
        Intent i = intent == null ? new Intent() : new Intent(intent);
        i.setClass(activity, RegAndLoginActivity.class);
        // Request code 10 marks a login request; startRegister uses 12 so the opener can tell the
        // results apart.
        activity.startActivityForResult(i, 10);
        transitionForward(activity);
    }

    public static void startLogin(Activity activity, String account) {
        Intent intent = new Intent();
        // A null account leaves the field empty, because onCreate only prefills non-null values.
        intent.putExtra(EXTRA_ACCOUNT, account);
        start(activity, intent);
    }

    public static void startRegister(Activity activity) {
        Intent intent = new Intent(activity, RegAndLoginActivity.class);
        intent.putExtra(EXTRA_REGISTER, true);
        activity.startActivityForResult(intent, 12);
        transitionForward(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qihoo_accounts_add_account_activity);
        // The form defaults to login when the extra is missing.
        registerMode = getIntent().getBooleanExtra(EXTRA_REGISTER, false);
        accountInput = (EditText) findViewById(R.id.account);
        passwordInput = (EditText) findViewById(R.id.password);
        String account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        if (account != null) {
            accountInput.setText(account);
        }
        ((TextView) findViewById(R.id.title)).setText(registerMode ? R.string.reg_title : R.string.login_title);
        TextView submit = (TextView) findViewById(R.id.submit);
        submit.setText(registerMode ? R.string.reg_button : R.string.login_button);
        submit.setOnClickListener(this);
        TextView switchMode = (TextView) findViewById(R.id.switch_mode);
        switchMode.setText(registerMode ? R.string.reg_have_account : R.string.login_no_account);
        switchMode.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        accountManager = new SsoClient(this, new RegLoginSsoListener(this), getMainLooper(), "your_sso_app_id", APP_KEY, APP_SECRET);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.submit:
            submit();
            break;
        case R.id.switch_mode:
            if (registerMode) {
                // MainActivity answers 1000 on the register request by opening the login form.
                setResult(1000);
                finish();
            } else {
                // From the login form, registration opens on top with request 12; if it ends in a
                // login, onActivityResult passes that result on.
                startRegister(this);
            }
            break;
        case R.id.back:
            // Closing without setResult leaves the default cancelled result for the opener.
            finish();
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A login reached through the register form closes this form with the same result.
        if (resultCode == 1003) {
            setResult(resultCode, data);
            finish();
            return;
        }
        // Any other result, such as a cancel or 1000 from a register form opened here, falls
        // through and keeps this form open.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void submit() {
        // Only the account is trimmed; the password is used exactly as typed, spaces included.
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ViewUtils.showToast(this, R.string.login_input_empty);
            return;
        }
        // Until ssoConnected is set elsewhere, submitting only shows a toast.
        if (!ssoConnected) {
            ViewUtils.showToast(this, R.string.login_sso_unavailable);
            return;
        }
        QihooAccount qihooAccount;
        try {
            // The SDK call runs on the UI thread and returns the account directly. Any exception
            // is treated like a null result, so both end in the same mode-specific failure toast.
            qihooAccount = registerMode ? accountManager.register(account, password)
                    : accountManager.login(account, password);
        } catch (Exception e) {
            qihooAccount = null;
        }
        if (qihooAccount == null) {
            ViewUtils.showToast(this, registerMode ? R.string.reg_failed : R.string.login_failed);
            return;
        }
        // The User carries the account name, qid and both cookies from the SDK for LoginTask.
        User user = new User(qihooAccount.account, qihooAccount.qid, qihooAccount.cookieQ, qihooAccount.cookieT);
        // The dialog is indeterminate and not cancellable, so the form stays blocked until the
        // task delivers.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.login_doing), true, false);
        // The mode picks which result handler receives the task's result.
        LoginCallback handler = registerMode ? new RegisterResultHandler(this) : new LoginResultHandler(this);
        new LoginTask(true, handler) {
            @Override
            protected void deliverResult(LoginResult result) {
                // runOnUiThread lets deliverResult dismiss the dialog from whichever thread calls
                // it, before the handler sees the result.
                runOnUiThread(new DismissDialogRunnable(RegAndLoginActivity.this));
                super.deliverResult(result);
            }
        }.execute(new User[] {user});
    }

    @Override
    protected void onDestroy() {
        // Run directly, not posted, so a dialog still showing is dismissed before the activity
        // goes away.
        new DismissDialogRunnable(this).run();
        super.onDestroy();
    }
}
