/*
 * Shows a web page in a WebView, with the URL and title taken from the "notes_url" and "title"
 * extras of the launching intent. JavaScript is enabled, cached pages are preferred, and link
 * clicks load inside the same view. Page progress drives a horizontal ProgressDialog that is
 * created on the first partial value, updated afterwards and dismissed at 100. The back button and
 * the back key both return to TabActivity through openActivityandfinishandsetMinaData4.
 */
package com.yq008.shunshun.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginAfter;
import com.yq008.shunshun.ui.tab.TabActivity;

public class Tab4_web extends AbActivityLoginAfter implements View.OnClickListener {
	private LinearLayout back;
	private WebView web_view;
	String in_content = "";
	String in_title = "";
	private ProgressDialog dialog;
	private ImageView img;
	private TextView tvname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab4_web);
		ActivityScreenAdaptation();
		// The launching intent must carry extras, because the bundle is used directly.
		Bundle bundle = getIntent().getExtras();
		in_content = bundle.getString("notes_url");
		in_title = bundle.getString("title");
		initView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		web_view = (WebView) findViewById(R.id.web_view);
		tvname = (TextView) findViewById(R.id.tvname);
		tvname.setText(in_title);
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		web_view.getSettings().setJavaScriptEnabled(true);
		web_view.setWebViewClient(new WebViewClient());
		WebSettings webSettings = web_view.getSettings();
		webSettings.setJavaScriptEnabled(true);// js
		webSettings.setSupportZoom(true);// zoom
		webSettings.setBuiltInZoomControls(false); // 設置顯示縮放按鈕
		webSettings.setUseWideViewPort(true);
		webSettings
		.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Loading starts here, before the custom WebViewClient and the chrome client below are
		// attached.
		web_view.loadUrl(in_content);

		// 加载网页
		web_view.setWebViewClient(new WebViewClient() {
			/**
			 * url:即将加载的链接的地址，当前链接的地址已经不能再改变了， 但可以根据需求进行加载其他的网页或者拦截
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every navigation is loaded into this same WebView and reported as handled, so no
				// URL is handed to another app.
				view.loadUrl(url);
				return true;
			}
		});
		WebSettings setting = web_view.getSettings();
		setting.setJavaScriptEnabled(true);
		// 优先使用缓存
		setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		web_view.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Example: progress 10 creates and shows the dialog, 60 updates it, and 100
				// dismisses it and clears the reference, so a later page load creates a new
				// dialog.
				if (newProgress == 100) {
					closeDialog();
				} else {
					openDialog(newProgress);
				}
			}

			private void openDialog(int newProgress) {
				if (dialog == null) {
					dialog = new ProgressDialog(act);
					dialog.setTitle("正在加载");
					dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					dialog.setProgress(newProgress);
					// Being cancelable, the dialog can be dismissed with the back key before
					// loading finishes.
					dialog.setCancelable(true);
					dialog.show();
				} else {
					dialog.setProgress(newProgress);
				}
			}

			private void closeDialog() {
				// The dialog is dismissed only while it is showing, and the reference is then
				// cleared so the next partial progress builds a fresh one.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
			}
		});
	}

	@Override
	public String setTitle() {
		return "";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			openActivityandfinishandsetMinaData4(TabActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed; other keys return false.
		boolean isfinish = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			openActivityandfinishandsetMinaData4(TabActivity.class);
			isfinish = true;
		}
		return isfinish;
	}
}
