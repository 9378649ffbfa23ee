/*
 * Hosts the four favourite tabs as fragments in one container and shows one at a time through
 * selectTab, which records the shown tab in currentTab and marks its tab view as selected. A tab's
 * index into TAB_IDS and into fragments is the same, so both lists must keep the same order. On
 * start it selects the first tab and calls refresh, which hands this activity to the callback of a
 * favourites sync. The text tab is reached by a cast at index 2, both for its menu and for leaving
 * its select mode on back.
 */
package com.qihoo.yunpan.favorite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Favourites: tabs for images (0), files (1), texts (2) and music and video (3). The file
 * favourites are synced once on start; FavoriteRefreshCallback then reloads the file tabs.
 */
public class FavoriteActivity extends ActivityBase implements View.OnClickListener {
    /**
     * A position in this array is the tab index that selectTab and the fragments list use.
     */
    private static final int[] TAB_IDS = { R.id.tab_image, R.id.tab_file, R.id.tab_text, R.id.tab_media };

    List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * -1 means no tab is shown yet, so the first selectTab has nothing to hide.
     */
    private int currentTab = -1;
    private TextView titleView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FavoriteActivity.class));
        transitionForward(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        titleView = (TextView) findViewById(R.id.title);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.btn_menu).setOnClickListener(this);
        fragments.add(new FavoriteImageFragment());
        fragments.add(FavoriteFilesFragment.newInstance(false));
        fragments.add(new FavoriteTextListFragment());
        fragments.add(FavoriteFilesFragment.newInstance(true));
        // Every fragment is added and hidden up front, so each one keeps its view across tab
        // switches and selectTab only changes what is visible.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.add(R.id.favorite_container, fragment);
            transaction.hide(fragment);
        }
        transaction.commit();
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        selectTab(0);
        refresh();
    }

    /**
     * Fetches the file favourites again; the image and file tabs reload when it is done.
     */
    void refresh() {
        CoreManager.getInstance().getFavoriteManager().sync(new FavoriteRefreshCallback(this));
    }

    void setTitleText(String text) {
        titleView.setText(text);
    }

    private void selectTab(int index) {
        // Tapping the tab that is already shown does nothing, so the same fragment is never hidden
        // and shown again in one transaction.
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(fragments.get(currentTab));
            findViewById(TAB_IDS[currentTab]).setSelected(false);
        }
        transaction.show(fragments.get(index));
        transaction.commit();
        findViewById(TAB_IDS[index]).setSelected(true);
        currentTab = index;
        // Only the text tab has a menu of its own.
        findViewById(R.id.btn_menu).setVisibility(index == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.btn_menu) {
            ((FavoriteTextListFragment) fragments.get(2)).showPopup();
        } else {
            // Maps the clicked view id to its tab index. An id that is not in TAB_IDS selects
            // nothing.
            for (int i = 0; i < TAB_IDS.length; i++) {
                if (TAB_IDS[i] == id) {
                    selectTab(i);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        FavoriteTextListFragment texts = (FavoriteTextListFragment) fragments.get(2);
        // On the text tab, the first back press only leaves select mode. A second press then
        // closes the screen.
        if (currentTab == 2 && texts.selectMode != 0) {
            texts.setSelectMode(0);
            return;
        }
        super.onBackPressed();
    }
}
