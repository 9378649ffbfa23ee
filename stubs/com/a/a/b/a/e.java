// Stand-in for the image loader's simple loading listener (obfuscated Universal Image Loader
// names): the served SimpleImageLoadingListener, whose events do nothing until overridden.
package com.a.a.b.a;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class e extends SimpleImageLoadingListener implements m {
}
