// Stand-in for the image loader's ImageScaleType (obfuscated Universal Image Loader names); each
// constant hands on to the served ImageScaleType of the same name.
package com.a.a.b.a;

public enum f {
    IN_SAMPLE_POWER_OF_2
}
