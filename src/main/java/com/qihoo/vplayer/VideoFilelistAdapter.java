/*
 * Feeds a list view with video rows whose data comes from the shared Globals video list, while the
 * row count is held separately and changes only through setItemCount. Checked files are kept in a
 * map keyed by filePath, so each path is stored once. Changes to the checked set, highlight set or
 * mode call notifyDataSetChanged, which makes getView rebind each FileListItem with the current
 * mode and checked flag. Leaving multi-select mode drops all checks.
 */
package com.qihoo.vplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VideoFilelistAdapter extends BaseAdapter {
    /**
     * Row count reported to the list; it is not read from Globals, so callers keep it in step
     * through setItemCount.
     */
    private int mItemCount = 0;
    protected Set<String> mHighlightNodes;
    private Context mContext;
    private ActionListener mListener;
    private FileIconHelper mFileIconHelper;

    protected boolean mIsInMultiSelectMode = false;
    /**
     * Keyed by filePath, so a second file with the same path replaces the first.
     */
    protected HashMap<String, FileInfo> mNodeChecked = new HashMap<String, FileInfo>();
    protected String mNidNew;


    public VideoFilelistAdapter(Context context, ActionListener listner) {
        mContext = context;
        mListener = listner;
        mHighlightNodes = new HashSet<String>();

        mFileIconHelper = new FileIconHelper(mContext);
    }

    @Override
    public int getCount() {
        return mItemCount;
    }

    @Override
    public Object getItem(int position) {
        FileInfo fileInfo = Globals.GetVideoInfo(position);
        return fileInfo;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater factory = LayoutInflater.from(mContext);
            view = factory.inflate(R.layout.video_browse_item, parent, false);
        }

        // The cast requires the layout's root view to be a FileListItem; a recycled view is reused
        // without re-inflating.
        FileListItem item = (FileListItem) view;
        FileInfo fileInfo = Globals.GetVideoInfo(position);
        // A position with no video info skips binding, so a recycled view keeps its previous
        // content.
        if (fileInfo != null) {
            item.bindVideoInfo(fileInfo, mListener, mFileIconHelper,
                    mIsInMultiSelectMode, isNodeChecked(fileInfo));
        }

        return view;
    }

    public void setData(ArrayList<FileInfo> files) {
    }

    public void setItemCount(int count) {
        mItemCount = count;
        notifyDataSetChanged();
    }

    public void setMultiSelectMode(boolean flag) {
        if (flag != mIsInMultiSelectMode) {
            // Only turning the mode off clears the checks; turning it on keeps any existing ones.
            if (!flag) {
                mNodeChecked.clear();
            }
            mIsInMultiSelectMode = flag;
            notifyDataSetChanged();
        }
    }

    public boolean getMultiSelectMode() {
        return mIsInMultiSelectMode;
    }

    public void setShowNew(String nid) {
        mNidNew = nid;
    }

    public ArrayList<FileInfo> getNodesChecked() {
        ArrayList<FileInfo> fileInfos = new ArrayList<FileInfo>();
        fileInfos.addAll(mNodeChecked.values());
        return fileInfos;
    }

    public int getCheckedNodeCount() {
        return mNodeChecked.size();
    }

    public void addNodeChecked(FileInfo node) {
        if (node != null) {
            mNodeChecked.put(node.filePath, node);
            notifyDataSetChanged();
        }
    }

    public void addHighlightNode(String nid) {
        mHighlightNodes.add(nid);
        notifyDataSetChanged();
    }

    public void clearHighlightNodes() {
        mHighlightNodes.clear();
        notifyDataSetChanged();
    }

    public ArrayList<FileInfo> getData() {
        return Globals.GetVideoList();
    }

    public void removeAllCheckedNodes() {
        if (mNodeChecked != null) {
            mNodeChecked.clear();
        }
        notifyDataSetChanged();
    }

    public boolean isNodeChecked(FileInfo node) {
        if (node != null) {
            return mNodeChecked.get(node.filePath) != null;
        }
        return false;
    }

    /**
     * Callers must pass a non-null node, since a null node reads as unchecked and its filePath is
     * then read.
     */
    public void toggle(FileInfo node) {
        if (isNodeChecked(node)) {
            mNodeChecked.remove(node.filePath);
        } else {
            mNodeChecked.put(node.filePath, node);
        }
        notifyDataSetChanged();
    }

    public boolean isSelectAll(){
        // Compares counts only: with 5 videos and 5 checked paths this is true, even if a checked
        // path is no longer in the list.
        return Globals.GetVideoCount() == mNodeChecked.size();
    }

    public void addCheckedAllNodes() {
        List<FileInfo> fileInfos = getData();
        // Each add fires its own notifyDataSetChanged, so n videos give n refreshes;
        // addNodeChecked skips null entries.
        for (FileInfo node : fileInfos) {
            addNodeChecked(node);
        }
    }
}
