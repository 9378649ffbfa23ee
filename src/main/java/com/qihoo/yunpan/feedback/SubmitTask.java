/*
 * Runs a feedback submission or a crash upload in the background, chosen by the task type given to
 * the constructor. A progress display is shown before the work and hidden when the result arrives.
 * A result of 0 shows the success message and can finish the activity; any other value shows the
 * network-disabled message.
 */
package com.qihoo.yunpan.feedback;

import android.content.DialogInterface;

import com.qihoo.yunpan.core.update.BaseAsyncTask;
import com.qihoo.yunpan.core.update.ViewUtils;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpanplayer.R;

public class SubmitTask
  extends BaseAsyncTask
{
  public static final int TYPE_FEEDBACK = 1;
  public static final int TYPE_CRASH_UPLOAD = 2;
  private ActivityBase activity;
  private int successMessageId;
  private boolean finishOnSuccess;
  private int taskType;
  DialogInterface.OnClickListener dismissListener = new DismissClickListener(this);
  
  @Override
  protected Object doInBackground(Object... params) {
    // Feedback tasks expect the contact and content strings as the first two params; crash uploads
    // ignore them.
    return runTask((String[]) params);
  }
  
  @Override
  protected void onPostExecute(Object result) {
    onResult((Integer) result);
  }
  
  @Override
  protected void onPreExecute() {
    this.activity.showProgress(true, this.dismissListener);
  }
  
  protected Integer runTask(String... param) {
    int ret = -1;
    // An unknown task type leaves -1, which onResult treats as failure.
    switch (this.taskType) {
    case TYPE_FEEDBACK: 
      String contact = param[0];
      String content = param[1];
      FeedbackSender sender = new FeedbackSender(this.activity);
      // Log files are always requested as an attachment for feedback sent through this task.
      ret = sender.send(contact, content, true);
      break;
    case TYPE_CRASH_UPLOAD: 
      CrashUploader uploader = new CrashUploader();
      ret = uploader.upload();
    }
    
    
    return Integer.valueOf(ret);
  }
  
  protected void onResult(Integer result) {
    this.activity.showProgress(false, this.dismissListener);
    // Only 0 counts as success: CrashUploader maps its server's 1 to 0, while FeedbackSender
    // passes errno through unchanged.
    if (result.intValue() == 0) {
      ViewUtils.showToast(this.activity, this.successMessageId);
      if (this.finishOnSuccess) {
        this.activity.finish();
      }
    } else {
      ViewUtils.showToast(this.activity, R.string.network_disabled);
    }
  }
  
  public SubmitTask(ActivityBase activity, int successMessageId, boolean finishOnSuccess, int taskType) {
    this.activity = activity;
    this.successMessageId = successMessageId;
    this.finishOnSuccess = finishOnSuccess;
    this.taskType = taskType;
  }
}
