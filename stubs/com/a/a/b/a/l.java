// Stand-in for the image loader's QueueProcessingType (obfuscated Universal Image Loader names);
// each constant hands on to the served QueueProcessingType of the same name.
package com.a.a.b.a;

public enum l {
    LIFO
}
