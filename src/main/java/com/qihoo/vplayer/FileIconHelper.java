/*
 * Starts an icon load for an image view and holds two text views against it until the loader calls
 * back, then fills them. setIcon cancels any pending request, loads by path and records the text
 * views keyed by the image view; onIconLoadFinished sets and shows their text, then drops the
 * entries.
 */
package com.qihoo.vplayer;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

public class FileIconHelper implements FileIconLoader.IconLoadFinishListener {

	private static final String LOG_TAG = "FileIconHelper";

	private FileIconLoader mIconLoader;
	/**
	 * These are static, so every instance shares them, and a later setIcon for the same image view
	 * replaces its earlier text views.
	 */
	private static HashMap<ImageView, TextView> textResolutionMap = new HashMap<ImageView, TextView>();
	private static HashMap<ImageView, TextView> textdurationMap = new HashMap<ImageView, TextView>();

	public FileIconHelper(Context context) {
		mIconLoader = new FileIconLoader(context, this);
	}

	public void setIcon(FileInfo fileInfo, ImageView fileImage, TextView textResolution, TextView textDuration) {
		String filePath = fileInfo.filePath;
		mIconLoader.cancelRequest(fileImage);
		mIconLoader.loadIcon(fileImage, filePath);

		textResolutionMap.put(fileImage, textResolution);
		textdurationMap.put(fileImage, textDuration);

	}

	@Override
	public void onIconLoadFinished(ImageView view, String path) {
		TextView textResolution = textResolutionMap.get(view);
		if (textResolution != null) {
			textResolution.setText(Globals.getVideoDurationInfo(path));
			textResolution.setVisibility(View.VISIBLE);
			// Removing the entry makes a repeated callback for this view a no-op.
			textResolutionMap.remove(view);
		}
		TextView textDuration = textdurationMap.get(view);
		if (textDuration != null) {
			textDuration.setText(Globals.getVideoResolutionInfo(path));
			textDuration.setVisibility(View.VISIBLE);
			textdurationMap.remove(view);
		}
	}
}
