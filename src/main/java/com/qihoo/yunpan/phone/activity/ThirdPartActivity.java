/*
 * Collects the files another app shares in, lets the user pick a cloud folder, and hands the files
 * to the upload flow. onCreate stops at once unless the user is logged in. Otherwise
 * readSharedFiles turns the intent's uris into existing local files through toPath, and the screen
 * lists their names and count. Tapping the path row opens the folder picker, whose result (request
 * 604) replaces targetPath. Tapping upload refuses an empty list and otherwise opens a mobile-data
 * confirmation dialog whose callback does the upload.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.helper.dialog.MobileDataConfirmDialog;
import com.qihoo.yunpanplayer.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Uploads files that another app shares in (ACTION_SEND / ACTION_SEND_MULTIPLE) into a chosen
 * cloud folder: confirm, queue, toast, finish.
 */
public class ThirdPartActivity extends ActivityBase implements View.OnClickListener {
    /**
     * Cloud folder the files go to; it starts at the root and changes only through the picker's
     * result in onActivityResult.
     */
    String targetPath = "/";
    /**
     * Filled once in onCreate; a uri that does not resolve to an existing regular file is left
     * out, so this list can end up empty.
     */
    ArrayList<File> files = new ArrayList<File>();
    private CoreManager appCore;
    private TextView pathText;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.appCore = CoreManager.getInstance();
        // Nothing can be queued without a login, so the screen closes before any layout is set;
        // the return keeps the rest of onCreate from looking up views that were never inflated.
        if (!this.appCore.isLoggedIn()) {
            ViewUtils.showToast(this, R.string.third_part_login_first);
            finish();
            return;
        }
        setContentView(R.layout.third_part);
        ((TextView) findViewById(R.id.title)).setText(R.string.upload);
        findViewById(R.id.left_zone).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.upload_path_container).setOnClickListener(this);
        findViewById(R.id.upload).setOnClickListener(this);
        this.pathText = (TextView) findViewById(R.id.upload_path);
        this.pathText.setText(ViewUtils.getDisplayPath(this, this.targetPath));
        readSharedFiles(getIntent());
        StringBuilder names = new StringBuilder();
        for (File file : this.files)
            names.append(file.getName()).append('\n');
        ((TextView) findViewById(R.id.file_name)).setText(names.toString().trim());
        ((TextView) findViewById(R.id.mul_files_tip)).setText(getString(R.string.third_part_file_count, this.files.size()));
    }

    private void readSharedFiles(Intent intent) {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        // A multiple share puts a list of uris in EXTRA_STREAM; a single share puts one uri there,
        // and the intent's data is the fallback for senders that use it instead.
        if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            ArrayList<Uri> list = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (list != null)
                uris.addAll(list);
        } else {
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (uri == null)
                uri = intent.getData();
            if (uri != null)
                uris.add(uri);
        }
        for (Uri uri : uris) {
            String path = toPath(uri);
            // Content with no local path is skipped, and so are paths to directories or missing
            // files; duplicate uris are kept twice.
            if ((path != null) && new File(path).isFile())
                this.files.add(new File(path));
        }
    }

    /**
     * A file uri gives its path; a content uri the path in its "_data" column, when it has one.
     */
    private String toPath(Uri uri) {
        // Any other scheme, such as content, is asked for a path through the "_data" column, and
        // only the first row is read.
        if ("file".equals(uri.getScheme()))
            return uri.getPath();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[] { "_data" }, null, null, null);
            if ((cursor != null) && cursor.moveToFirst())
                return cursor.getString(0);
        } catch (Exception e) {
            // Providers without a file path cannot be uploaded from here.
        } finally {
            // Runs on every exit from the try, including the early return with the path, so the
            // cursor is never left open.
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    ThirdPartUploadTask createUploadTask(String path, CoreManager manager) {
        // Builds an upload task for one local path with the fixed tag "third_part_upload" and the
        // given core manager.
        return new ThirdPartUploadTask(this, "third_part_upload", path, manager);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.upload_path_container) {
            Intent intent = new Intent(this, SelectCloudDirActivity.class);
            intent.setAction("com.qihoo.yunpan.phone.activity.ACTION_UPLOAD");
            // 604 must match the request code that onActivityResult checks, or the picked folder
            // is ignored.
            startActivityForResult(intent, 604);
        } else if (view.getId() == R.id.upload) {
            // Returns early so that an empty list never reaches the confirmation dialog.
            if (this.files.isEmpty()) {
                ViewUtils.showToast(this, R.string.upload_file_empty);
                return;
            }
            new MobileDataConfirmDialog(this, this.appCore, R.string.upload, R.string.continue_to_upload,
                    new ThirdPartUploadCallback(this, this.appCore));
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or any other request, keeps the previous folder and label.
        if ((requestCode == 604) && (resultCode == RESULT_OK)) {
            this.targetPath = data.getStringExtra("fileName");
            this.pathText.setText(ViewUtils.getDisplayPath(this, this.targetPath));
        }
    }
}
