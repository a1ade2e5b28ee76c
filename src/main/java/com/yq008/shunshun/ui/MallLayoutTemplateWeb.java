/*
 * Shows a web page in a WebView with a title bar, using a title and start URL that the caller
 * places in static AllSanpDate fields before starting the activity. intview configures the
 * WebView, including JavaScript and DOM storage. It drives the progress bar from page start,
 * finish and progress callbacks, and keeps http and https navigation inside the view. A load error
 * on any page other than the start URL reloads the start URL. Both the back button and the Back
 * key go through back(), which returns result code 20 with a "data" extra, while the lifecycle
 * methods pause, resume and destroy the WebView.
 */
package com.yq008.shunshun.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivity1;
import com.yq008.shunshun.ui.Data.AllSanpDate;

import java.lang.reflect.Field;

public class MallLayoutTemplateWeb extends AbActivity1 {
	public WebView webView;
	private String str;
	private WebSettings mWebSettings;
	private ProgressBar progressBar;
	private TextView tvname;
	private LinearLayout back;

	public MallLayoutTemplateWeb() {
		// str is never changed here, so back() always returns this value as the "data" extra.
		str = "";
	}

	@RequiresApi(api = 17)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.malllayouttemplateweb);
		ActivityScreenAdaptation();
		intview();
	}

	@RequiresApi(api = 17)
	private void intview() {
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		tvname = (TextView) findViewById(R.id.tvname);
		// The title is read once at creation, so it must be set before this activity starts.
		tvname.setText(AllSanpDate.MallLayoutSetBackimgActivityName);
		webView = (WebView) findViewById(R.id.web);
		back = (LinearLayout) findViewById(R.id.back);
		mWebSettings = webView.getSettings();
		mWebSettings.setSupportZoom(true);
		mWebSettings.setTextSize(WebSettings.TextSize.LARGER);
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebSettings.setDomStorageEnabled(true);
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setLoadWithOverviewMode(true);
		mWebSettings.setGeolocationEnabled(true);
		mWebSettings.setBuiltInZoomControls(false);
		mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollbarOverlay(true);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// This first client only updates the progress value; onPageStarted and onPageFinished show
		// and hide the bar.
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			// For http and https URLs the page loads in this view and the progress client is
			// replaced with WebChromeClientProgress. Any other scheme returns true, so the WebView
			// does not load it and nothing here handles it.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("http:") || url.startsWith("https:")) {
					view.loadUrl(url);
					view.setWebChromeClient(new WebChromeClientProgress());
					return false;
				} else {
					return true;
				}
			}

			@SuppressLint("NewApi")
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();
				super.onReceivedSslError(view, handler, error);
			}

			public void onPageFinished(WebView view, String url) {// 结束
				progressBar.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {// 开始
				progressBar.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// A load error on another page reloads the start URL; an error on the start URL
				// itself is not reloaded.
				if (failingUrl != null && !failingUrl.equals(AllSanpDate.MallLayoutTemplateWebshow_picture_url)) {
					webView.loadUrl(AllSanpDate.MallLayoutTemplateWebshow_picture_url);
				}
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		webView.loadUrl(AllSanpDate.MallLayoutTemplateWebshow_picture_url);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	/**
	 * Also hides the bar when progress reaches 100, and checks for null because progressBar is set
	 * only in intview.
	 */
	private class WebChromeClientProgress extends WebChromeClient {
		public void onProgressChanged(WebView view, int progress) {
			if (progressBar != null) {
				progressBar.setProgress(progress);
				if (progress == 100) {
					progressBar.setVisibility(View.GONE);
				}
			}
			super.onProgressChanged(view, progress);
		}
	}

	/**
	 * 通过反射获取图片
	 *
	 * @param img
	 */
	private void SetLocalImg(ImageView img, String name) {
		try {
			Field field = R.drawable.class.getField(name);
			if (field != null) {
				int res_ID = field.getInt(field.getName());
				img.setImageResource(res_ID);
			} else {
				img.setImageDrawable(getResources().getDrawable(R.drawable.white));
			}
		} catch (Exception e) {
		}
	}

	private void back() {
		Intent data = new Intent();
		data.putExtra("data", str);
		// LaunchNext starts this screen with request code 300 and does not handle that code, so it
		// ignores this result.
		setResult(20, data);
		finish();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pausing the WebView along with the activity stops its work while the screen is hidden.
		webView.onPause();
		webView.getSettings().setLightTouchEnabled(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		webView.onResume();
	}

	public void onDestroy() {
		// The WebView is released before super.onDestroy().
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			b = true;
			back();
			break;
		}
		return b;
	}
}
