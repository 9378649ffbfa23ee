package com.qihoo.yunpan.phone.helper.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

/**
 * The app's dialogs: plain content dialogs, a titled dialog with two buttons (btn_1, btn_2), confirm
 * and waiting dialogs, the share chooser and the share actions.
 */
public class DialogHelper {

    /**
     * A dialog showing only the given view (the view holds its own buttons). Not shown yet.
     */
    public static Dialog createDialog(Context context, View content) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(true);
        setupWindow(dialog);
        return dialog;
    }

    /**
     * A dialog with a title, the given view and two buttons (R.id.btn_1, R.id.btn_2) that the
     * caller labels and wires. Not shown yet.
     */
    public static Dialog createDialog(Context context, View content, String title) {
        View frame = View.inflate(context, R.layout.custom_dialog, null);
        ((TextView) frame.findViewById(R.id.dialog_title)).setText(title);
        ((FrameLayout) frame.findViewById(R.id.dialog_content)).addView(content,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return createDialog(context, frame);
    }

    /**
     * An empty vertical menu for createDialog(context, menu); rows come with addMenuRow.
     */
    public static LinearLayout newMenu(Context context) {
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(0xffffffff);
        return menu;
    }

    public static void addMenuRow(LinearLayout menu, int textRes, View.OnClickListener listener) {
        TextView row = new TextView(menu.getContext());
        row.setText(textRes);
        row.setTextSize(16);
        row.setTextColor(0xff333333);
        row.setPadding(32, 28, 32, 28);
        row.setOnClickListener(listener);
        menu.addView(row);
    }

    /**
     * Asks to confirm; the OK button runs onConfirm, the cancel button only closes. Not shown yet.
     */
    public static Dialog createConfirmDialog(final Runnable onConfirm, String title, String message, String okText,
            Context context) {
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setPadding(0, 8, 0, 8);
        final Dialog dialog = createDialog(context, messageView, title);
        TextView ok = (TextView) dialog.findViewById(R.id.btn_1);
        ok.setText(okText);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onConfirm != null) {
                    onConfirm.run();
                }
            }
        });
        dialog.findViewById(R.id.btn_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * An indeterminate progress dialog with the message and, when a listener is given, a cancel
     * button (back cancels too) that goes to the listener. Not shown yet.
     */
    public static Dialog createWaitingDialog(Context context, int messageRes, final DialogInterface.OnClickListener cancelListener) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setMessage(context.getString(messageRes));
        dialog.setCancelable(cancelListener != null);
        dialog.setCanceledOnTouchOutside(false);
        if (cancelListener != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.dialog_cancel), cancelListener);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    cancelListener.onClick(d, DialogInterface.BUTTON_NEGATIVE);
                }
            });
        }
        return dialog;
    }

    /**
     * Sizes the dialog window to 90% of the screen width, centred, with the keyboard shown for
     * input fields.
     */
    public static void setupWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        DisplayMetrics metrics = dialog.getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (metrics.widthPixels * 0.9f);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * The share chooser: a tap on a channel closes it and tells the listener the channel's view id.
     */
    public static Dialog createShareDialog(Context context, final DialogInterface.OnClickListener listener) {
        View content = View.inflate(context, R.layout.dialog_share, null);
        final Dialog dialog = createDialog(context, content);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(dialog, v.getId());
            }
        };
        int[] ids = { R.id.btnShareSMS, R.id.btnShareLink, R.id.btnOthers, R.id.btnWeiXin, R.id.btnFriends,
                R.id.btnSendMail };
        for (int id : ids) {
            content.findViewById(id).setOnClickListener(click);
        }
        // WeChat is offered only while its app is installed.
        CoreManager.ShareChannel weixin = CoreManager.getInstance().getSocialShare();
        ViewUtils.setVisibility(weixin.isAvailable() ? View.VISIBLE : View.GONE, content.findViewById(R.id.btnWeiXin));
        ViewUtils.setVisibility(weixin.isTimelineSupported() ? View.VISIBLE : View.GONE,
                content.findViewById(R.id.btnFriends));
        return dialog;
    }

    /**
     * Sends the link by SMS with a short description of what is shared.
     */
    public static void shareLink(Context context, String url, String name, int count, int fileCategory, int kindFlags) {
        ViewUtils.sendSms(buildText(context, url, name, count, fileCategory, kindFlags), context);
    }

    /**
     * Offers the link with its description to the other apps that take text.
     */
    public static void shareLinkToApp(Context context, String url, String name, int count, int fileCategory, int kindFlags) {
        showShareLink(context, buildText(context, url, name, count, fileCategory, kindFlags));
    }

    private static String buildText(Context context, String url, String name, int count, int fileCategory, int kindFlags) {
        return ViewUtils.buildShareText(context, null, name, count, fileCategory, kindFlags) + " " + url;
    }

    public static void copyLink(Context context, String url) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", url));
        ViewUtils.showToast(context, R.string.link_copied);
    }

    /**
     * The system chooser for sending the text.
     */
    public static void showShareLink(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.share_to));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * Warns that playback uses mobile data; both buttons go to the listener (BUTTON_POSITIVE to go
     * on).
     */
    public static void showNetworkDialog(Context context, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context).setTitle(R.string.network_mobile_title)
                .setMessage(R.string.network_mobile_message).setPositiveButton(R.string.dialog_ok, listener)
                .setNegativeButton(R.string.dialog_cancel, listener).setCancelable(false).show();
    }
}
