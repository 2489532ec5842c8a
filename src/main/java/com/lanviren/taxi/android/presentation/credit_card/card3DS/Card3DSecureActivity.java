/*
 * Hosts a WebView for a card's 3-D Secure step and reports back when the page says the step is
 * done. A caller opens the page through loadUrl, which implements the Card3DSecureView method.
 * Script on the page signals completion through a JavaScript object named callback_3ds, and the
 * activity forwards that signal as onRequestCompleted to the view callback through sendCallback.
 * While pages load, webViewClient shows a progress dialog and hides it when each page finishes.
 * That dialog is created lazily and kept for reuse.
 */
package com.lanviren.taxi.android.presentation.credit_card.card3DS;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.lanviren.taxi.android.presentation.ProcessorActivity;

import unnamed.ActivityUtils;
import unnamed.AppProgressDialog;
import unnamed.Card3DSecureModel;
import unnamed.Card3DSecureProcessor;
import unnamed.Card3DSecureView;
import unnamed.R;

public class Card3DSecureActivity extends ProcessorActivity<Card3DSecureModel, Card3DSecureProcessor, Card3DSecureView.Callback> implements Card3DSecureView {

    public WebView webView;
    public AppProgressDialog progressDialog;

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setContentLayout(this, R.layout.card_3d_secure);
        ActivityUtils.setupToolbar(this);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_header_close_a);

        // JavaScript must be enabled so page script can reach the interface registered below.
        webView = findViewById(R.id.card_3d_secure_webview);
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        // WebView exposes only the @JavascriptInterface methods of this object to page script,
        // under the global name callback_3ds. It calls them on a WebView thread, not the UI
        // thread.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void on3dsRequestCompleted() {
                // A completion that arrives while the activity is closing is dropped, so no
                // callback goes out for a finishing screen.
                if (!isFinishing()) {
                    sendCallback(Card3DSecureView.Callback::onRequestCompleted);
                }
            }
        }, "callback_3ds");
    }

    /**
     * Built in a field initializer, so it exists before onCreate hands it to the WebView. Every
     * page start and finish, including redirects, toggles the progress dialog.
     */
    public final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showProgress(true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            showProgress(false);
        }
    };

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Creates the dialog once and sets its message only then; later calls reuse it. A request to
     * show while finishing falls through to the dismiss branch. A hide before any show does
     * nothing, because the dialog is still null.
     */
    public final void showProgress(boolean show) {
        if (show && !isFinishing()) {
            if (progressDialog == null) {
                progressDialog = new AppProgressDialog(this);
                progressDialog.setMessage(getString(R.string.General_Progress));
            }
            progressDialog.showIn(this);
        } else if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
