/*
 * Runs the launch screen. It first asks the server for notes entry "4001", which may replace the
 * base URL in AppAphUrl.URLcontent. Either outcome of that request posts message 2 to handler1,
 * except a network failure, which goes straight to LoginNum_. Message 2 runs intentview, which
 * picks the splash images and then shows the agreement dialog or calls next(). After 500 ms,
 * next() uses the LitePal ALLOnlyDate table, the SharedPreferences in sp and static flags in
 * AllSanpDate and IsLogin to open Welcome, request Bluetooth, open LoginNum_ or log in
 * automatically.
 */
package com.yq008.shunshun.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.nohttp.rest.Response;
import com.melsavel.applib.config.ConfigUrl;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivity1SetConfigUrl;
import com.yq008.shunshun.screenadaptation.ScreenAdapterTools;
import com.yq008.shunshun.ui.Data.ALLOnlyDate;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.AppAphUrl;
import com.yq008.shunshun.ui.Data.IsLogin;
import com.yq008.shunshun.ui.dialog.CustomDialogNotSpannableString;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class LaunchNext extends AbActivity1SetConfigUrl {
	ImageView img;
	ImageView img1;
	/**
	 * URL from the "imgurl" extra; Glide loads it only when the saved splash file exists but
	 * cannot be decoded.
	 */
	String imgurl;
	/**
	 * Value of the "is" extra: "1" tries the saved splash file, "2" uses the default images.
	 */
	String is;
	LinearLayout ll;

	@Override
	public String setTitle() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launchnext);
		ScreenAdapterTools.getInstance().reset(this);
		ScreenAdapterTools.getInstance().loadView(getWindow().getDecorView());
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// getExtras() returns null when the intent carries no extras, so the launching intent must
		// supply both "imgurl" and "is".
		Bundle bundle = getIntent().getExtras();
		imgurl = bundle.getString("imgurl");
		is = bundle.getString("is");
		img = (ImageView) findViewById(R.id.img);
		img1 = (ImageView) findViewById(R.id.img1);
		ll = (LinearLayout) findViewById(R.id.ll);
		getIPnotes();
	}

	private void seting() {
		if ("ShunShun".equals("ShunShun")) {
			img.setImageDrawable(getResources().getDrawable(R.drawable.ico_3));
			ll.setVisibility(View.GONE);
		}
		if ("ShunShun".equals("YunKongChe")) {
			img.setImageDrawable(getResources().getDrawable(R.drawable.ico_3));
			ll.setVisibility(View.GONE);
		}
	}

	/**
	 * 跳转下一页
	 */
	private void intentview() {
		// "is" must not be null; any value other than "1" or "2" leaves the layout images
		// unchanged and goes straight to the version check.
		if (is.equals("1")) {
			boolean isSdCardExist = Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED);
			if (isSdCardExist) {// 判断sd卡是否存在

				// The splash image is read from sszj/sszj.png under the external storage root.
				String sdpath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/sszj"; // 获取相册存放的路径
				String filepath = sdpath + "/sszj.png";
				File file = new File(filepath);
				if (file.exists()) {
					// 转换成bitmap图片
					Bitmap bm = BitmapFactory.decodeFile(filepath);
					// decodeFile returns null for a file it cannot decode, so the remote image is
					// loaded instead, with ico_3 shown if that load fails.
					if (bm != null) {
						img.setImageBitmap(bm);
					} else {
						Glide.with(this).load(imgurl).error(R.drawable.ico_3)
								.centerCrop().into(img);
					}

					if ("ShunShun".equals("ShunShun")) {
						img1.setImageDrawable(getResources().getDrawable(
								R.drawable.img_launch1));
					}
					if ("ShunShun".equals("YunKongChe")) {
						img1.setImageDrawable(getResources().getDrawable(
								R.drawable.img_launch1));
					}
				} else {
					seting();
				}
			} else {
				seting();
			}

		} else if (is.equals("2")) {
			seting();
		}
		// The agree button stores getVersion(false) under "versionCode", so a match means the
		// agreement was already accepted for this version and the dialog is skipped.
		if (sp.getString("versionCode", "").equals(getVersion(false))) {
			next();
		} else {
			OkAndCanceldialog();
		}
	}

	/**
	 * 弹出自定义对话框
	 */
	private void OkAndCanceldialog() {
		String str = "《用户协议》和《隐私政策》，请点击“同意”开始使用顺顺智驾，我们会尽力保护您个人信息安全";
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(str);
		// Each span covers 6 characters, the length of 《用户协议》 and 《隐私政策》. Here start is 0 and
		// covers 0–5, and end is 7 and covers 7–12. Changing the text means updating these
		// offsets.
		int start = str.indexOf("《");
		ssb.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// The title and URL go to MallLayoutTemplateWeb through static fields, which it
				// reads in intview. Request code 300 is not handled in onActivityResult, so the
				// result is ignored.
				AllSanpDate.MallLayoutSetBackimgActivityName = "服务协议";
				AllSanpDate.MallLayoutTemplateWebshow_picture_url = AppAphUrl.Service;
				Intent intent = new Intent(LaunchNext.this,
						MallLayoutTemplateWeb.class);
				startActivityForResult(intent, 300);
			}

			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.blue2)); //设置文字颜色
				ds.setUnderlineText(false); //不显示下划线
			}
		}, start, start + 6, 0);
		int end = str.lastIndexOf("《");
		ssb.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				AllSanpDate.MallLayoutSetBackimgActivityName = "隐私政策";
				AllSanpDate.MallLayoutTemplateWebshow_picture_url = AppAphUrl.Privacy;
				Intent intent = new Intent(LaunchNext.this,
						MallLayoutTemplateWeb.class);
				startActivityForResult(intent, 300);
			}

			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.blue2));  //设置文字颜色
				ds.setUnderlineText(false); //不显示下划线
			}
		}, end, end + 6, 0);
		CustomDialogNotSpannableString.Builder builder = new CustomDialogNotSpannableString.Builder(
				act);
		builder.setMessage(ssb);
		builder.setTitle("服务协议及隐私政策");
		// The positive button carries the "disagree" label and closes the app screen; the negative
		// button is the "agree" action.
		builder.setPositiveButton("不同意", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		builder.setNegativeButton("同意", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The accepted version is saved before next(), so the next launch skips the
				// dialog.
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("versionCode", getVersion(false));
				editor.commit();
				next();
			}
		});
		builder.create().show();
	}

	private void next() {
		// A Handler posts the routing step 500 ms later on this thread's looper.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				AllSanpDate.Automatic_login = false;
				List<ALLOnlyDate> AllOnlyDate = DataSupport
						.findAll(ALLOnlyDate.class);
				// An empty table means a first install: the current version is recorded and
				// Welcome opens.
				if (AllOnlyDate.size() == 0) {
					ALLOnlyDate allOnlyDate = new ALLOnlyDate();
					allOnlyDate.setVersionCode(getVersion(false));
					allOnlyDate.save();
					// Adding to the local list only keeps it in step with the table; the list is
					// not read afterwards.
					AllOnlyDate.add(0, allOnlyDate);
					openActivityandfinish(Welcome.class);
				} else if (AllOnlyDate.get(0).getVersionCode()
						.equals(getVersion(false))) {
					IsLogin.mislogin = "1";
					IsLogin.islogin = "2";
					AllSanpDate.setGetbleDevice_f_(true);
					// Onlyblue_sets is called with the saved USER_NAME; a "1" for
					// "Automatic_login" takes priority over the "Str1" check.
					if (Onlyblue_sets(sp.getString("USER_NAME", ""),
							"Automatic_login").equals("1")) {
						Automatic_login();
					} else {
						if (Onlyblue_sets(sp.getString("USER_NAME", ""),
								"Str1").equals("1")) {
							AllSanpDate.Str1bluettoth = true;
							// With Str1 set, Bluetooth must be on before LoginNum_. If it is off,
							// the system enable dialog is started with request code 1313, handled
							// in onActivityResult.
							if (!mBluetoothAdapter.isEnabled()) {// 没开蓝牙
								AllSanpDate.setBackgroundLogiNum(false);
								turnOnBluetooth();// 开启蓝牙
							} else {
								openActivityandfinishA(LoginNum_.class,
										"LoginNum_");
							}
						} else {
							Automatic_login();
						}
					}
				} else {
					// A stored version different from the current one clears the table, stores the
					// new version and opens Welcome again.
					DataSupport.deleteAll(ALLOnlyDate.class);
					ALLOnlyDate allOnlyDate = new ALLOnlyDate();
					allOnlyDate.setVersionCode(getVersion(false));
					allOnlyDate.save();
					AllOnlyDate.add(0, allOnlyDate);
					openActivityandfinish(Welcome.class);
				}
			}
		}, 500);
	}

	private void turnOnBluetooth() {
		Intent requestBluetoothOn = new Intent(
				BluetoothAdapter.ACTION_REQUEST_ENABLE);
		startActivityForResult(requestBluetoothOn, 1313);
	}

	@RequiresApi(api = 18)
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result -1 is RESULT_OK, meaning Bluetooth was turned on, so LoginNum_ opens. Result 0 is
		// RESULT_CANCELED and falls back to Automatic_login.
		if (requestCode == 1313) {
			switch (resultCode) {
			case -1:
				openActivityandfinishA(LoginNum_.class, "LoginNum_");
				break;
			case 0:
				Automatic_login();
				break;
			}
		} else if (requestCode == 1111) {
			// Both results for request 1111 call getcarlist("2").
			switch (resultCode) {
			case -1:
				getcarlist("2");
				break;
			case 0:
				getcarlist("2");
				break;
			}
		}
	}

	/**
	 * Message 1 builds a ConfigUrl for the index page from the current base URL; message 2
	 * continues the launch via intentview. Only message 2 is sent in this class.
	 */
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				new ConfigUrl(AppAphUrl.URLtop + AppAphUrl.URLcontent
						+ "/index.php?s=/Home/index/index");
			}
			if (msg.what == 2) {
				intentview();
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 获取IP
	 */
	private void getIPnotes() {
		// Both callbacks cancel and null out timeCountNetWork, so the timer stops once a response
		// arrives.
		timeCountNetWork.start();
		Map<String, String> map = initParams("getNotes");
		map.put("notes_sn", "4001");
		sendJsonObjectPost(map,
				getResources().getString(R.string.Please_wait_a_moment),
				new HttpCallBack<JSONObject>() {
					@Override
					public void onSucceed(int what, JSONObject jSon) {
						if (timeCountNetWork != null) {
							timeCountNetWork.cancel();
							timeCountNetWork = null;
						}
						try {
							JSONObject json = jSon.getJSONObject("retvalue");
							// Only a status of 1 with a notes_url that differs from the current
							// one replaces URLcontent and calls setConfigUrl2.
							if (json.getInt("status") == 1) {
								String notes_url = json.getString("notes_url");

								if (!"ShunShun".equals("YunKongChe")) {
									if (notes_url
											.equals(AppAphUrl.URLcontent)) {

									} else {
										AppAphUrl.URLcontent = notes_url;
										setConfigUrl2();
									}
								}

							}
							// Message 2 is sent whether or not the JSON parsed, so a malformed
							// reply still reaches intentview.
							handler1.sendEmptyMessage(2);
						} catch (JSONException e) {
							e.printStackTrace();
							handler1.sendEmptyMessage(2);
						}
					}

					@Override
					public void onFailed(int what,
							Response<JSONObject> response) {
						super.onFailed(what, response);
						if (timeCountNetWork != null) {
							timeCountNetWork.cancel();
							timeCountNetWork = null;
						}
						// A failed request skips the agreement dialog and opens LoginNum_ with
						// FirstLoginNum_ set.
						seting();
						AllSanpDate.FirstLoginNum_ = true;
						openActivityandfinishA(LoginNum_.class, "LoginNum_");
					}

				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this screen and reports the key as handled; any other key returns false
		// without calling the superclass.
		boolean b = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			b = true;
			finish();
			break;
		}
		return b;
	}
}
