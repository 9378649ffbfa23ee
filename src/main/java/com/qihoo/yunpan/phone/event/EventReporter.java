/*
 * Contract for reporting events under string keys, with an int count or string values; no
 * implementation is shown.
 */
package com.qihoo.yunpan.phone.event;

public abstract interface EventReporter
{
  public abstract void report(String paramString, int paramInt);

  public abstract void report(String paramString1, String paramString2);

  public abstract void report(String paramString1, String paramString2, int paramInt);

  public abstract void report(String paramString1, String paramString2, String paramString3);
}
