/*
 * Shows the account's recent file changes in a pull-to-refresh list. onCreate wires the list,
 * adapter, refresh and back listeners, then calls load(false). load asks the user manager for
 * trends, passing a callback that holds this activity, and showState picks which of the progress,
 * empty and error views show around the list. The adapter holds a replaceable list of file items
 * and draws each as a type icon, a name and a modification date.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.ui.ImageLoaderHelper;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;
import java.util.Date;

/**
 * Trends feed: the user's most recently changed cloud files, newest first, with pull to refresh and
 * empty and network-error states.
 */
public class TrendsActivity extends ActivityBase {
    CoreManager appCore;
    TextView errorText;
    TrendsAdapter trendsAdapter;
    PullToRefreshListView refreshListView;
    private View progressView;
    private View emptyView;

    /**
     * Starts the screen from any context, then applies transitionForward to that same context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, TrendsActivity.class));
        transitionForward(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trends);
        appCore = CoreManager.getInstance();
        refreshListView = (PullToRefreshListView) findViewById(R.id.refresh_list);
        trendsAdapter = new TrendsAdapter();
        refreshListView.getRefreshableView().setAdapter(trendsAdapter);
        refreshListView.setOnRefreshListener(new TrendsRefreshListener(this));
        errorText = (TextView) findViewById(R.id.error_text);
        progressView = findViewById(R.id.progress);
        emptyView = findViewById(R.id.empty_view);
        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
        // The first load is not from a pull, so the progress view takes the list's place at start.
        load(false);
    }

    /**
     * A pull keeps the list up while it loads; otherwise the progress view shows.
     */
    void load(boolean pulled) {
        if (!pulled) {
            showState(TrendsState.Progress);
        }
        appCore.getUserManager().fetchTrends(new TrendsLoadCallback(this));
    }

    /**
     * The TrendsRefresher is posted to the list, so it runs on a later turn of the UI thread
     * rather than inside this call.
     */
    void dismissProgress() {
        progressView.setVisibility(View.GONE);
        refreshListView.post(new TrendsRefresher(this));
    }

    /** The list stays under the empty and error texts, so a pull can load again. */
    void showState(TrendsState state) {
        // For Progress only the progress view shows; for Empty or NetError the list stays visible
        // together with the matching view; any other state shows the list alone.
        refreshListView.setVisibility(state != TrendsState.Progress ? View.VISIBLE : View.GONE);
        progressView.setVisibility(state == TrendsState.Progress ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(state == TrendsState.Empty ? View.VISIBLE : View.GONE);
        errorText.setVisibility(state == TrendsState.NetError ? View.VISIBLE : View.GONE);
    }

    class TrendsAdapter extends BaseAdapter {
        private ArrayList<FileItem> data = new ArrayList<FileItem>();

        /**
         * Swaps the list by reference and does not redraw; the caller must call
         * notifyDataSetChanged for the rows to change.
         */
        void setData(ArrayList list) {
            data = list;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change whenever the list is replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when there is no recycled view to reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(TrendsActivity.this).inflate(R.layout.trends_list_item, parent, false);
            }
            // The time row below treats modifyTime as seconds and multiplies it by 1000 for Date,
            // e.g. 90 becomes 90000 ms.
            FileItem item = data.get(position);
            ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
            // When setIconForType returns false, the unknown-type drawable is set instead.
            if (!ImageLoaderHelper.setIconForType(icon, item.fileCategory)) {
                icon.setImageResource(R.drawable.ic_type_unknow);
            }
            ((TextView) convertView.findViewById(R.id.name)).setText(item.name);
            ((TextView) convertView.findViewById(R.id.time)).setText(
                    ViewUtils.dateFormat.format(new Date(item.modifyTime * 1000L)));
            return convertView;
        }
    }
}
