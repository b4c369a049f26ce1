/*
 * Shows a web bulletin in a WebView taken from the activity layout, above a mask view.
 * showBulletinWebView posts to the UI thread, shows the mask and parent, sizes the view,
 * configures it and loads the URL. hideBulletinWebView hides them again and calls
 * nativeSetGameScenePause(false). The WebView's visibility serves as the open or closed state:
 * show returns early unless it is GONE, and hide acts only when it is not GONE. Views are looked
 * up once and cached in static fields.
 */
package org.cocos2dx.fishingjoy3;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import org.cocos2d.fishingjoy3.R;

public class WebNotice {
	private static BulletinWebView bulletinWebView = null;
	private static LinearLayout web_notice_parent=null;

	private static ProgressBar mProgressBar = null;
	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it to the
	 * mask, and then to the parent only when the mask exists. Called from UI-thread code,
	 * runOnUiThread runs the runnable immediately.
	 */
	public static void setWebNoticeVisible(final int vivisble)
	{
		DeviceWrapper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
		MyLinearLayout view = (MyLinearLayout)DeviceWrapper.getActivity().findViewById(R.id.web_notice_mask);
		if(view != null){
			view.setVisibility(vivisble);
			View web_notice_parent = DeviceWrapper.getActivity().findViewById(R.id.web_notice_parent);
			if (web_notice_parent != null) {
				web_notice_parent.setVisibility(vivisble);
			}
			
		}
			}
		});
	}
	public static void showBulletinWebView(String str_url){
		final String url = str_url;
		Log.d("showBulletinWebView","showBulletinWebView");

		DeviceWrapper.getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The mask is shown before the early return, so a repeat call while the bulletin
				// is open only re-shows the mask.
				setWebNoticeVisible(View.VISIBLE);

				if (bulletinWebView == null)
					bulletinWebView = (BulletinWebView) DeviceWrapper
							.getActivity().findViewById(R.id.bulletinWebView);
				// The WebView must be GONE for the rest to run, so it has to start GONE in the
				// layout for the first call to load anything.
				if (bulletinWebView.getVisibility() != View.GONE)
					return;
				if (web_notice_parent == null)
				{
					web_notice_parent = (LinearLayout)DeviceWrapper.getActivity().findViewById(R.id.web_notice_parent);
				}
				
				if (mProgressBar == null)
					mProgressBar = (ProgressBar) DeviceWrapper.getActivity()
								.findViewById(R.id.webview_loadingbar);
				bulletinWebView.setVisibility(View.VISIBLE);

				bulletinWebView.requestFocus();

				// The view is made square at the window height: for a height of 720 it becomes 720
				// by 720. The getWidth result is discarded.
				int windowsHeight = DisplayWrapper.getHeight();
				DisplayWrapper.getWidth();

				ViewGroup.LayoutParams params = bulletinWebView.getLayoutParams();

				params.height = windowsHeight;
				params.width = params.height;
				
				bulletinWebView.setLayoutParams(params);

				WebSettings webSettings = bulletinWebView.getSettings();
				webSettings.setJavaScriptEnabled(true);
				webSettings.setPluginState(WebSettings.PluginState.ON);

				bulletinWebView.setWebViewClient(new WebViewClient() {
				    @Override
				    public boolean shouldOverrideUrlLoading(WebView view,
				            String url) {
				        boolean ret = false;
				        // Network URLs such as http and https load inside the same view; other
				        // schemes fall back to the default handling.
				        if (URLUtil.isNetworkUrl(url)){
				            view.loadUrl(url);
				            ret = true;
				        } else {
				            ret = super.shouldOverrideUrlLoading(view, url);
				        }
				        return ret;
				    }

				    // Together with onPageStarted, network images are blocked and the progress bar
				    // shown while a page loads, then images are unblocked and the bar hidden when
				    // it finishes.
				    public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						// 结束后才加载图片
						view.getSettings().setBlockNetworkImage(false);
						if (mProgressBar != null) {
							mProgressBar.setVisibility(View.GONE);
						}
					}

					@Override
                    public void onPageStarted(WebView view, String url,
                            Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        // 开始加载网页时我们就将浏览器图片加载设置为不可用。
                        view.getSettings().setBlockNetworkImage(true);
                        if (mProgressBar != null) {
                            mProgressBar.setVisibility(View.VISIBLE);
                        }
                    }
				});

				bulletinWebView.setWebChromeClient(new WebChromeClient() {

					@Override
					public void onProgressChanged(WebView view, int newProgress) {
						super.onProgressChanged(view, newProgress);
					}
				});

				bulletinWebView.loadUrl(url);

				// The close-button row is given the same width as the square WebView so the two
				// line up.
				View btn_parentView = DeviceWrapper.getActivity().findViewById(R.id.btn_close_parent);
				ViewGroup.LayoutParams params2 = btn_parentView.getLayoutParams();
				params2.width = params.width;
				btn_parentView.setLayoutParams(params2);

				ImageButton cancelButton = (ImageButton) DeviceWrapper.getActivity().findViewById(R.id.bulletinWebViewCancelButton);
				// A new listener is attached on each successful show; it replaces the previous
				// one.
				cancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideBulletinWebView();
					}
				});
			}
		});
		
	}

	/**
	 * May be called from any thread; the visibility check runs on the caller's thread, and only
	 * the view changes are posted to the UI thread.
	 */
	public static void hideBulletinWebView() {
		if (bulletinWebView != null)
			if (bulletinWebView.getVisibility() != View.GONE) {
				DeviceWrapper.getActivity().runOnUiThread(new Runnable() {
					public void run() {
						bulletinWebView.setVisibility(View.GONE);
						setWebNoticeVisible(View.GONE);
						// Tells native code to resume the game scene once the bulletin is gone;
						// showBulletinWebView does not pause it itself.
						NativeWrapper.nativeSetGameScenePause(false);
					}
				});
			}

	}
}
