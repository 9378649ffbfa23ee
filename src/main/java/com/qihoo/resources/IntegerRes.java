/*
 * Holds one compile-time int constant, animation_duration, valued 0x7f0a0000.
 */
package com.qihoo.resources;

public final class IntegerRes {
    public static final int animation_duration = 0x7f0a0000;
}
