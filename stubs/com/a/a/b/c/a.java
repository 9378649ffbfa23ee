// Stand-in for the image loader's bitmap displayer type (obfuscated Universal Image Loader
// names): the served BitmapDisplayer under the name the app uses.
package com.a.a.b.c;

import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public interface a extends BitmapDisplayer {
}
