package com.qihoo.yunpan.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.qihoo.vplayer.PlayerActivity;

/**
 * Plays a video in this app's player. url is a local path, a file:// or an http address;
 * title goes to the player as "video_path": network videos keep their title and resume position
 * under it.
 */
public class VideoLauncher {

    public static void play(Context context, String url, String title) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.setDataAndType(Uri.parse(url), "video/*");
        intent.putExtra("video_path", title == null ? "" : title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
