// Stand-in for the image loader's display options builder (obfuscated Universal Image Loader
// names); hands on to the served DisplayImageOptions.Builder.
package com.a.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class f {
    private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

    /**
     * Copies every option of the given options.
     */
    public f a(d_2 options) {
        builder.cloneFrom(options.options);
        return this;
    }

    public f a(Bitmap.Config config) {
        builder.bitmapConfig(config);
        return this;
    }

    public f a(com.a.a.b.a.f scaleType) {
        builder.imageScaleType(ImageScaleType.valueOf(scaleType.name()));
        return this;
    }

    public f a(com.a.a.b.c.a displayer) {
        builder.displayer(displayer);
        return this;
    }

    public f b(boolean cacheOnDisk) {
        builder.cacheOnDisk(cacheOnDisk);
        return this;
    }

    public f c(boolean cacheInMemory) {
        builder.cacheInMemory(cacheInMemory);
        return this;
    }

    public f d(int delayBeforeLoadingMillis) {
        builder.delayBeforeLoading(delayBeforeLoadingMillis);
        return this;
    }

    public d_2 d() {
        return new d_2(builder.build());
    }
}
