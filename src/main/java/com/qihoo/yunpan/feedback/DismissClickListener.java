/*
 * Dialog click listener that only dismisses the dialog it is attached to; SubmitTask passes it
 * with its progress display.
 */
package com.qihoo.yunpan.feedback;

import android.content.DialogInterface;

class DismissClickListener
  implements DialogInterface.OnClickListener
{
  final SubmitTask task;
  
  DismissClickListener(SubmitTask task)
  {
    this.task = task;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
