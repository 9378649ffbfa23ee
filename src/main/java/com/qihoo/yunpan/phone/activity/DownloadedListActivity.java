/*
 * Shows the download manager's cursor of downloaded files through a DownloadedListAdapter and
 * switches between normal mode and multi-select (adapter mode 1). In normal mode, a row's more
 * button reaches onClick and opens a popup built from that cursor row. In multi-select, the bottom
 * bar's delete button stores a DeleteSelected in pendingAction and asks for confirmation. Back
 * leaves multi-select before it leaves the screen. The popup and the cursor are released in
 * onDestroy.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.update.FileUtils;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.helper.adapter.DownloadedItem;
import com.qihoo.yunpan.phone.helper.adapter.DownloadedItemHolder;
import com.qihoo.yunpanplayer.R;

/**
 * Downloaded files. A row's "more" button opens a popup (open the file); a tap on a row starts
 * multi-select, whose bottom bar deletes the chosen files after a confirmation.
 */
public class DownloadedListActivity extends ActivityBase implements ActionListener, View.OnClickListener {
    /**
     * An action waiting for the confirm dialog's OK.
     */
    interface PendingAction {
        void perform();
    }

    /**
     * The open row popup, if any. Opening a new popup dismisses the old one, and onDestroy
     * dismisses it so it does not outlive the window.
     */
    PopupWindow popupWindow;
    DownloadedListAdapter adapter;
    /**
     * Set just before the confirm dialog is shown.
     */
    PendingAction pendingAction;
    View bottomBar;
    private CoreManager appCore;
    private TextView titleView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, DownloadedListActivity.class));
        transitionForward(context);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.downloaded);
        this.appCore = CoreManager.getInstance();
        this.titleView = (TextView) findViewById(R.id.title);
        this.titleView.setText(R.string.view_down_text);
        findViewById(R.id.left_zone).setOnClickListener(new BackClickListener(this));
        this.bottomBar = findViewById(R.id.bottomMenu);
        findViewById(R.id.btnDelete).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.downloadList);
        listView.setEmptyView(findViewById(R.id.empty_view));
        // The first cursor comes from queryDownloaded; reload replaces it with a fresh query.
        this.adapter = new DownloadedListAdapter(this, this.appCore.getDownloadManager().queryDownloaded());
        listView.setAdapter(this.adapter);
    }

    protected void onDestroy() {
        super.onDestroy();
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
            this.popupWindow = null;
        }
        // CursorAdapter.changeCursor closes the old cursor, so passing null releases the last
        // query.
        this.adapter.changeCursor(null);
    }

    private void reload() {
        Cursor cursor = this.appCore.getDownloadManager().queryDownloaded();
        // changeCursor closes the previous cursor, so repeated reloads do not leave cursors open.
        this.adapter.changeCursor(cursor);
    }

    /**
     * Enters (true) or leaves (false) multi-select; leaving drops the selection.
     */
    void setSelectMode(boolean on) {
        // Returns early when already in the requested mode. For example, setSelectMode(false) in
        // mode 0 does nothing, so the bar animation does not replay.
        if (on == (this.adapter.getMode() == 1))
            return;
        this.adapter.setMode(on ? 1 : 0);
        if (on) {
            // Stops a hide animation that may still be running before the bar is shown.
            this.bottomBar.clearAnimation();
            this.bottomBar.setVisibility(View.VISIBLE);
        } else {
            ViewUtils.hideWithAnimation(this.bottomBar, new DownloadedAnimationEndListener(this));
        }
        // The title is refreshed in both directions: it shows the count when entering and the
        // plain title when leaving.
        updateSelection();
    }

    void updateSelection() {
        // In mode 1 the title counts the selected ids; for example, three selected rows format
        // downloaded_selected_count with 3.
        if (this.adapter.getMode() == 1)
            this.titleView.setText(getString(R.string.downloaded_selected_count, this.adapter.getSelectedIds().size()));
        else
            this.titleView.setText(R.string.view_down_text);
    }

    public void onBackPressed() {
        // In multi-select, back only leaves that mode; otherwise it closes the screen.
        if (this.adapter.getMode() == 1)
            setSelectMode(false);
        else
            super.onBackPressed();
    }

    /**
     * 2: open the item's file.
     */
    public Object actionPerformed(int action, Object... args) {
        // Action 2 is the only one handled, and args[0] must be a DownloadedItem. Any other action
        // returns null.
        if (action == 2) {
            DownloadedItem item = (DownloadedItem) args[0];
            FileUtils.open(item.path, this);
            return Boolean.TRUE;
        }
        return null;
    }

    public void onClick(View view) {
        if (view.getId() == R.id.btnDelete) {
            // With nothing selected, a toast is shown instead of the dialog.
            if (this.adapter.getSelectedIds().isEmpty()) {
                ViewUtils.showToast(this, R.string.downloaded_none_selected);
                return;
            }
            // Deletion is deferred. DeleteSelected reads the selection only when perform runs, not
            // at this point.
            this.pendingAction = new DeleteSelected();
            new AlertDialog.Builder(this).setTitle(R.string.confirm_title)
                    .setMessage(getString(R.string.downloaded_delete_prompt, this.adapter.getSelectedIds().size()))
                    .setPositiveButton(R.string.confirm, new DownloadedDismissListener(this))
                    .setNegativeButton(R.string.cancel, null).show();
        } else if (view.getTag() instanceof DownloadedItemHolder) {
            // Any other click comes from a row's more button, whose tag bindView sets to the
            // holder. The holder's position picks the cursor row.
            showItemPopup(view, ((DownloadedItemHolder) view.getTag()).position);
        }
    }

    private void showItemPopup(View anchor, int position) {
        // CursorAdapter.getItem moves the shared cursor to that position. Columns 0, 4 and 14 hold
        // the id, name and path, as in the adapter.
        Cursor cursor = (Cursor) this.adapter.getItem(position);
        DownloadedItem item = new DownloadedItem(cursor.getLong(0), cursor.getString(4), cursor.getString(14));
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setBackgroundColor(0xff333333);
        addPopupButton(content, R.string.downloaded_open, new DownloadedActionListener(this, item));
        addPopupButton(content, R.string.cancel, new DownloadedDismissOnlyListener(this));
        // Only one popup is kept: any earlier one is dismissed before the field is replaced.
        if (this.popupWindow != null)
            this.popupWindow.dismiss();
        this.popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupWindow.showAsDropDown(anchor);
    }

    private void addPopupButton(LinearLayout content, int textRes, View.OnClickListener listener) {
        TextView button = new TextView(this);
        button.setText(textRes);
        button.setTextColor(0xffffffff);
        // setPadding takes pixels, so the padding does not scale with screen density.
        button.setPadding(32, 20, 32, 20);
        button.setOnClickListener(listener);
        content.addView(button);
    }

    /**
     * Deletes the selected files and their records, then leaves multi-select.
     */
    private class DeleteSelected implements PendingAction {
        public void perform() {
            // The ids must be read before setSelectMode(false), which clears the adapter's
            // selection. reload then re-queries, so the deleted rows disappear.
            for (Long id : DownloadedListActivity.this.adapter.getSelectedIds())
                DownloadedListActivity.this.appCore.getDownloadManager().deleteDownloaded(id.longValue());
            setSelectMode(false);
            reload();
        }
    }
}
