/*
 * A screen holding one WebView that loads the page stored in SdkState.widgetUrl when a widget is
 * tapped. Destroying the screen resets SdkState.webViewOpened, which allows another tap to open
 * it.
 */
package com.prilatec.plugin.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.prilatec.plugin.util.SdkState;

/**
 * 点击插件后打开的天气页面
 */

public class SdkWebViewActivity extends Activity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        // The address is read once at creation, so a later change to widgetUrl does not reach a
        // page that is already open.
        webView.loadUrl(SdkState.widgetUrl);
    }

    /**
     * Clears the flag that the widgets set on a tap, so the next tap opens the page again.
     */
    @Override
    protected void onDestroy() {
        SdkState.webViewOpened = false;
        super.onDestroy();
    }
}
