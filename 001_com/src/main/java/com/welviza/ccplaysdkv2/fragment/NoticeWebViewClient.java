/*
 * Keeps links opened in the notice WebView inside that view and ignores load errors.
 */
package com.welviza.ccplaysdkv2.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class NoticeWebViewClient extends WebViewClient {
    final CcpNoticeFragment fragment;

    NoticeWebViewClient(CcpNoticeFragment fragment) {
        this.fragment = fragment;
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    /**
     * Loads each requested link into this same view, so navigation stays inside the fragment.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return false;
    }
}
