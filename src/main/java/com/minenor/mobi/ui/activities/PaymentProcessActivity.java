package com.minenor.mobi.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.minenor.mobi.ui.BaseAppCompactActivity;

/**
 * Shows the gateway's payment page of the "POST_PARAMS" url. When the page returns to payment_success.php,
 * answers RESULT_OK with the "paymentResponse" that the return url carries: 1 success, 2 failed, 3 cancelled.
 */
public class PaymentProcessActivity extends BaseAppCompactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Uri uri = Uri.parse(url);
                if (uri.getPath() != null && uri.getPath().endsWith("payment_success.php")) {
                    setResult(Activity.RESULT_OK, new Intent().putExtra("paymentResponse", uri.getQueryParameter("paymentResponse")));
                    finish();
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("POST_PARAMS"));
    }
}
