package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.beans.FileItem;
import com.qihoo.yunpan.phone.fragment.dialog.EmptyCallback;

class SelectCloudDirItemListener extends EmptyCallback<FileItem>
{


  SelectCloudDirItemListener(SelectCloudDirActivity paramSelectCloudDirActivity)
  {   
      this.activity = paramSelectCloudDirActivity;
   }

  @Override
  public void onListLoaded(FileItem paramObject)
  {
      this.activity.currentDir = ( paramObject);
      this.activity.updateStatusBar( this.activity.currentDir);
  }

  final SelectCloudDirActivity activity;
}
