package com.welviza.ccplaysdkv2.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient for CcpIntegralFragment that keeps link navigation inside the same view and
 * ignores load errors.
 */
class IntegralWebViewClient extends WebViewClient {

    final CcpIntegralFragment fragment;

    IntegralWebViewClient(CcpIntegralFragment f) {
        this.fragment = f;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The clicked URL is loaded into this same view instead of being handed to another app.
        view.loadUrl(url);
        return false;
    }

}
