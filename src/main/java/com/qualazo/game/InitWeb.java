/*
 * Exposes a JavaScript object named android to pages in the WebView, whose share call is forwarded
 * to the activity through the given handler instead of running on the thread the WebView calls it
 * on.
 */
package com.qualazo.game;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public class InitWeb {
    public WebView init(final BaseWebviewActivity activity, WebView webView, final Handler handler) {
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void share(final String url, final String title, final String content, final String logoUrl) {
                // Bridge methods run on a WebView background thread, so posting moves
                // activity.share onto the handler's looper.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.share(url, title, content, logoUrl);
                    }
                });
            }
        }, "android");
        return webView;
    }
}
