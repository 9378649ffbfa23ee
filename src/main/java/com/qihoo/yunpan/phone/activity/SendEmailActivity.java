/*
 * Builds and sends a share e-mail. start puts the link, the optional password text and the files
 * into extras, which onCreate reads back. Recipients live in one list shared with RecipientAdapter
 * and with the listeners that add or remove addresses. Those come from the typing box
 * (RecipientAddedListener) or from the contacts dialog. send hands a copy of the list to the file
 * manager's sendEmail with a SendEmailCallback, while a progress dialog the user cannot cancel is
 * showing.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.beans.UserContactInfo;
import com.qihoo.yunpan.core.database.ContactStore;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.phone.widget.EMailEditText;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;

/**
 * Sends a share link by e-mail. Addresses are typed (with suggestions) or picked from the addresses
 * used before; each shows in the recipient list with a remove button.
 */
public class SendEmailActivity extends ActivityBase implements View.OnClickListener {
    /**
     * Extra keys shared by start and onCreate; they must match on both sides.
     */
    private static final String EXTRA_LINK = "link";
    private static final String EXTRA_PASSWORD = "password";
    private static final String EXTRA_FILES = "files";

    /**
     * Package-visible so the adapter and listeners can change it; each change needs a following
     * onRecipientsChanged.
     */
    ArrayList<String> recipients = new ArrayList<String>();
    RecipientAdapter recipientAdapter;
    ListView recipientList;
    EMailEditText emailInput;
    View contentView;
    View.OnClickListener contactClickListener = new AddRecipientListener(this);
    Dialog loadingDialog;
    CoreManager coreManager;

    private String link;
    private String passwordText;
    private ArrayList<FileItem> files;
    private TextView sendButton;

    /**
     * @param passwordText the formatted extraction password, or null for a link without one
     */
    public static void start(Context context, String link, String passwordText, ArrayList<FileItem> files) {
        Intent intent = new Intent(context, SendEmailActivity.class);
        intent.putExtra(EXTRA_LINK, link);
        intent.putExtra(EXTRA_PASSWORD, passwordText);
        // Put as a Serializable extra; onCreate reads it back with getSerializableExtra and a
        // cast.
        intent.putExtra(EXTRA_FILES, files);
        context.startActivity(intent);
        transitionForward(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        coreManager = CoreManager.getInstance();
        link = getIntent().getStringExtra(EXTRA_LINK);
        passwordText = getIntent().getStringExtra(EXTRA_PASSWORD);
        files = (ArrayList<FileItem>) getIntent().getSerializableExtra(EXTRA_FILES);
        // A missing files extra becomes an empty list, so sendEmail always receives a list.
        if (files == null) {
            files = new ArrayList<FileItem>();
        }
        // Inflated by hand and kept so its view tree observer can be used below.
        contentView = getLayoutInflater().inflate(R.layout.send_email, null);
        setContentView(contentView);

        TextView linkText = (TextView) findViewById(R.id.link_text);
        // The password goes on a second line only when it is non-empty; otherwise only the link is
        // shown.
        linkText.setText(TextUtils.isEmpty(passwordText) ? link : link + "\n" + passwordText);
        recipientList = (ListView) findViewById(R.id.recipient_list);
        recipientAdapter = new RecipientAdapter(this, this);
        recipientList.setAdapter(recipientAdapter);
        emailInput = (EMailEditText) findViewById(R.id.email_edit);
        emailInput.setAddressSelectListener(new RecipientAddedListener(this));
        // Runs before each draw, when the views already have their sizes.
        contentView.getViewTreeObserver().addOnPreDrawListener(new DropDownWidthListener(this));

        sendButton = (TextView) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.btn_contacts).setOnClickListener(this);
        loadingDialog = new ProgressDialog(this);
        ((ProgressDialog) loadingDialog).setMessage(getString(R.string.email_sending));
        // Back cannot close it while sending; it goes away only through showLoading(false, ...).
        loadingDialog.setCancelable(false);
        // Sets the initial state: a count of 0 and a disabled button.
        onRecipientsChanged();
    }

    /**
     * Keeps the send button's count in step with the recipient list.
     */
    void onRecipientsChanged() {
        // With two recipients the label is filled with 2 and the button is enabled; with none it
        // is disabled.
        sendButton.setText(getString(R.string.email_send_count, recipients.size()));
        sendButton.setEnabled(!recipients.isEmpty());
    }

    void showLoading(boolean show, Dialog dialog) {
        // A null dialog is ignored in both directions.
        if (dialog == null) {
            return;
        }
        if (show) {
            dialog.show();
        } else if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.btn_contacts:
            showContacts();
            break;
        case R.id.btn_send:
            send();
            break;
        }
    }

    private void send() {
        // Sending with no recipient shows a message instead of starting a request.
        if (recipients.isEmpty()) {
            new AlertDialog.Builder(this).setMessage(R.string.email_no_recipient)
                    .setPositiveButton(android.R.string.ok, new EmailDismissListener(this)).show();
            return;
        }
        showLoading(true, loadingDialog);
        // The copy means later changes to recipients do not alter the list already handed to the
        // request.
        coreManager.getFileManager().sendEmail(new ArrayList<String>(recipients), link, passwordText, files,
                new SendEmailCallback(this));
    }

    /**
     * Lists the addresses mailed before; tapping one adds it to the recipients.
     */
    private void showContacts() {
        // Reloaded from the user database each time the dialog opens; with none stored, only a
        // message is shown.
        ArrayList<UserContactInfo> contacts = ContactStore.loadAll(coreManager.userDatabase.getStore());
        if (contacts.isEmpty()) {
            new AlertDialog.Builder(this).setMessage(R.string.email_no_contacts)
                    .setPositiveButton(android.R.string.ok, new EmailDismissListener(this)).show();
            return;
        }
        ListView contactList = (ListView) getLayoutInflater().inflate(R.layout.contacts_email, null);
        ContactAdapter contactAdapter = new ContactAdapter(this, this);
        contactAdapter.setContacts(contacts);
        contactList.setAdapter(contactAdapter);
        new AlertDialog.Builder(this).setTitle(R.string.email_contacts).setView(contactList)
                .setPositiveButton(android.R.string.ok, new EmailDismissListener(this)).show();
    }

    @Override
    protected void onDestroy() {
        // Closes the progress dialog before the window goes away, in case a send is still running.
        showLoading(false, loadingDialog);
        super.onDestroy();
    }
}
