// Stand-in for the image loader's configuration builder (obfuscated Universal Image Loader
// names); hands on to the served ImageLoaderConfiguration.Builder.
package com.a.a.b;

import android.content.Context;

import com.a.a.b.a.l;
import com.a.a.b.d.d;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class j {
    private final ImageLoaderConfiguration.Builder builder;

    public j(Context context) {
        builder = new ImageLoaderConfiguration.Builder(context);
    }

    public j a(int threadPoolSize) {
        builder.threadPoolSize(threadPoolSize);
        return this;
    }

    public j b(int threadPriority) {
        builder.threadPriority(threadPriority);
        return this;
    }

    /**
     * Keeps one size of each image in the memory cache.
     */
    public j a() {
        builder.denyCacheImageMultipleSizesInMemory();
        return this;
    }

    public j a(d downloader) {
        builder.imageDownloader(downloader);
        return this;
    }

    public j a(d_2 defaultOptions) {
        builder.defaultDisplayImageOptions(defaultOptions.options);
        return this;
    }

    public j a(com.a.a.a.b.a.a memoryCache) {
        builder.memoryCache(memoryCache);
        return this;
    }

    public j a(l order) {
        builder.tasksProcessingOrder(QueueProcessingType.valueOf(order.name()));
        return this;
    }

    public j a(com.a.a.a.a.a.d diskCache) {
        builder.diskCache(diskCache);
        return this;
    }

    public ImageLoaderConfiguration c() {
        return builder.build();
    }
}
