/*
 * Five file kinds: other, image, document, music and video.
 */
package com.qihoo.yunpan.phone.fragment;

public enum FileCategory {
	other, image, document, music, video
}
