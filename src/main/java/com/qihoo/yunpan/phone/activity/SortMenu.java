/*
 * Builds the sort options popup. Two entries, by time and by name, are kept as parallel icon and
 * title arrays and shown in a grid through SortMenuAdapter, with the current sort type marked. A
 * tap sends an action code to the handler and closes the popup. The popup field is shared with
 * SortMenuAnimListener's runnable, which also dismisses it and clears it.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qihoo.vplayer.Util;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.manager.util.AnimationListenerAdapter;
import com.qihoo.yunpan.phone.widget.TextWithDrawable;
import com.qihoo.yunpanplayer.R;

public class SortMenu implements AdapterView.OnItemClickListener {
    public static TextView sortLabel;
    private Context context;
    private CoreManager manager;
    private ActionListener actionHandler;
    private TextWithDrawable sortButton;
    public PopupWindow popup;
    private LinearLayout menuContainer;
    private FrameLayout container;
    private SortMenuAdapter adapter;
    private GridView gridView;
    /**
     * Index of the active entry. The adapter shows the badge on the cell at this position, so 0
     * marks time and 1 marks name.
     */
    int sortType;
    AnimationListenerAdapter animationListener = new SortMenuAnimListener(this);
    /**
     * Parallel arrays: the entry at index i uses icons[i] and titles[i].
     */
    private int[] icons;
    private int[] titles;

    public SortMenu(Context context, CoreManager manager, ActionListener actionHandler) {
        this.actionHandler = actionHandler;
        this.context = context;
        this.manager = manager;
        initItems(false, false);
    }

    /**
     * Each call inflates a new view and adapter and replaces any earlier popup reference.
     */
    public void showMenu(int sortType) {
        this.sortType = sortType;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.sort_menu, null);
        gridView = (GridView) view.findViewById(R.id.more_grid);
        adapter = new SortMenuAdapter(this, context, icons, titles);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        onShow();
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        // The popup is 180 dp wide, converted to pixels, with wrap-content height. An empty
        // BitmapDrawable background with outside-touchable set lets a touch outside the popup
        // dismiss it.
        popup = new PopupWindow(view, Util.convertDIP2PX(context, 180), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
    }

    public PopupWindow getPopup() {
        return popup;
    }

    public void onShow() {

    }

    public void setSortStatus(int sort) {
        if (sortButton != null) {
            sortButton.setStatus(sort);
        }
    }

    /**
     * Clearing the field after dismissing makes a repeat call a no-op.
     */
    public void dismissMenu() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }


    /**
     * Fills the two-entry arrays with time first and name second, which fixes the positions that
     * sortType refers to.
     */
    private void initItems(boolean hasFiles, boolean hasPictures) {
        icons = new int[2];
        titles = new int[2];
        icons[0] = R.drawable.file_box_sort_time;
        titles[0] = R.string.file_box_sort_time;
        icons[1] = R.drawable.file_box_sort_name;
        titles[1] = R.string.file_box_sort_name;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SortMenuItem item = (SortMenuItem) adapter.getItem(position);
        // Matches on the title resource rather than the position, so each action code stays tied
        // to its label even if the array order changes.
        switch (item.title) {
            case R.string.file_box_sort_time:
                actionHandler.actionPerformed(406323222);
                break;
            case R.string.file_box_sort_name:
                actionHandler.actionPerformed(406323223);
                break;
        }
        // The popup closes after any tap, including one whose title matches neither case.
        dismissMenu();
    }
}
