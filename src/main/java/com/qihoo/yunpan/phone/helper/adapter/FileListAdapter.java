/*
 * Lists the local files of one folder and keeps a selection in an insertion-ordered map keyed by
 * absolute path. getSelectedFiles therefore returns files in the order they were first selected. A
 * path selected in one folder stays selected after setFiles shows another folder. Every mutator
 * calls notifyDataSetChanged. getView inflates a row once and refills its icon, name, size and
 * check state on every bind.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.core.update.FileUtils;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.holder.FileItemHolder;
import com.qihoo.yunpanplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Local files of one folder for the upload page. Files and folders can be selected; the row's
 * check box reports to the click listener (its tag is the row's FileItemHolder).
 */
public class FileListAdapter extends BaseAdapter {
    private ArrayList<File> files = new ArrayList<File>();
    /**
     * The path key makes two File objects for the same path count once.
     */
    private final LinkedHashMap<String, File> selected = new LinkedHashMap<String, File>();
    private final View.OnClickListener checkListener;

    public FileListAdapter(View.OnClickListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setFiles(ArrayList<File> list) {
        // Keeps the given list as is and leaves the selection untouched.
        files = list != null ? list : new ArrayList<File>();
        notifyDataSetChanged();
    }

    public int getCount() {
        return files.size();
    }

    public Object getItem(int position) {
        return files.get(position);
    }

    public long getItemId(int position) {
        // The id is the position, so ids change whenever setFiles replaces the list.
        return position;
    }

    /**
     * Selecting a, then b, then a again leaves only b selected.
     */
    public void toggleSelection(File file) {
        String key = file.getAbsolutePath();
        if (selected.containsKey(key)) {
            selected.remove(key);
        } else {
            selected.put(key, file);
        }
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selected.size();
    }

    public ArrayList<File> getSelectedFiles() {
        // Returns a new list, so changing it does not change the selection.
        return new ArrayList<File>(selected.values());
    }

    /**
     * Adds every listed file, folders included. Selections from other folders remain, so the count
     * can exceed getCount().
     */
    public void selectAll() {
        for (File file : files) {
            selected.put(file.getAbsolutePath(), file);
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        FileItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.upload_file_item, parent, false);
            holder = new FileItemHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_upload_item_fileicon);
            holder.txt = (TextView) convertView.findViewById(R.id.tv_upload_item_filename);
            holder.detail = (TextView) convertView.findViewById(R.id.tv_upload_item_fliesize);
            View check = convertView.findViewById(R.id.cb_upload_item);
            // The holder tag on the check control lets the shared listener find the row's file.
            check.setTag(holder);
            check.setOnClickListener(checkListener);
            View hover = convertView.findViewById(R.id.hover);
            // The hover view may be absent from the layout, so it is checked for null.
            if (hover != null) {
                hover.setVisibility(View.GONE);
            }
            convertView.setTag(holder);
        } else {
            holder = (FileItemHolder) convertView.getTag();
        }
        File file = files.get(position);
        // The holder fields are reset on every bind, so a recycled row reports its current file,
        // position and path.
        holder.file = file;
        holder.position = position;
        holder.path = file.getAbsolutePath();
        holder.txt.setText(file.getName());
        if (file.isDirectory()) {
            holder.icon.setImageResource(R.drawable.ic_type_folder);
            // Folders show no size. The detail view is set back to visible for files because the
            // row may have been recycled from a folder row.
            ViewUtils.setVisibility(holder.detail, View.GONE);
        } else {
            holder.icon.setImageResource(FileUtils.getIconRes(FileUtils.getFileType(file.getName())));
            holder.detail.setText(ViewUtils.formatSize(file.length()));
            ViewUtils.setVisibility(holder.detail, View.VISIBLE);
        }
        // Looked up again on each bind because the holder does not keep the check view.
        View check = convertView.findViewById(R.id.cb_upload_item);
        boolean isSelected = selected.containsKey(holder.path);
        // The check view may be a CompoundButton, whose checked state is set, or a plain view,
        // whose selected state is set.
        if (check instanceof CompoundButton) {
            ((CompoundButton) check).setChecked(isSelected);
        } else {
            check.setSelected(isSelected);
        }
        return convertView;
    }
}
