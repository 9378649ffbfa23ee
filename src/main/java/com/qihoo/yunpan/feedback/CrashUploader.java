/*
 * Asks a crash-report server for a dump id with a signed GET, then zips the logcat and crash files
 * and posts them with that id to a second endpoint. upload drives the flow: fetchDumpId must
 * return a non-empty id before uploadDump runs, and both share one HTTP client that upload creates
 * and shuts down. The result is 0 when the server reports success, the server's other status codes
 * as given, or -1 when any step is skipped or throws. The temporary log.zip written by uploadDump
 * is deleted by upload afterwards.
 */
package com.qihoo.yunpan.feedback;

import android.os.Build;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.constants.NetConstants;
import com.qihoo.yunpan.core.net.CloudClient;
import com.qihoo.yunpan.core.update.FileHasher;
import com.qihoo.yunpan.core.update.StoragePaths;
import com.qihoo.yunpan.core.update.Logger;
import com.qihoo.yunpan.core.update.ViewUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class CrashUploader
{
  private final String tag = "crashaction";
  private final String crashInfoUrl = "http://crash-reports.example/interface/crashinfo/?";
  private final String dumpInfoUrl = "http://crash-reports.example/interface/dumpinfo/";
  private final int srcValue = 16;
  /**
   * Appended to the hashed input of both requests, so the GET signature and the POST verify value
   * depend on it.
   */
  private final String signKey = "YOUR_CRASH_SIGN_KEY";
  private final String srcParam = "src";
  private final String verifyParam = "cverify";
  private final String versionParam = "version";
  private final String processTypeParam = "process_type";
  private final String systemVersionParam = "system_version";
  private final String ieVersionParam = "ie_version";
  private final String pidParam = "pid";
  private final String idParam = "id";
  private final String fileParam = "file";
  private final String moreCrashNameParam = "more_crash_name";
  private final String moreCrashVersionParam = "more_crash_version";
  private final String logZipName = "log.zip";
  private final String charsetName = "utf-8";
  /**
   * Returned whenever no server status was read, including every exception path.
   */
  private final int noResult = -1;
  
  /**
   * Returns the value from uploadDump, or -1 if the dump id is missing or any call throws;
   * exceptions are logged, not rethrown.
   */
  public int upload()
  {
    int ret = noResult;
    DefaultHttpClient client = null;
    
    try
    {
      HttpParams httpParameters = new BasicHttpParams();
      
      // Connect and read timeouts are both 30 seconds, so a stalled server fails the upload
      // instead of blocking the task.
      HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
      HttpConnectionParams.setSoTimeout(httpParameters, 30000);
      
      client = new DefaultHttpClient(httpParameters);
      
      String dumpId = fetchDumpId(client);
      // A null or empty id means the server gave no slot, so nothing is zipped or posted and -1 is
      // returned.
      if ((dumpId != null) && (!dumpId.isEmpty())) {
        ret = uploadDump(client, dumpId);
      }
    } catch (Exception e) {
      Logger.log(tag, e.toString());
    } finally {
      if ((client != null) && (client.getConnectionManager() != null)) {
        client.getConnectionManager().shutdown();
      }
      // Runs even after a failure, so a zip left by a half-finished uploadDump at the same path is
      // removed.
      File file = new File(StoragePaths.tempDir + logZipName);
      if ((file != null) && (file.exists())) {
        file.delete();
      }
    }
    return ret;
  }
  
  /**
   * Returns the "dumpid" string from the JSON reply, or null if the client is null or the reply
   * has no body; a missing key or non-JSON reply throws up to upload.
   */
  private String fetchDumpId(DefaultHttpClient client) throws Exception {
    String dumpId = null;
    if (client != null) {
      String signValue = "";
      StringBuffer urlValue = new StringBuffer("");
      HttpResponse response = null;
      
      StringBuffer sourceStr = new StringBuffer("");
      
      // The signature input uses raw, unencoded values in its own order, not the order or encoding
      // of the query string below.
      sourceStr.append("0000" + AppConfig.appVersion + AppConfig.APP_NAME + AppConfig.appVersion + AppConfig.appId + Build.MODEL + Build.VERSION.RELEASE);
      
      signValue = FileHasher.hashText(sourceStr.toString() + signKey);
      
      // The query hard-codes src=16 and process_type=0000 rather than using the fields;
      // Build.MODEL is URL-encoded twice, while the release and app name are encoded once.
      urlValue.append(crashInfoUrl).append("src=16").append("&cverify=" + signValue).append("&version=" + AppConfig.appVersion).append("&process_type=0000").append("&system_version=" + ViewUtils.encode(ViewUtils.encode(Build.MODEL, charsetName), charsetName)).append("&ie_version=" + ViewUtils.encode(Build.VERSION.RELEASE, charsetName)).append("&pid=" + AppConfig.appId).append("&more_crash_name=" + ViewUtils.encode(AppConfig.APP_NAME, charsetName)).append("&more_crash_version=" + AppConfig.appVersion);
      
      HttpGet request = new HttpGet(CloudClient.rebase(urlValue.toString()));
      
      StringBuffer sb = new StringBuffer("");
      response = client.execute(request);
      if (response != null) {
        HttpEntity httpEntity = response.getEntity();
        if (httpEntity != null) {
          BufferedReader br = new BufferedReader(new InputStreamReader(httpEntity.getContent(), NetConstants.CHARSET));
          String line = "";
          while ((line = br.readLine()) != null) {
            sb.append(line);
          }
          Logger.log(tag, "crashinfo=" + sb);
          

          // getString throws if "dumpid" is absent, which aborts the upload through upload's
          // catch.
          JSONObject json = new JSONObject(sb.toString());
          if (json != null) {
            dumpId = json.getString("dumpid");
          }
        }
      }
    }
    return dumpId;
  }
  
  /**
   * Needs AppConfig.LOG_DIR to exist and the zip to be built and non-empty; otherwise it returns
   * -1 without a request.
   */
  private int uploadDump(DefaultHttpClient client, String dumpId) throws Exception {
    int ret = noResult;
    HttpResponse response = null;
    if ((client != null) && (AppConfig.LOG_DIR.exists())) {
      File logZip = new File(StoragePaths.tempDir + logZipName);
      File[] files = { AppConfig.LOGCAT_FILE, AppConfig.CRASH_FILE };
      
      LogZipper zipper = new LogZipper();
      boolean result = zipper.zip(files, logZip);
      if (result) {
        // A null result covers a missing, empty or unreadable zip and skips the POST.
        byte[] bytes = readFile(logZip);
        if (bytes != null) {
          HttpPost request = new HttpPost(CloudClient.rebase(dumpInfoUrl));
          MultipartEntity multipartContent = new MultipartEntity();
          multipartContent.addPart(srcParam, new StringBody(Integer.toString(srcValue)));
          multipartContent.addPart(idParam, new StringBody(dumpId));
          multipartContent.addPart(fileParam, new FileBody(logZip));
          
          // The verify value hashes the zip bytes, then the dump id bytes in the platform default
          // charset, then the key; e.g. 100 zip bytes and a 6-char id give 106 bytes plus the key
          // length.
          byte[] byteArray = concat(bytes, dumpId.getBytes(), signKey.getBytes());
          multipartContent.addPart(verifyParam, new StringBody(FileHasher.hashBytes(byteArray)));
          
          request.setEntity(multipartContent);
          
          response = client.execute(request);
          if (response != null) {
            HttpEntity httpEntity = response.getEntity();
            if (httpEntity != null) {
              BufferedReader br = new BufferedReader(new InputStreamReader(httpEntity.getContent(), NetConstants.CHARSET));
              
              StringBuffer sb = new StringBuffer("");
              String line = "";
              while ((line = br.readLine()) != null) {
                sb.append(line);
              }
              Logger.log(tag, "dumpinfo=" + sb);
              

              JSONObject json = new JSONObject(sb.toString());
              if (json != null) {
                // getInt throws if "status" is missing, so upload logs it and returns -1.
                ret = json.getInt("status");
                // The server reports success as 1, callers expect 0.
                if (ret == 1) {
                  ret = 0;
                }
              }
            }
          }
        }
      }
    }
    return ret;
  }
  
  /**
   * Reads the whole file in 1 KB chunks; returns null if it is absent, zero-length or an
   * IOException occurs.
   */
  private byte[] readFile(File file) {
    byte[] byteArray = null;
    if (file.exists()) {
      if (file.length() > 0L) {
        ByteArrayOutputStream bos = null;
        InputStream in = null;
        try {
          in = new FileInputStream(file);
          if (in != null) {
            bos = new ByteArrayOutputStream();
            byte[] cache = new byte[1024];
            int nRead = 0;
            while ((nRead = in.read(cache)) != -1) {
              bos.write(cache, 0, nRead);
            }
            byteArray = bos.toByteArray();
          }
        }
        catch (IOException e) {
          e.printStackTrace();
        }
        finally
        {
          try
          {
            if (bos != null) {
              bos.close();
            }
            if (in != null) {
              in.close();
            }
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
    }
    return byteArray;
  }
  
  /**
   * Joins three arrays in order; lengths 3, 2 and 4 give a 9-byte array with mid at offset 3 and
   * end at offset 5.
   */
  private byte[] concat(byte[] begin, byte[] mid, byte[] end) {
    byte[] byteArray = new byte[begin.length + mid.length + end.length];
    System.arraycopy(begin, 0, byteArray, 0, begin.length);
    System.arraycopy(mid, 0, byteArray, begin.length, mid.length);
    System.arraycopy(end, 0, byteArray, begin.length + mid.length, end.length);
    return byteArray;
  }
}
