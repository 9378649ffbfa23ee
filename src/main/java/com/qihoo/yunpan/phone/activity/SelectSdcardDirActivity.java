/*
 * Lets the user browse device storage and return a folder path. currentPath is the folder shown
 * and always ends with the separator. actionPerformed(1) reads it from disk into FileListAdapter
 * and the path label. A tap on a folder goes down a level, Back goes up until rootPath, and OK
 * returns currentPath. Folder creation runs through a dialog whose OK goes to FolderCreateListener
 * with the name field and the dialog.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpanplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Picks a folder on the device storage. Files are listed dimmed; folders open on a tap; a new
 * folder can be created. Returns RESULT_OK with "path" (ending with a separator).
 */
public class SelectSdcardDirActivity extends ActivityBase
        implements ActionListener, View.OnClickListener, AdapterView.OnItemClickListener {
    String currentPath;
    private String rootPath;
    private FileListAdapter adapter;
    private TextView pathText;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.select_sdcard_dir);
        ((TextView) findViewById(R.id.title)).setText(R.string.select_sdcard_dir_title);
        findViewById(R.id.left_zone).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.create_folder).setOnClickListener(this);
        findViewById(R.id.pathok).setOnClickListener(this);
        findViewById(R.id.pathcancle).setOnClickListener(this);
        this.pathText = (TextView) findViewById(R.id.path);
        ListView listView = (ListView) findViewById(R.id.list);
        this.adapter = new FileListAdapter(this);
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(this);
        // Given a trailing separator like every currentPath, so the plain equals test in
        // onBackPressed can match the root.
        this.rootPath = withSeparator(Environment.getExternalStorageDirectory().getAbsolutePath());
        String path = getIntent().getStringExtra("path");
        // A start path is used only when it names an existing folder; otherwise browsing starts at
        // the storage root.
        this.currentPath = ((path != null) && new File(path).isDirectory()) ? withSeparator(path) : this.rootPath;
        actionPerformed(1);
    }

    private static String withSeparator(String path) {
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    /**
     * 1: (re)load the list of currentPath; folders first, then by name, hidden entries left out.
     */
    public Object actionPerformed(int action, Object... args) {
        // Only action 1 is handled. It returns TRUE, and any other action returns null without
        // touching the list.
        if (action != 1)
            return null;
        ArrayList<File> files = new ArrayList<File>();
        // listFiles gives null when the folder cannot be listed, and then an empty list is shown.
        File[] children = new File(this.currentPath).listFiles();
        if (children != null) {
            Arrays.sort(children, new Comparator<File>() {
                public int compare(File a, File b) {
                    // Folders sort before files, so folder "b" comes before file "a". Within a
                    // group, names compare ignoring case, so "Apple" comes before "banana".
                    if (a.isDirectory() != b.isDirectory())
                        return a.isDirectory() ? -1 : 1;
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            for (File file : children) {
                // Names starting with a dot are left out.
                if (!file.getName().startsWith("."))
                    files.add(file);
            }
        }
        this.pathText.setText(this.currentPath);
        this.adapter.setFiles(files);
        return Boolean.TRUE;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = this.adapter.getFile(position);
        // Taps on files do nothing; only folders open.
        if (file.isDirectory()) {
            this.currentPath = withSeparator(file.getAbsolutePath());
            actionPerformed(1);
        }
    }

    public void onBackPressed() {
        // Back goes up one folder until the storage root.
        if (this.currentPath.equals(this.rootPath)) {
            super.onBackPressed();
            return;
        }
        // For example "/sdcard/Music/" has the parent "/sdcard", which becomes "/sdcard/".
        this.currentPath = withSeparator(new File(this.currentPath).getParent());
        actionPerformed(1);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.create_folder:
                showCreateFolderDialog();
                break;
            case R.id.pathok:
                // The returned path always ends with the separator.
                setResult(RESULT_OK, new Intent().putExtra("path", this.currentPath));
                finish();
                break;
            case R.id.pathcancle:
                finish();
                break;
        }
    }

    private void showCreateFolderDialog() {
        Dialog dialog = new Dialog(this, R.style.menuUploadDialog);
        // Reuses the rename layout, with only its title changed to folder creation.
        View view = LayoutInflater.from(this).inflate(R.layout.rename, null);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.create_folder);
        EditText input = (EditText) view.findViewById(R.id.file_name_view);
        // The listener gets the name field and the dialog, so it can read the typed name and close
        // the dialog.
        view.findViewById(R.id.btnOK).setOnClickListener(new FolderCreateListener(this, input, dialog));
        view.findViewById(R.id.btnCancel).setOnClickListener(new DialogCancelListener(this, dialog));
        dialog.setContentView(view);
        DialogHelper.setupWindow(dialog);
        dialog.show();
    }
}
