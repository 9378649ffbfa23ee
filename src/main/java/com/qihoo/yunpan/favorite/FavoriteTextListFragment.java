/*
 * Pages text favourites through the text favourite manager and tracks the ids at both ends of what
 * is loaded: newestId for the newest and oldestId for the oldest. The first page is requested when
 * the view is created. Refresh, scrolling, clicks, dialogs and fetch results go to separate
 * listener and callback classes, each given this fragment, which is why the fields and methods
 * here are package-private. setSelectMode keeps the adapter's selection, the bottom action bar and
 * the activity title in step. The adapter holds the loaded texts, and onLoadFinished reads its
 * first and last items to move the two ids.
 */
package com.qihoo.yunpan.favorite;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.core.beans.CloudFile;
import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.fragment.dialog.ActionCallback;
import com.qihoo.yunpan.phone.fragment.dialog.DeleteTask;
import com.qihoo.yunpan.phone.fragment.dialog.EmptyCallback;
import com.qihoo.yunpan.phone.fragment.dialog.TextShareTask;
import com.qihoo.yunpan.phone.helper.adapter.FavoriteTextAdapter;
import com.qihoo.yunpan.phone.helper.dialog.DialogHelper;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Text favourites tab: newest first, pull to refresh for newer texts, scrolling to the end loads
 * older ones. A tap opens the text; a long press or a check box selects (mode 4) for share, delete
 * or saving to the phone.
 */
public class FavoriteTextListFragment extends Fragment {
    static final Object REFRESH_TAG = new Object();
    private static final int PAGE_SIZE = 20;

    FavoriteTextAdapter adapter;
    int selectMode = 0;
    /**
     * Starts at 0 so the first fetch asks for everything newer than id 0. onLoadFinished only ever
     * raises it.
     */
    long newestId = 0;
    /**
     * Starts at Long.MAX_VALUE, so the first load with rows always replaces it with the last row's
     * id through Math.min.
     */
    long oldestId = Long.MAX_VALUE;
    boolean noMoreData = false;
    /**
     * This is true only after a load that left rows, and it is false while a load-more is running.
     */
    boolean loadMoreEnabled = false;
    ListView listView;
    PullToRefreshListView refreshView;
    ViewGroup popupLayout;
    View contentView;
    View bottomBar;
    CoreManager coreManager;
    Context context;
    /**
     * These two are built once per fragment and reused by every dialog and share task.
     */
    DialogInterface.OnClickListener cancelListener = new DismissClickListener(this);
    ActionCallback<List<CloudFile>> actionCallback = new FavoriteListCallback(this);

    private View emptyView;
    private View loadingView;
    private View footerView;
    private Dialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        coreManager = CoreManager.getInstance();
        View root = inflater.inflate(R.layout.favorite_text, container, false);
        refreshView = (PullToRefreshListView) root.findViewById(R.id.refresh_list);
        contentView = refreshView;
        listView = refreshView.getRefreshableView();
        emptyView = root.findViewById(R.id.empty_view);
        loadingView = root.findViewById(R.id.loading);
        popupLayout = (ViewGroup) root.findViewById(R.id.popup_layout);
        bottomBar = root.findViewById(R.id.bottom_bar);
        footerView = inflater.inflate(R.layout.favorite_file_footer, listView, false);
        // The footer is added as not selectable and stays hidden until setLoadingMore(true) shows
        // it.
        listView.addFooterView(footerView, null, false);
        footerView.setVisibility(View.GONE);

