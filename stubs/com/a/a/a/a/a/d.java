// Stand-in for the image loader's disk cache (obfuscated Universal Image Loader names): the
// served UnlimitedDiskCache, naming files with the given generator.
package com.a.a.a.a.a;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

import java.io.File;

public class d extends UnlimitedDiskCache {
    public d(File cacheDir, com.a.a.a.a.b.a fileNameGenerator) {
        super(cacheDir, null, fileNameGenerator);
    }
}
