/*
 * Sends user feedback as a multipart POST with the app id and version in the query string,
 * optionally attaching a zip of the logcat and crash files. send builds the form, posts it with
 * 30-second timeouts, reads the whole reply as JSON and returns its "errno" value. Any failure,
 * and invalid input, yields -999 instead. The client is shut down and the temporary zip deleted in
 * the finally block, so each call cleans up what it created.
 */
package com.qihoo.yunpan.feedback;

import android.app.Activity;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.constants.NetConstants;
import com.qihoo.yunpan.core.net.CloudClient;
import com.qihoo.yunpan.core.update.StoragePaths;
import com.qihoo.yunpan.core.update.ViewUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class FeedbackSender
{
  private final String feedbackUrl = "http://feedback-service.example/yunpan/feedback?";
  private final String optParam = "opt_1";
  private final String textParam = "txt_1";
  private final String appParam = "app";
  private final String contactParam = "contact";
  private final String contactTextParam = "contact_text";
  private final String attachParam = "attach";
  private final String sysParam = "sys";
  private final String logZipName = "log.zip";
  /**
   * Only checked for null in send; nothing else in this class reads it.
   */
  private Activity activity = null;
  
  public FeedbackSender(Activity activity) {
    this.activity = activity;
  }
  
  /**
   * Returns -999 without any network call when the activity, contact or content is null or the
   * content is empty; an empty contact is still sent.
   */
  public int send(String contact, String content, boolean isAttach) {
    // Stays -999 if the reply has no entity or any step throws, since only a parsed "errno"
    // overwrites it.
    int ret = -999;
    
    StringBuffer sb = new StringBuffer("");
    if ((this.activity == null) || (contact == null) || (content == null) || (content.equals("")))
    {
      return ret;
    }
    HttpResponse response = null;
    DefaultHttpClient client = null;
    File logZip = null;
    try {
      HttpParams httpParameters = new BasicHttpParams();
      
      HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
      HttpConnectionParams.setSoTimeout(httpParameters, 30000);
      
      client = new DefaultHttpClient(httpParameters);
      HttpPost request = new HttpPost(CloudClient.rebase(feedbackUrl + "pid=" + AppConfig.appId + "&ver=" + AppConfig.appVersion));
      MultipartEntity multipartContent = new MultipartEntity();
      multipartContent.addPart(optParam, new StringBody("1"));
      // Free text from the user is sent as UTF-8; the fixed fields use StringBody's default
      // charset.
      multipartContent.addPart(textParam, new StringBody(content, Charset.forName("UTF-8")));
      multipartContent.addPart(appParam, new StringBody("yunpanfeedback"));
      // Sent as the fixed value "5" whatever contact string was given.
      multipartContent.addPart(contactParam, new StringBody("5"));
      multipartContent.addPart(contactTextParam, new StringBody(contact, Charset.forName("UTF-8")));
      multipartContent.addPart(sysParam, new StringBody(ViewUtils.systemInfo(), Charset.forName("UTF-8")));
      // If the log folder is missing or zipping fails, the feedback is still posted, just without
      // the attach part.
      if ((isAttach) && (AppConfig.LOG_DIR.exists())) {
        logZip = new File(StoragePaths.tempDir + logZipName);
        File[] files = { AppConfig.LOGCAT_FILE, AppConfig.CRASH_FILE };
        LogZipper zipper = new LogZipper();
        boolean result = zipper.zip(files, logZip);
        if (result) {
          multipartContent.addPart(attachParam, new FileBody(logZip));
        }
      }
      request.setEntity(multipartContent);
      response = client.execute(request);
      if (response != null) {
        HttpEntity httpEntity = response.getEntity();
        if (httpEntity != null) {
          BufferedReader br = new BufferedReader(new InputStreamReader(httpEntity.getContent(), NetConstants.CHARSET));
          String line = "";
          if ((sb != null) && (sb.length() > 0)) {
            sb.delete(0, sb.length() - 1);
          }
          while ((line = br.readLine()) != null) {
            sb.append(line);
          }
          JSONObject json = new JSONObject(sb.toString());
          if (json != null) {
            // A missing "errno" key throws, is caught below, and leaves the result at -999.
            ret = json.getInt("errno");
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    } finally {
      if ((client != null) && (client.getConnectionManager() != null)) {
        client.getConnectionManager().shutdown();
      }
      // Only deletes a zip this call created, since logZip stays null when no attachment was
      // attempted.
      if ((logZip != null) && (logZip.exists())) {
        logZip.delete();
      }
    }
    return ret;
  }
}
