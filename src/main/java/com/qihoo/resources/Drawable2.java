/*
 * Holds a single compile-time int constant, default_share_thumb, valued 0x7f050000.
 */
package com.qihoo.resources;

public final class Drawable2
{
    public static final int default_share_thumb = 0x7f050000;
}
