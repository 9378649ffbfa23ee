/*
 * Puts a single-line text field in an alert dialog and sends the OK click to the listener, which
 * decides whether the dialog closes; Cancel keeps the normal dismiss-on-click behaviour.
 */
package com.qihoo.vplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Dialog for entering one line of text. OK hands it to OnFinishListener; the dialog closes only
 * when that returns true.
 */
public class TextInputDialog extends AlertDialog {

    public interface OnFinishListener {
        boolean onFinish(String text);
    }

    private final OnFinishListener listener;
    private final EditText input;

    public TextInputDialog(Context context, String title, String message, String text, OnFinishListener listener) {
        super(context);
        this.listener = listener;
        this.input = new EditText(context);
        input.setSingleLine(true);
        input.setText(text);
        setTitle(title);
        setMessage(message);
        setView(input);
        // The null listener only creates the button here; its real click handler is set in
        // onCreate, once the button view exists.
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), (OnClickListener) null);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replacing the button view's click listener skips the dialog's automatic dismiss, so a
        // false return keeps the dialog open with the typed text for correction.
        getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener.onFinish(input.getText().toString())) {
                    dismiss();
                }
            }
        });
    }
}
