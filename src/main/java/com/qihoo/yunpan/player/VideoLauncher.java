package com.qihoo.yunpan.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.qihoo.vplayer.PlayerActivity;

/**
 * 用本应用的播放器播放一个视频。url 是本地路径、file:// 或 http 地址；
 * title 作为 "video_path" 交给播放器：网络视频的标题和续播位置都按它记。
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
