/*
 * Declares an empty final class with no members.
 */
package com.qihoo.yunpan.ui;

public final class UiHelper {
}
