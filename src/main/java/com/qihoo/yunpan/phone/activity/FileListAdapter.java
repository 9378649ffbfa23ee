/*
 * Adapter that lists a directory's contents for the folder picker. Directories are enabled rows
 * with a folder icon. Plain files show a type icon, their size and the hover view, and cannot be
 * clicked. Rows are recycled through a FileViewHolder kept in the view tag, and the activity
 * replaces the list through setFiles.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.core.update.FileUtils;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

class FileListAdapter extends BaseAdapter {
    ArrayList<File> files;
    HashMap<String, File> filesByPath = new LinkedHashMap<String, File>();
    final SelectSdcardDirActivity activity;

    FileListAdapter(SelectSdcardDirActivity activity) {
        this.activity = activity;
    }

    public int getCount() {
        // A null list, before setFiles is first called, counts as zero rows.
        return files == null ? 0 : files.size();
    }

    public File getFile(int position) {
        return files.get(position);
    }

    public Object getItem(int position) {
        return getFile(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the caller's list reference as given and redraws, so the list is read directly on each
     * later redraw.
     */
    public void setFiles(ArrayList<File> list) {
        this.files = list;
        notifyDataSetChanged();
    }

    /**
     * Only directories are enabled, so the list ignores clicks on file rows. For example, a folder
     * at position 0 returns true and a file "a.txt" at position 1 returns false.
     */
    public boolean isEnabled(int position) {
        return getFile(position).isDirectory();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        FileViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.upload_file_item, null);
            holder = new FileViewHolder(this);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.iv_upload_item_fileicon);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_upload_item_filename);
            holder.sizeView = (TextView) convertView
                    .findViewById(R.id.tv_upload_item_fliesize);
            holder.hover = convertView.findViewById(R.id.hover);
            // The checkbox in the shared upload row layout is hidden; this list has no check
            // state.
            convertView.findViewById(R.id.cb_upload_item).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (FileViewHolder) convertView.getTag();
        }
        File file = files.get(position);
        holder.file = file;
        int resId = 0;
        if (file.isDirectory()) {
            resId = R.drawable.ic_type_folder;
            holder.icon.setImageResource(resId);
            ViewUtils.setVisibility(holder.sizeView, View.GONE);
        } else {
            // A file gets the icon for the type FileUtils derives from its name, and a formatted
            // size string from its byte length.
            resId = FileUtils.getIconRes(FileUtils.getFileType(file.getName()));
            holder.icon.setImageResource(resId);
            holder.sizeView.setText(ViewUtils.formatSize(file
                    .length()));
            ViewUtils.setVisibility(holder.sizeView, View.VISIBLE);
        }

        holder.nameView.setText(file.getName());
        // The hover view is shown on disabled rows (plain files) and hidden on folders.
        holder.hover.setVisibility(isEnabled(position) ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
