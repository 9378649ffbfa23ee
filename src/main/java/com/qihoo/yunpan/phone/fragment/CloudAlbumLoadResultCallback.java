/*
 * Applies one page of a file-category load to a CloudAlbumFragment. requestType is the category
 * the request was made for, and pageIndex 0 marks the first page. A success is applied only if the
 * fragment still shows that category, so a late reply for a category the user has left changes no
 * views. The first page is cached, a non-empty page feeds the file adapter, and an empty result
 * shows a category-specific empty message. A failure shows a network toast and, on the first page,
 * starts a retry.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.core.update.ResultCallback;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;

class CloudAlbumLoadResultCallback implements ResultCallback {
    final CloudAlbumFragment fragment;
    private final int pageIndex;
    private final String requestType;

    CloudAlbumLoadResultCallback(CloudAlbumFragment cloudAlbumFragment, String requestType, int pageIndex) {
        this.fragment = cloudAlbumFragment;
        this.requestType = requestType;
        this.pageIndex = pageIndex;
    }

    @Override
    public Object onSuccess(Object obj) {
        if (this.fragment.category.equals(this.requestType)) {
            this.fragment.loading = false;
            ArrayList arrayList = (ArrayList) obj;
            if (this.pageIndex == 0) {
                this.fragment.coreManager.getCacheManager().saveFiles(arrayList, this.requestType);
            }
            if (!arrayList.isEmpty()) {
                // When the adapter already holds rows, the shared static loadOffset is set to this
                // page's size (e.g. 30 files gives 30); on an empty adapter it is left as it is.
                if (this.fragment.fileAdapter.getCount() != 0) {
                    CloudAlbumFragment.loadOffset = arrayList.size();
                }
                // The file adapter is attached to the list only when its category differs from the
                // requested one.
                if (!this.fragment.fileAdapter.category.equals(this.requestType)) {
                    this.fragment.listView.setAdapter(this.fragment.fileAdapter);
                }
                this.fragment.fileAdapter.setFiles(arrayList, this.requestType, this.pageIndex);
                ViewUtils.setVisibility(View.VISIBLE, this.fragment.refreshView);
                ViewUtils.setVisibility(View.GONE, this.fragment.tabBar, this.fragment.guideView, this.fragment.selectButton, this.fragment.emptyText);
                // Both footers are removed before the plain footer is re-added, so exactly one
                // plain footer and no loading footer remain after a page arrives.
                this.fragment.listView.removeFooterView(this.fragment.footerView);
                this.fragment.listView.removeFooterView(this.fragment.loadingFooter);
                this.fragment.listView.addFooterView(this.fragment.footerView);
            } else {
                // An empty first page replaces the adapter's contents with the empty list and
                // leaves no footer; an empty later page keeps the existing rows and restores the
                // plain footer.
                if (this.pageIndex == 0) {
                    this.fragment.listView.removeFooterView(this.fragment.footerView);
                    this.fragment.listView.removeFooterView(this.fragment.loadingFooter);
                    this.fragment.fileAdapter.setFiles(arrayList, this.requestType, this.pageIndex);
                } else {
                    this.fragment.listView.removeFooterView(this.fragment.footerView);
                    this.fragment.listView.removeFooterView(this.fragment.loadingFooter);
                    this.fragment.listView.addFooterView(this.fragment.footerView);
                }
                if (this.fragment.fileAdapter.getCount() == 0) {
                    this.fragment.listView.setAdapter(this.fragment.fileAdapter);
                    ViewUtils.setVisibility(View.GONE, this.fragment.tabBar, this.fragment.selectButton);
                    // Categories 2, 3 and 4 each get their own empty message; any other category
                    // keeps whatever text is already set.
                    if (Integer.valueOf(this.requestType).intValue() == 2) {
                        this.fragment.emptyText.setText(R.string.category_docu_empty);
                    } else if (Integer.valueOf(this.requestType).intValue() == 3) {
                        this.fragment.emptyText.setText(R.string.category_music_empty);
                    } else if (Integer.valueOf(this.requestType).intValue() == 4) {
                        this.fragment.emptyText.setText(R.string.category_video_empty);
                    }
                    ViewUtils.setVisibility(View.GONE, this.fragment.guideView);
                    ViewUtils.setVisibility(View.VISIBLE, this.fragment.emptyText);
                }
            }
            ViewUtils.setVisibility(View.GONE, this.fragment.loadingView);
            ViewUtils.setVisibility(View.VISIBLE, this.fragment.refreshView);
            CloudAlbumFragment.setRefreshing(this.fragment, false, true);
        }
        // scrollToTop is honoured once and then cleared, even when the reply was ignored because
        // the category changed.
        if (this.fragment.scrollToTop && this.fragment.listView != null) {
            this.fragment.listView.setSelection(0);
        }
        this.fragment.scrollToTop = false;
        return null;
    }

    @Override
    public Object onFailure(Object obj) {
        this.fragment.loading = false;
        this.fragment.scrollToTop = false;
        ViewUtils.setVisibility(View.GONE, this.fragment.selectButton);
        this.fragment.listView.removeFooterView(this.fragment.footerView);
        this.fragment.listView.removeFooterView(this.fragment.loadingFooter);
        this.fragment.listView.addFooterView(this.fragment.footerView);
        if (this.fragment.getActivity() != null) {
            ViewUtils.showToast(this.fragment.getActivity(), R.string.network_disabled);
        }
        // Only a failed first page triggers retryLoad; a failed later page just restores the
        // footer.
        if (this.pageIndex == 0) {
            CloudAlbumFragment.retryLoad(this.fragment, this.requestType, false);
        }
        return null;
    }
}
