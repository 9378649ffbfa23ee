/*
 * The adapter starts with the saved folder set as its selection, then the albums arrive
 * asynchronously. onCreate registers for local media events and asks for the albums, and
 * actionPerformed hands the loaded list to the adapter. The adapter is also the grid's click
 * listener, and OK writes its selected keys back through AutoBackupHelper. updateSelectedCount is
 * package-visible and sets the count label; the listener registration lasts until onDestroy.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.album.AlbumInfo;
import com.qihoo.yunpan.core.manager.CoreManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.phone.helper.AutoBackupHelper;
import com.qihoo.yunpanplayer.R;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Chooses which local photo albums the automatic backup uploads. Album keys are folder paths; the
 * chosen set is what AutoBackupHelper.getPhotoDirectories() returns.
 */
public class AutoBackupAlbumSelectActivity extends ActivityBase implements ActionListener, View.OnClickListener {
    LayoutInflater inflater;
    private CoreManager appCore;
    private AlbumSelectAdapter adapter;
    private TextView countText;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AutoBackupAlbumSelectActivity.class));
        transitionForward(context);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.album_album_select);
        this.appCore = CoreManager.getInstance();
        ((TextView) findViewById(R.id.title)).setText(R.string.autobackup_album_select);
        findViewById(R.id.left_zone).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.btnOK).setOnClickListener(this);
        this.countText = (TextView) findViewById(R.id.textCount);
        this.adapter = new AlbumSelectAdapter(this, this);
        // Wrapping the keys in a new HashSet gives the adapter its own copy, so within this screen
        // the saved directories change only on OK.
        this.adapter.setSelectedKeys(new HashSet<String>(AutoBackupHelper.getPhotoDirectories()));
        GridView grid = (GridView) findViewById(R.id.gridView);
        grid.setAdapter(this.adapter);
        grid.setOnItemClickListener(this.adapter);
        // The listener is registered before loadAlbums, so a result that comes back at once is not
        // missed.
        this.appCore.getLocalMediaManager().addListener(this);
        this.appCore.getLocalMediaManager().loadAlbums();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the media manager stops delivering album lists to this screen's adapter.
        this.appCore.getLocalMediaManager().removeListener(this);
    }

    public Object actionPerformed(int action, Object... params) {
        // 144179201: the device's photo albums are loaded.
        if (action == 144179201) {
            // The first parameter is cast to the album list; any other action is ignored and
            // returns null.
            this.adapter.setAlbums((ArrayList<AlbumInfo>) params[0]);
            return Boolean.TRUE;
        }
        return null;
    }

    void updateSelectedCount(int count) {
        // The count fills the format argument of the selected-albums label.
        this.countText.setText(getString(R.string.autobackup_album_selected, count));
    }

    /**
     * OK: keeps the choice and, while backup is on, backs up the chosen albums' photos not yet backed up.
     */
    public void onClick(View view) {
        AutoBackupHelper.setPhotoDirectories(this.adapter.getSelectedKeys());
        // Uses the same true flag and saved backup type as the settings screen passes when turning
        // backup on.
        AutoBackupHelper.start(this, this.appCore, true, this.appCore.getUserData().settings.getAutoBackupType());
        // Closes without a result, since the choice is already stored.
        finish();
    }
}
