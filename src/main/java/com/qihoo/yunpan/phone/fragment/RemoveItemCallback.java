/*
 * Updates GalleryFragment after a file has been removed. With ArrayList data, it drops the first
 * removed item, matched by nid, and recomputes the header's position text and date. An emptied
 * list or an empty input closes the activity. With Cursor data, it reloads photos instead, and the
 * result comes back through FragmentRefreshCallback.
 */
package com.qihoo.yunpan.phone.fragment;

import android.database.Cursor;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.fragment.dialog.EmptyCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class RemoveItemCallback extends EmptyCallback<List<FileItem>> {

    final GalleryFragment fragment;

    RemoveItemCallback(GalleryFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onListLoaded(List<FileItem> list) {
        // A detached fragment is ignored, since getActivity would give null.
        if (fragment.isAdded()) {
            // The list behind the gallery reloads when it closes.
            fragment.getActivity().setResult(android.app.Activity.RESULT_OK);
            Object obj = fragment.adapter.getData();
            boolean flag = obj instanceof ArrayList;
            FileItem fileitem;
            int i1;
            if (flag) {
                ArrayList items;
                Object obj1;
                items = (ArrayList) obj;
                // If either list is null or empty, the gallery closes.
                if (items != null && !items.isEmpty() && list != null && !list.isEmpty()) {
                    fileitem = list.get(0);
                    for (int i = 0; i < items.size(); i++) {
                        obj1 = (FileItem) items.get(i);
                        // Only the first item of the returned list is looked for.
                        if (!((FileItem) (obj1)).nid.equals(fileitem.nid)) {
                            continue;
                        }
                        items.remove(obj1);
                        if (items.isEmpty()) {
                            fragment.getActivity().finish();
                            return;
                        }
                        fragment.adapter.notifyDataSetChanged();
                        i1 = fragment.adapter.getCount();
                        // Suppose there are five items. Removing index 4 leaves a count of 4,
                        // which equals i, so the header shows "4/4". Removing index 1 shows "2/4",
                        // the 1-based place of the item that moved into that slot.
                        if (i == i1) {
                            fragment.header.setCountText((new StringBuilder()).append(i).append("/").append(i1).toString());
                        } else {
                            int j = i + 1;
                            i = j;
                            fragment.header.setCountText((new StringBuilder()).append(j).append("/").append(i1).toString());
                        }
                        // modifyTime is multiplied by 1000 for Date, so it is held in seconds.
                        fragment.header.setNameText(ViewUtils.dateFormat.format(new Date(1000L * (long) fragment.getCurrentFile().modifyTime)));
                        return;
                    }

                    // When no nid matches, the data and header stay unchanged.
                    return;
                } else {
                    fragment.getActivity().finish();
                    return;
                }
            }
            if (obj instanceof Cursor) {
                fragment.manager.getPhotoManager().load("0", "300", true, new FragmentRefreshCallback(this));
            }
        }
    }
}
