/*
 * Process-wide, lazily created tracker of the current ActivityBase, held through a SoftReference
 * so the tracker alone does not keep the activity alive. setActivity replaces the reference, and
 * clearActivity drops it only when the given activity is the one stored.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Activity;

import java.lang.ref.SoftReference;

public class CurrentActivityTracker
{
  private static CurrentActivityTracker instance;
  private SoftReference<ActivityBase> activityRef;

  private CurrentActivityTracker()
  {
  }

  public static CurrentActivityTracker getInstance()
  {
    if (instance == null)
      instance = new CurrentActivityTracker();
    return instance;
  }

  public Activity getActivity()
  {
    // Null when nothing was set, after a matching clearActivity, or once the referent has been
    // collected.
    return this.activityRef == null ? null : (Activity)this.activityRef.get();
  }

  public void setActivity(ActivityBase activity)
  {
    this.activityRef = new SoftReference(activity);
  }

  public void onActivityStopped(ActivityBase activity)
  {
  }

  public void clearActivity(ActivityBase activity)
  { if (((this.activityRef != null) && (activity == this.activityRef.get())))
      this.activityRef = null; 
  }
}
