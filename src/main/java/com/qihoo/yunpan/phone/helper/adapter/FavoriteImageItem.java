package com.qihoo.yunpan.phone.helper.adapter;

import android.widget.ImageView;

import com.qihoo.yunpan.core.beans.FileItem;

/**
 * One cell of the favourite image grid: the favourite and the view showing its thumbnail. Tagged
 * onto the cell.
 */
public class FavoriteImageItem {
    public FileItem item;
    public ImageView imageView;
}
