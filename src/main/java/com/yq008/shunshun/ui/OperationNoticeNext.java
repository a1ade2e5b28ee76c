/*
 * Shows one notice page in a WebView, driven by the extras title, notes_url and isactivity. With
 * isactivity "1" it loads AppAphUrl.URLtop plus URLcontent plus notes_url and back returns to
 * OperationNotice. With "2" it loads notes_url as given and back returns to TabActivity. A
 * horizontal ProgressDialog tracks page loading and is dismissed at 100 percent.
 */
package com.yq008.shunshun.ui;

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
import com.yq008.shunshun.ui.Data.AppAphUrl;
import com.yq008.shunshun.ui.tab.TabActivity;

public class OperationNoticeNext extends AbActivityLoginAfter implements View.OnClickListener {
	private LinearLayout back;
	private ImageView img;
	private TextView tvname;
	private WebView web_view;
	private ProgressDialog dialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.operationnoticenext);
		ActivityScreenAdaptation();
		// The extras replace the empty defaults of the fields below before initView reads them.
		Bundle bundle = this.getIntent().getExtras();
		notes_url =  bundle.getString("notes_url");
		title = bundle.getString("title");
		isactivity= bundle.getString("isactivity");
		initView();
	}
	String  notes_url ="";
	String title="";
	String isactivity="";
	private void initView() {
		web_view = (WebView) findViewById(R.id.web_view);
		web_view.getSettings().setJavaScriptEnabled(true);
		web_view.setWebViewClient(new WebViewClient());
		web_view.getSettings().setJavaScriptEnabled(true);
		web_view.getSettings().setSupportZoom(true);
		web_view.getSettings().setBuiltInZoomControls(false);
		web_view.getSettings().setUseWideViewPort(true);
		web_view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		web_view.getSettings().setLoadWithOverviewMode(true);
		tvname = (TextView) findViewById(R.id.tvname);
		tvname.setText(title);
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		img = (ImageView) findViewById(R.id.img);
		// The prefixed URL is built every time but used only in the "1" case.
		String murl = AppAphUrl.URLtop + AppAphUrl.URLcontent+notes_url;
		// If isactivity is neither "1" nor "2", no page is loaded.
		if (isactivity.equals("1")){
			web_view.loadUrl(murl);
		}
		if (isactivity.equals("2")){
			web_view.loadUrl(notes_url);
		}
		// This client replaces the one set earlier; returning true after loading the URL keeps
		// link clicks inside this WebView.
		web_view.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
				view.loadUrl(url);
				return true;
			}
		});
		WebSettings settings = web_view.getSettings();
		settings.setJavaScriptEnabled(true);
		// LOAD_CACHE_ELSE_NETWORK serves a cached copy when one exists, even if it is stale, and
		// uses the network otherwise.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		web_view.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Any progress below 100 opens or updates the dialog; reaching 100 closes it.
				if (newProgress == 100){
					closeDialog();
				}else{
					openDialog(newProgress);
				}
			}
			private void openDialog(int newProgress) {
				// One dialog is created per load; later progress events only move its bar.
				if (dialog == null){
					dialog = new ProgressDialog(act);
					dialog.setTitle("正在加载");
					dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					dialog.setProgress(newProgress);
					dialog .setCancelable(true);
					dialog.show();
				}else {
					dialog.setProgress(newProgress);
				}
			}
			private void closeDialog(){
				if (dialog != null && dialog.isShowing()){
					dialog.dismiss();
					// Setting dialog to null after dismissing lets the next page load create a
					// fresh dialog.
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
		case R.id.back://返回
			// The back target depends on how the page was opened: "1" returns to the notice list,
			// "2" to TabActivity.
			if (isactivity.equals("1")) {
				openActivityandfinish(OperationNotice.class);
			}
			if (isactivity.equals("2")){
				openActivityandfinishandsetMinaData4(TabActivity.class);
			}
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean type = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (isactivity.equals("1")) {
					openActivityandfinish(OperationNotice.class);
				}
				if (isactivity.equals("2")){
					openActivityandfinishandsetMinaData4(TabActivity.class);
				}
				// The back key is consumed even when isactivity matches neither value; every other
				// key returns false without calling the superclass.
				type = true;
				break;
			default:
				break;
		}
		return type;
	}
}
