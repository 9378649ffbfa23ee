/*
 * Callback that, when a directory listing has loaded, makes that directory the activity's current
 * one and updates the status bar; SelectCloudDirCallback compares incoming results against the
 * currentDir set here.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.phone.fragment.dialog.EmptyCallback;

class SelectCloudDirItemListener extends EmptyCallback<FileItem>
{


  SelectCloudDirItemListener(SelectCloudDirActivity activity)
  {   
      this.activity = activity;
   }

  @Override
  public void onListLoaded(FileItem dir)
  {
      this.activity.currentDir = dir;
      this.activity.updateStatusBar( this.activity.currentDir);
  }

  final SelectCloudDirActivity activity;
}
