// Stand-in for the image loader's loading listener type (obfuscated Universal Image Loader
// names): the served ImageLoadingListener under the name the app uses.
package com.a.a.b.a;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public interface m extends ImageLoadingListener {
}
