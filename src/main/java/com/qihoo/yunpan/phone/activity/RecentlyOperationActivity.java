/*
 * Shows files from the transfer manager, grouped into two sections by how long ago each was
 * uploaded. onCreate builds the views, registers as a transfer-manager listener, requests items
 * and shows the loading animation. The list arrives through actionPerformed, which passes a
 * non-null result to showResults. setViewState switches among the list, the empty text and the
 * progress views, and starts or stops the animation to match. onDestroy removes the listener
 * unless the core manager has been released.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.beans.GroupedFileItem;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.phone.helper.adapter.RecentAdapter;
import com.qihoo.yunpan.phone.widget.PinnedHeaderListView;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;
import java.util.List;

public class RecentlyOperationActivity extends ActivityBase implements View.OnClickListener, ActionListener {

    private TextView emptyView;
    private LinearLayout progressLayout;
    private PinnedHeaderListView listView;
    private RecentAdapter adapter;
    private AnimationDrawable loadingAnimation;
    private CoreManager appManager;
    private TextView fileCountView;
    /**
     * Replaced by a new list on each build, and the adapter receives it through setItems.
     */
    List<GroupedFileItem> items;

    /**
     * Request code passed to loadItems for this screen's query.
     */
    private final int requestCode2 = 101;

    public static void launch(Context context) {
        Intent intent = new Intent(context, RecentlyOperationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved bundle is emptied before super.onCreate, so no saved state is restored and the
        // list is always reloaded.
        if (savedInstanceState != null) {
            savedInstanceState.clear();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recently_operation);
        items = new ArrayList<GroupedFileItem>();
        initViews();

        this.appManager = CoreManager.getInstance();
        this.appManager.getTransferManager().addListener(this);

        this.appManager.getTransferManager().loadItems(0, requestCode2, null, null);
        // The progress view stays up until a result list arrives through actionPerformed.
        this.setViewState(ListState.Progress);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.appManager != null && !this.appManager.isReleased()) {
            this.appManager.getTransferManager().removeListener(this);
        }
    }

    private void initViews() {

        TextView titleTextView = (TextView) findViewById(R.id.title);
        titleTextView.setText(R.string.more_upload);

        // 顶部返回
        findViewById(R.id.left_zone).setOnClickListener(this);
        
        emptyView = (TextView) findViewById(R.id.empty);

        // 获取加载动画
        ImageView progressBarLoading = (ImageView) findViewById(R.id.progressBarLoading);
        // The loader image's background must be an AnimationDrawable, or the cast throws.
        loadingAnimation = (AnimationDrawable) progressBarLoading.getBackground();

        // 找到加载动画的容器
        progressLayout = (LinearLayout) findViewById(R.id.progress_bar);

        listView = (PinnedHeaderListView) findViewById(R.id.listView);

        LinearLayout footer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.frag_filelist_footer, null);
        fileCountView = (TextView) footer.findViewById(R.id.file_count_textview);

        // Passing false makes the footer not selectable; it is added before setAdapter, which
        // older platform versions require for footers.
        listView.addFooterView(footer, null, false);

        adapter = new RecentAdapter(this, items);
        listView.setAdapter(adapter);
        // The adapter also receives scroll events, which the pinned-header list uses to update its
        // header.
        listView.setOnScrollListener(adapter);
        listView.setPinnedHeaderView(getLayoutInflater().inflate(R.layout.recently_operation_list_item_title, listView,
                false));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.left_zone: {
            finish();
        }
        break;
        }

    }

    @Override
    public Object actionPerformed(int action, Object... extras) {
        Object res = null;
        // extras[0] is the result list. A null list returns true without changing the view, so the
        // progress state stays. Every other code returns null.
        if (action == 65732621) {
            ArrayList<FileItem> results = (ArrayList<FileItem>) extras[0];
            if (results == null) {
                return true;
            }
            this.showResults(results);
        }
        return res;
    }

    /**
     * An empty list shows the no-content text instead of the list, and nothing happens while the
     * adapter is null.
     */
    private void showResults(ArrayList<FileItem> results) {
        if (adapter != null) {
            if (results.isEmpty()) {
                this.setViewState(ListState.Empty);
                emptyView.setText(R.string.no_content);
                return;
            }
            this.setViewState(ListState.List);

            buildItems(results);
        }
    }

    /**
     * Each uploadTime is cut to its first 13 digits and read as milliseconds; for example,
     * 1400000000000123 becomes 1400000000000. An item younger than 7 days (604,800,000 ms, which
     * fits in an int) gets the first group title, and all others get the second.
     */
    private void buildItems(ArrayList<FileItem> results) {
        items = new ArrayList<GroupedFileItem>();
        int size = results.size();
        for (int i = 0; i < size; i++) {
            GroupedFileItem groupedItem = new GroupedFileItem();
            FileItem tmp = results.get(i);
            groupedItem.setFileItem(tmp);
            String dateLine = new String("" + tmp.uploadTime);
            if (dateLine.length() > 13) {
                dateLine = dateLine.substring(0, 13);
            }
            long time = System.currentTimeMillis() - (Long.parseLong(dateLine));
            if (time < 7 * 24 * 60 * 60 * 1000) {
                String title = "最近7天";
                groupedItem.setGroupTitle(title);
            } else {
                String title = "7天前";
                groupedItem.setGroupTitle(title);

            }
            items.add(groupedItem);
        }
        adapter.setItems(items);
        updateFileCount(size);
    }

    /**
     * A count of 0 hides the footer; otherwise the footer shows the formatted count.
     */
    void updateFileCount(int count) {
        if (count == 0) {
            fileCountView.setVisibility(View.GONE);
        } else {
            fileCountView.setText(String.format(getString(R.string.file_count), count));
            fileCountView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides all three views first, so exactly one is visible after each call.
     */
    private void setViewState(ListState state) {
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        if (state == ListState.List) {
            listView.setVisibility(View.VISIBLE);
            if (loadingAnimation != null && loadingAnimation.isRunning()) {
                // 顺利获取到数据以后，关闭加载动画
                loadingAnimation.stop();
            }
        } else if (state == ListState.Progress) {
            // 设置容器可见
            progressLayout.setVisibility(View.VISIBLE);
            if (loadingAnimation != null && !loadingAnimation.isRunning()) {
                // 启动加载动画
                loadingAnimation.start();
            }
        } else if (state == ListState.Empty) {
            emptyView.setVisibility(View.VISIBLE);
            if (loadingAnimation != null && loadingAnimation.isRunning()) {
                // 顺利获取到数据以后，关闭加载动画
                loadingAnimation.stop();
            }

        }

    }
}
