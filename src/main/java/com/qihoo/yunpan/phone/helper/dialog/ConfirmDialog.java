/*
 * Builds a confirm dialog in the shared custom_dialog frame and puts a padded message TextView
 * into its content slot. The constructor must run before setTitle, setMessage and the button
 * setters, which write into that frame. btn_1 reports BUTTON_POSITIVE and btn_2 reports
 * BUTTON_NEGATIVE.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.qihoo.yunpanplayer.R;

/**
 * Confirm dialog built from resource ids: title, message and two buttons whose listeners get
 * BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
public class ConfirmDialog extends Dialog {
    private final View frame;
    private final TextView messageView;

    public ConfirmDialog(Context context) {
        super(context);
        // The window feature is requested before setContentView, as Android requires, and the
        // frame supplies its own title view in place of the window's.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        frame = View.inflate(context, R.layout.custom_dialog, null);
        messageView = new TextView(context);
        messageView.setPadding(0, 8, 0, 8);
        ((android.widget.FrameLayout) frame.findViewById(R.id.dialog_content)).addView(messageView);
        setContentView(frame);
        DialogHelper.setupWindow(this);
    }

    @Override
    public void setTitle(int titleRes) {
        ((TextView) frame.findViewById(R.id.dialog_title)).setText(titleRes);
    }

    public void setMessage(int messageRes) {
        messageView.setText(messageRes);
    }

    public void setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
        setButton(R.id.btn_1, textRes, listener, BUTTON_POSITIVE);
    }

    public void setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
        setButton(R.id.btn_2, textRes, listener, BUTTON_NEGATIVE);
    }

    /**
     * With no listener a tap only dismisses. With one, the listener gets this dialog and which,
     * and the dialog stays open unless the listener dismisses it.
     */
    private void setButton(int id, int textRes, final DialogInterface.OnClickListener listener, final int which) {
        TextView button = (TextView) frame.findViewById(id);
        button.setText(textRes);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(ConfirmDialog.this, which);
                } else {
                    dismiss();
                }
            }
        });
    }
}
