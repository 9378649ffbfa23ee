// Stand-in for the image loader's default downloader (obfuscated Universal Image Loader names):
// the served BaseImageDownloader. A subclass changes how image URLs are opened by overriding
// createConnection(String, Object).
package com.a.a.b.d;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class a extends BaseImageDownloader implements d {
    public a(Context context) {
        super(context);
    }
}
