/*
 * Settings screen whose four rows lead to cache clearing, the PIN lock, about and exit. Cache
 * clearing ties together the confirm dialog, cancelToken and a message center subscription to
 * CACHE_CLEARED. The subscription is added in onCreate and removed in onDestroy, and the clear's
 * end arrives in actionPerformed, which hides the wait and reports success unless the token was
 * cancelled. Exit asks first, with a different prompt while transfers are active.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qihoo.yunpan.core.manager.CacheManager;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.fragment.dialog.CancelToken;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpanplayer.R;

/**
 * Settings: clear the cache (confirmed), the PIN lock, about, and exit the app.
 */
public class SettingActivity extends ActivityBase implements View.OnClickListener, ActionListener {
    /**
     * The clear-cache confirm dialog, package-visible for the listeners attached to its buttons.
     */
    Dialog dialog;
    /**
     * Null outside a clear; actionPerformed sets it back to null once the clear ends.
     */
    CancelToken cancelToken;
    CoreManager coreManager;

    public static void start(Context context, ActionListener listener) {
        context.startActivity(new Intent(context, SettingActivity.class));
        transitionForward(context);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.setting);
        this.coreManager = CoreManager.getInstance();
        ((TextView) findViewById(R.id.title)).setText(R.string.setting_title);
        findViewById(R.id.left_zone).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.btnClearCache).setOnClickListener(this);
        findViewById(R.id.btnLock).setOnClickListener(this);
        findViewById(R.id.btnAbout).setOnClickListener(this);
        findViewById(R.id.btnExit).setOnClickListener(this);
        // Subscribes to the cache-cleared message only; onDestroy removes it so the message center
        // stops calling this activity.
        this.coreManager.getMessageCenter().addListener(this, new int[] { CacheManager.CACHE_CLEARED });
    }

    protected void onDestroy() {
        this.coreManager.getMessageCenter().removeListener(this);
        super.onDestroy();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnClearCache:
                confirmClearCache();
                break;
            case R.id.btnLock:
                LockActivity.start(this);
                break;
            case R.id.btnAbout:
                AboutActivity.start(this);
                break;
            case R.id.btnExit:
                confirmExit();
                break;
        }
    }

    /**
     * OK (ReplaceFragmentListener) sets the token and starts the clear; the dialog's dismissal then
     * shows the wait, whose cancel (ConfirmClearListener) cancels the token.
     */
    private void confirmClearCache() {
        TextView message = new TextView(this);
        message.setText(R.string.setting_clear_cache_prompt);
        this.dialog = DialogHelper.createDialog(this, message, getString(R.string.setting_clear_cache));
        this.dialog.findViewById(R.id.btn_1).setOnClickListener(new ReplaceFragmentListener(this));
        this.dialog.findViewById(R.id.btn_2).setOnClickListener(new DismissDialogListener(this));
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface d) {
                // No token (Cancel, or the dialog closed without OK) or a cancelled token means no
                // wait dialog is shown.
                if ((SettingActivity.this.cancelToken != null) && !SettingActivity.this.cancelToken.isCancelled())
                    showProgress(true, new ConfirmClearListener(SettingActivity.this));
            }
        });
        this.dialog.show();
    }

    /** The cache is cleared: reported unless the wait was cancelled. */
    public Object actionPerformed(int action, Object... args) {
        // The wait is hidden first, whether or not the user cancelled it.
        showProgress(false, null);
        if ((this.cancelToken != null) && !this.cancelToken.isCancelled())
            ViewUtils.showToast(this, R.string.setting_cache_cleared);
        // Reset so the next confirm dialog starts without a token.
        this.cancelToken = null;
        return null;
    }

    private void confirmExit() {
        // The prompt changes when transfers are running; both prompts lead to the same
        // SettingExitRunnable on confirm.
        int prompt = this.coreManager.hasActiveTransfers() ? R.string.setting_exit_prompt_with_transfer
                : R.string.setting_exit_prompt;
        DialogHelper.createConfirmDialog(new SettingExitRunnable(this), getString(R.string.confirm_title), getString(prompt),
                getString(R.string.setting_exit_confirm), this).show();
    }
}
