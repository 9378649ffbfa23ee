// Stand-in for the image loader's downloader type (obfuscated Universal Image Loader names): the
// served ImageDownloader under the name the app uses.
package com.a.a.b.d;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

public interface d extends ImageDownloader {
}
