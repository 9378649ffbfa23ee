/*
 * Runs in three asynchronous steps. execute asks the group manager for the user's groups, and the
 * success callback filters them and passes the rest to chooseGroup, which shows a picker dialog. A
 * tap in that dialog calls add, which asks the group manager to add the stored files to the picked
 * group. Each network failure ends in a toast with no callback, and only a successful add reports
 * to the optional GroupActivityCallback. All three steps read the same final fields set in the
 * constructor.
 */
package com.qihoo.yunpan.group.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.update.ResultCallback;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds files to a shared group: lists the user's groups (leaving out the group the files come
 * from), lets the user pick one and adds the files to it.
 */
public class AddToGroupOperation {
    private final Activity activity;
    private final String fromGroupId;
    private final List<FileItem> files;
    private final CoreManager coreManager;
    private final GroupActivityCallback callback;

    /**
     * callback may be null; files is stored as given and later passed as-is to addToGroup.
     */
    public AddToGroupOperation(Activity activity, String fromGroupId, List<FileItem> files, CoreManager coreManager,
            GroupActivityCallback callback) {
        this.activity = activity;
        this.fromGroupId = fromGroupId;
        this.files = files;
        this.coreManager = coreManager;
        this.callback = callback;
    }

    public void execute() {
        coreManager.getGroupManager().listGroups(new ResultCallback() {
            @Override
            public Object onSuccess(Object data) {
                ArrayList<FileItem> groups = new ArrayList<FileItem>();
                // The cast assumes listGroups delivers an ArrayList of FileItem; data itself is
                // not changed, a filtered copy is built instead.
                for (FileItem group : (ArrayList<FileItem>) data) {
                    // With no source group id (null or empty), every group is kept; otherwise only
                    // the group with that id is dropped, e.g. g1, g2, g3 with fromGroupId g2
                    // leaves g1 and g3.
                    if (TextUtils.isEmpty(fromGroupId) || !fromGroupId.equals(group.groupId)) {
                        groups.add(group);
                    }
                }
                chooseGroup(groups);
                return null;
            }

            @Override
            public Object onFailure(Object data) {
                ViewUtils.showToast(activity, R.string.network_disabled);
                return null;
            }
        });
    }

    private void chooseGroup(final ArrayList<FileItem> groups) {
        // The list can be empty after filtering, for instance when the only group is the source
        // group; a toast is shown instead of an empty dialog.
        if (groups.isEmpty()) {
            ViewUtils.showToast(activity, R.string.group_none);
            return;
        }
        String[] names = new String[groups.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = groups.get(i).name;
        }
        new AlertDialog.Builder(activity).setTitle(R.string.group_choose)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index into names, and names was filled in the
                        // same order as groups, so it selects the matching group.
                        add(groups.get(which));
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
    }

    private void add(final FileItem group) {
        coreManager.getGroupManager().addToGroup(group.groupId, files, new ResultCallback() {
            @Override
            public Object onSuccess(Object data) {
                // The message's format arguments are the value the add call returned, then the
                // target group's name.
                ViewUtils.showToast(activity, activity.getString(R.string.group_added, data, group.name));
                if (callback != null) {
                    callback.onFinished();
                }
                return null;
            }

            @Override
            public Object onFailure(Object data) {
                ViewUtils.showToast(activity, R.string.network_disabled);
                return null;
            }
        });
    }
}
