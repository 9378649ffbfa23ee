/*
 * Shows the bundled license page in a WebView titled with the protocol string. It turns off
 * JavaScript and zoom, lays the page out in a single column, and uses a back button to close the
 * screen.
 */
package com.qihoo.yunpan.phone.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.qihoo.yunpanplayer.R;

public class AboutActivity$ProtocolActivity extends ActivityBase
{
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(R.layout.protocol);
    setupWebView();
  }

  public void setupWebView()
  {
    WebView webview = (WebView)findViewById(R.id.protocol);
    // The page is read from the app's assets, so no network is needed.
    webview.loadUrl("file:///android_asset/license.htm");
    webview.getSettings().setJavaScriptEnabled(false);
    WebSettings webSettings = webview.getSettings();
    webSettings.setBuiltInZoomControls(false);
    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    // The left title zone acts as the back button.
    findViewById(R.id.left_zone).setOnClickListener(new BackClickListener(this));
    ((TextView)findViewById(R.id.title)).setText(R.string.setting_protocol);
  }
}
