// Stand-in for the image loader's disk-cache file-name generator type (obfuscated Universal Image
// Loader names): the served FileNameGenerator under the name the app uses.
package com.a.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

public interface a extends FileNameGenerator {
}
