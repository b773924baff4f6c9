/*
 * Shows a web page in a WebView with JavaScript on and lets the page share links. A subclass calls
 * init once to set the layout, title and URL. If asked, init also adds a loading dialog that the
 * WebViewClient shows when each page starts and dismisses when it finishes.
 */
package com.qualazo.game;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualazo.game.ui.LoadingDialog;
import com.qualazo.game.util.share.Share;
import com.qualazo.games.R;

@SuppressLint("SetJavaScriptEnabled")
public class BaseWebviewActivity extends BaseActivity {
    private LoadingDialog loadingDialog;

    /**
     * Replaces the content view, so it is meant to run once. The dialog exists only when
     * showLoading is true, and the callbacks' null checks make loading silent otherwise.
     */
    protected void init(String title, String url, boolean showLoading) {
        setContentView(R.layout.activity_basewebview);
        setTitle(title);
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        if (showLoading) {
            loadingDialog = new LoadingDialog(this);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
        // Runs before loadUrl, so the setup it applies with this activity and a main-thread
        // Handler is in place for the first page.
        new InitWeb().init(this, webView, new Handler());
        webView.loadUrl(url);
    }

    /**
     * Builds a Share from this activity, the link and the message text.
     */
    public void share(String url, String title, String content, String logoUrl) {
        new Share(this, url, content);
    }
}
