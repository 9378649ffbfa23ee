/*
 * Holds one compile-time int constant, debug_menu, valued 0x7f0d0000.
 */
package com.qihoo.resources;

public final class MenuRes {
    public static final int debug_menu = 0x7f0d0000;
}
