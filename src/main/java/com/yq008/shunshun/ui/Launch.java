package com.yq008.shunshun.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.yq008.shunshun.MyApp;

import java.io.File;

/**
 * The launcher: opens the splash screen LaunchNext with the extras it reads, the stored ad image
 * URL and "1" when the downloaded ad image (sszj/sszj.png) is there, else "2".
 */
public class Launch extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File img = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/sszj/sszj.png");
		Intent intent = new Intent(this, LaunchNext.class);
		intent.putExtra("imgurl", ((MyApp) getApplication()).sp.getString("cshop_ad_img", ""));
		intent.putExtra("is", img.exists() ? "1" : "2");
		startActivity(intent);
		finish();
	}
}
