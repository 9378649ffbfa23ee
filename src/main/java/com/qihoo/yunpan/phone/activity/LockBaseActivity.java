package com.qihoo.yunpan.phone.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.qihoo.yunpanplayer.R;

/**
 * Base of the PIN screens: a title, a hint line, four digit boxes and a dial pad. When the fourth
 * digit is typed, message 1001 goes to the screen's handler, which checks {@link #input}.
 */
public class LockBaseActivity extends ActivityBase implements View.OnClickListener {
    static final int PASSWORD_LENGTH = 4;
    private static final int[] DIGIT_BUTTONS = { R.id.imageButton0, R.id.imageButton1, R.id.imageButton2,
            R.id.imageButton3, R.id.imageButton4, R.id.imageButton5, R.id.imageButton6, R.id.imageButton7,
            R.id.imageButton8, R.id.imageButton9 };
    private static final int[] PASS_BOXES = { R.id.passEditText01, R.id.passEditText02, R.id.passEditText03,
            R.id.passEditText04 };

    String input = "";
    String firstPassword = "";
    int inputCount = 0;
    int remainingAttempts = 5;
    boolean oldPasswordVerified = false;
    TextView titleText;
    TextView hintText;
    Handler handler;
    private TextView[] boxes = new TextView[PASS_BOXES.length];

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.lock_base);
        this.titleText = (TextView) findViewById(R.id.title_text);
        this.hintText = (TextView) findViewById(R.id.promptTV);
        for (int i = 0; i < PASS_BOXES.length; i++)
            this.boxes[i] = (TextView) findViewById(PASS_BOXES[i]);
        for (int id : DIGIT_BUTTONS)
            findViewById(id).setOnClickListener(this);
        findViewById(R.id.btnClear).setOnClickListener(this);
        findViewById(R.id.btnDel).setOnClickListener(this);
        findViewById(R.id.forget_password).setOnClickListener(this);
    }

    /**
     * Hides the "forgot password" link on screens where no password is asked for yet.
     */
    void hideForgetPassword() {
        findViewById(R.id.forget_password).setVisibility(View.GONE);
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnClear) {
            this.input = "";
            clearInput();
        } else if (id == R.id.btnDel) {
            if (this.input.length() > 0)
                this.input = this.input.substring(0, this.input.length() - 1);
            showInput();
        } else if (id == R.id.forget_password) {
            showDisableDialog();
        } else {
            for (int digit = 0; digit < DIGIT_BUTTONS.length; digit++) {
                if (DIGIT_BUTTONS[digit] == id)
                    appendDigit(digit);
            }
        }
    }

    private void appendDigit(int digit) {
        // Digits typed while a full password waits for the handler are dropped.
        if (this.input.length() >= PASSWORD_LENGTH)
            return;
        this.input = this.input + digit;
        showInput();
        if ((this.input.length() == PASSWORD_LENGTH) && (this.handler != null))
            this.handler.sendEmptyMessageDelayed(1001, 100L);
    }

    private void showInput() {
        for (int i = 0; i < this.boxes.length; i++)
            this.boxes[i].setText(i < this.input.length() ? "●" : "");
    }

    /**
     * Empties the four boxes. The handlers reset input themselves.
     */
    void clearInput() {
        for (TextView box : this.boxes)
            box.setText("");
    }

    /**
     * "Forgot password": turning the lock off clears the password and logs the user out.
     */
    private void showDisableDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.confirm_title).setMessage(R.string.lock_disable_prompt)
                .setPositiveButton(R.string.confirm, new LockDisableListener(this))
                .setNegativeButton(R.string.cancel, null).show();
    }
}
