/*
 * Path and status code of a photo, read by NodeDownloadStatusHolder; toString prints both.
 */
package com.qihoo.yunpan.phone.fragment.dialog;

public class PhotoStatusInfo {
	public int kind;
	public String path;
	public int statusCode;

	@Override
	public String toString() {
		return "[" + path + ", " + statusCode + "]";
	}
}
