// Stand-in for the image loader's default file-name generator (obfuscated Universal Image Loader
// names): the served HashCodeFileNameGenerator.
package com.a.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

public class b extends HashCodeFileNameGenerator implements a {
}