        adapter = new FavoriteTextAdapter(context, new FavoriteSelectClickListener(this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FavoriteTextItemClickListener(this));
        listView.setOnItemLongClickListener(new FavoriteTextItemLongClickListener(this));
        // The scroll and refresh listeners are set on the PullToRefreshListView wrapper rather
        // than on the inner ListView.
        refreshView.setOnScrollListener(new InfiniteScrollListener(this));
        refreshView.setOnRefreshListener(new PullRefreshListener(this));

        View.OnClickListener actions = new FavoriteActionClickListener(this);
        root.findViewById(R.id.btnShare).setOnClickListener(actions);
        root.findViewById(R.id.btnDelete).setOnClickListener(actions);
        root.findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSelected();
            }
        });
        popupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopup();
            }
        });
        bottomBar.setVisibility(View.GONE);

        // First page: everything newer than id 0, at most one page.
        coreManager.getTextFavoriteManager().fetchTexts(String.valueOf(newestId), PAGE_SIZE,
                new FavoriteTextRefreshCallback(this));
        return root;
    }

    /**
     * Mode 0 is plain browsing; mode 4 shows the action bar.
     */
    void setSelectMode(int mode) {
        selectMode = mode;
        if (mode == 0) {
            // In mode 0 the selection is cleared first, so the count read below is 0 and the
            // action bar and plain title match.
            adapter.setAllSelected(false);
            hidePopup();
        }
        adapter.notifyDataSetChanged();
        updateActionBar(adapter.getSelectedCount(), false, mode);
        updateTitle(adapter.getSelectedCount(), mode);
    }

    /**
     * Shows the action bar outside mode 0; its buttons act only when something is selected.
     */
    void updateActionBar(int count, boolean animate, int mode) {
        // The bar's visibility depends only on the mode, and its buttons are enabled only when
        // count is above 0.
        bottomBar.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
        bottomBar.findViewById(R.id.btnShare).setEnabled(count > 0);
        bottomBar.findViewById(R.id.btnDelete).setEnabled(count > 0);
        bottomBar.findViewById(R.id.btnSave).setEnabled(count > 0);
    }

    void updateTitle(int count, int mode) {
        // The cast is guarded by a type check, so under any other host the title is simply left
        // unchanged.
        if (getActivity() instanceof FavoriteActivity) {
            ((FavoriteActivity) getActivity()).setTitleText(mode == 0 ? getString(R.string.favorite)
                    : getString(R.string.favorite_selected_count, count));
        }
    }

    void shareSelected() {
        hidePopup();
        new TextShareTask(getActivity(), adapter.getSelectedItems(), coreManager, actionCallback).execute();
    }

    void deleteSelected() {
        hidePopup();
        // Copying into a FileItem list gives DeleteTask the type it takes; the language allows
        // this because CloudFile items are accepted as FileItem.
        ArrayList<FileItem> selected = new ArrayList<FileItem>(adapter.getSelectedItems());
        new DeleteTask(getActivity(), selected, coreManager, new EmptyCallback<List<FileItem>>() {
            @Override
            public void onListLoaded(List<FileItem> deleted) {
                // The remaining texts go through the list-load path, which also shows the empty view.
                ArrayList<CloudFile> rest = new ArrayList<CloudFile>(adapter.getItems());
                // removeAll matches by equals. For example, 5 shown texts with 2 deleted leave 3,
                // which are loaded into the list again.
                rest.removeAll(deleted);
                new FavoriteListLoadCallback(FavoriteTextListFragment.this, 3).onListLoaded(new ArrayList<FileItem>(rest));
            }
        }).execute();
    }

    /**
     * Asks before writing the selected texts to files on the phone.
     */
    void saveSelected() {
        ArrayList<CloudFile> selected = adapter.getSelectedItems();
        // With nothing selected, the user gets only a toast and no dialog opens.
        if (selected.isEmpty()) {
            ViewUtils.showToast(context, R.string.cloud_file_download_nums_no);
            return;
        }
        new AlertDialog.Builder(context).setTitle(R.string.favorite_save_text)
                .setMessage(getString(R.string.favorite_save_text_confirm, selected.size()))
                .setPositiveButton(R.string.dialog_ok, new FavoriteConfirmListener(this, selected))
                .setNegativeButton(R.string.dialog_cancel, new DismissClickListener(this)).show();
    }

    /**
     * The share / delete popup of the title bar's menu button (tags: 2 share, 3 delete).
     */
    void showPopup() {
        // A second tap on the menu closes the popup instead of building it again.
        if (popupLayout.getVisibility() == View.VISIBLE) {
            hidePopup();
            return;
        }
        // The popup is rebuilt on every opening, so tabs from an earlier opening never pile up.
        popupLayout.removeAllViews();
        ViewGroup menu = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.favorite_file_bottom_pop, popupLayout, false);
        int[] titles = {R.string.favorite_share, R.string.favorite_delete};
        int[] tags = {2, 3};
        View.OnClickListener tabListener = new FavoriteTabClickListener(this);
        for (int i = 0; i < titles.length; i++) {
            TextView tab = (TextView) LayoutInflater.from(context).inflate(R.layout.tab_view_favorite_item, menu, false);
            tab.setText(titles[i]);
            tab.setTag(tags[i]);
            tab.setOnClickListener(tabListener);
            menu.addView(tab);
        }
        popupLayout.addView(menu);
        popupLayout.setVisibility(View.VISIBLE);
        // Opening the menu while browsing switches to mode 4, so items can be picked for the
        // popup's share and delete tabs.
        if (selectMode == 0) {
            setSelectMode(4);
        }
    }

    void hidePopup() {
        if (popupLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        // Slides the popup down by its own height, with Y going from 0 to 1 of itself over 200 ms.
        // FavoriteAnimationEndListener is told when the slide ends.
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        out.setDuration(200);
        out.setAnimationListener(new FavoriteAnimationEndListener(this));
        popupLayout.startAnimation(out);
    }

    void showProgress(boolean show, int messageRes, DialogInterface.OnClickListener listener) {
        // Any open dialog is dismissed first, so at most one progress dialog exists at a time. A
        // call with show false just closes it.
        if (progressDialog != null) {
            ViewUtils.dismissDialog(progressDialog);
            progressDialog = null;
        }
        if (show) {
            progressDialog = DialogHelper.createWaitingDialog(context, messageRes, listener);
            progressDialog.show();
        }
    }

    void dismissLoading() {
        loadingView.setVisibility(View.GONE);
        // Posted to the refresh view's queue, so refresh completion runs after the current
        // UI-thread work finishes.
        refreshView.post(new RefreshCompleteRunnable(this));
    }

    /**
     * Keeps newestId and oldestId at the ends of the list and shows the empty view for no texts.
     */
    void onLoadFinished() {
        int count = adapter.getCount();
        if (count == 0) {
            showEmptyView();
        } else {
            hideEmptyView();
            // For example, a first page with ids 90 down to 71 gives newestId 90 and oldestId 71.
            // A later refresh that puts 95 on top raises newestId to 95, and oldestId stays 71.
            newestId = Math.max(newestId, adapter.getItems().get(0).id);
            oldestId = Math.min(oldestId, adapter.getItems().get(count - 1).id);
        }
        // An empty list turns load-more off, because there is no oldest id to fetch past.
        loadMoreEnabled = count > 0;
    }

    void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * Asks for the newest texts up to one page past what is shown; the callback keeps those older
     * than oldestId.
     */
    void loadMore() {
        setLoadingMore(true);
        // Always asks from id "0" for one page more than is shown, so 20 shown texts ask for 40.
        coreManager.getTextFavoriteManager().fetchTexts("0", adapter.getCount() + PAGE_SIZE,
                new FavoriteTextLoadMoreCallback(this));
    }

    void setLoadingMore(boolean loading) {
        // Loading turns the trigger off, so scrolling cannot start a second fetch while one is
        // running. Finishing turns it back on.
        loadMoreEnabled = !loading;
        footerView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Closes any open progress dialog together with the view.
        showProgress(false, 0, null);
        super.onDestroyView();
    }
}
