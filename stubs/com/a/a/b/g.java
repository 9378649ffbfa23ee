// Stand-in for the image loader's ImageLoader (obfuscated Universal Image Loader names); hands
// on to the served com.nostra13.universalimageloader ImageLoader.
package com.a.a.b;

import android.widget.ImageView;

import com.a.a.b.a.m;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class g {
    private static final g instance = new g();
    private final ImageLoader loader = ImageLoader.getInstance();

    public static g a() {
        return instance;
    }

    /**
     * Installs the configuration; the display methods need it first.
     */
    public void a(ImageLoaderConfiguration configuration) {
        loader.init(configuration);
    }

    public void a(String uri, ImageView imageView) {
        loader.displayImage(uri, imageView);
    }

    public void a(String uri, ImageView imageView, m listener) {
        loader.displayImage(uri, imageView, listener);
    }

    public void a(String uri, ImageView imageView, d_2 options) {
        loader.displayImage(uri, imageView, options.options);
    }

    public void a(String uri, ImageView imageView, d_2 options, m listener) {
        loader.displayImage(uri, imageView, options.options, listener);
    }

    /**
     * Cancels the load still pending for this view.
     */
    public void b(ImageView imageView) {
        loader.cancelDisplayTask(imageView);
    }

    /**
     * Empties the memory cache.
     */
    public void d() {
        loader.clearMemoryCache();
    }
}
