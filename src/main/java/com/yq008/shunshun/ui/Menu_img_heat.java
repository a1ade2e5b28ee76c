/*
 * Shows the car owner's profile (name, sex, phone, ID number, address, avatar) and sends edits to
 * the server. onCreate posts getUserInfo, and the response fills the cached string fields;
 * viewHandler then runs intentview, which binds the views and click listeners and renders those
 * fields. Taps open Info for text fields, a popup for sex, or the image selector for the avatar,
 * and the results return through onActivityResult to setData or to an image upload followed by
 * uploadSinglePic. Each editUserInfo post resends all five profile fields, taking cached values
 * for the ones not being changed, so the cache must match what the server holds.
 */
package com.yq008.shunshun.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nohttp.rest.Response;
import com.melsavel.applib.imageselector.view.ImageSelectorActivity;
import com.melsavel.applib.listener.HttpCallBack;
import com.melsavel.applib.ui.dialog.MyDialog;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginAfter;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.AppAphUrl;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.PopuWindow.SelectSexPopupWindow;
import com.yq008.shunshun.ui.tab.TabActivity;
import com.yq008.shunshun.ui.view.CircleImageView;
import com.yq008.shunshun.util.Permission.PermissionHelper;
import com.yq008.shunshun.util.Permission.PermissionInterface;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车主信息页面
 */
public class Menu_img_heat extends AbActivityLoginAfter implements View.OnClickListener,PermissionInterface{

	private RelativeLayout heart;// 头像
	private RelativeLayout name;// 姓名
	private RelativeLayout sex;// 性别
	private RelativeLayout phono;// 手机
	private RelativeLayout id;// 证件
	private RelativeLayout location;// 地址

	private TextView tv_location;
	private TextView tv_id;
	private TextView tv_phono;
	private TextView tv_sex;
	private TextView tv_name;
	LinearLayout back;//返回键

	CircleImageView menu_img_heat;

	SelectSexPopupWindow sexpopuwindow;

	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	private static String[] PERMISSIONS_STORAGE = {
			"android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE" };

	/**
	 * Values from getUserInfo, or from an edit the server accepted; every editUserInfo post
	 * resends them for the fields it leaves unchanged.
	 */
	String tv_name1;
	String tv_id1;
	String tv_phono1;
	String tv_sex1;
	String tv_location1;
	/**
	 * Sex code picked in the popup: "1" for male, "2" for female.
	 */
	String sex_;
	/**
	 * Full avatar URL as returned by getUserInfo.
	 */
	String src;
	String avatarDir1 = "";
	String avatarDir2 = "";
	String avatarDir3 = "";
	String avatarDir4 = "";
	/**
	 * Avatar path sent as "avatar" by setData; uploadSinglePic replaces it with the new img_url
	 * once the server accepts it.
	 */
	String avatarPath = "";

	private int picSingleRequestCode = 11;
	/**
	 * Local file path of the cropped image. singlePicPath is the full URL of the uploaded image,
	 * used for display.
	 */
	private String msinglePicPath;
	private String singlePicPath;
	
	/**
	 * Message 1 runs intentview on the main thread once the profile response has been handled.
	 */
	Handler viewHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				intentview();
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Message 2 loads the uploaded image into the round avatar view; UserData.avatar is set to
	 * singlePicPath for every message this handler receives.
	 */
	Handler avatarHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			if (msg.what == 2) {
				Glide.with(Menu_img_heat.this).load(singlePicPath).centerCrop().into(menu_img_heat);
			}
			UserData.avatar = singlePicPath;
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_img_heat);
		ActivityScreenAdaptation();
		// Views are not bound here; binding waits for the getUserInfo response.
		getData();
	}

	/**
	 * Kept as a field because intentview reuses its length to decide whether to load the avatar.
	 */
	String[] avatarSegments = null;

	/**
	 * Posts getUserInfo for the logged-in user, caches each returned field as a string, and always
	 * ends a parsed or unparsable response by posting message 1.
	 */
	private void getData() {
		Map<String, String> pas = initParams("getUserInfo");
		pas.put("user_id", UserData.user_id);
		sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment),
				new HttpCallBack<JSONObject>() {
					public void onSucceed(int what, JSONObject jObj) {
						try {
							JSONObject retvalue = jObj.getJSONObject("retvalue");
							int status = retvalue.getInt("status");
							if (status == 1) {
								JSONObject data = retvalue.getJSONObject("data");
								tv_name1 = data.getString("username");
								tv_sex1 = data.getString("sex");
								tv_phono1 = data.getString("phone");
								tv_id1 = data.getString("card_id");
								tv_location1 = data.getString("address");
								src = data.getString("avatar");
								if (!src.equals("") || !src.equals("0") || src != null) {
									avatarSegments = src.split("[/]");
									if (avatarSegments.length==7) {
										avatarDir1 = avatarSegments[3];
										avatarDir2 = avatarSegments[4];
										avatarDir3 = avatarSegments[5];
										avatarDir4 = avatarSegments[6];
										avatarPath = "/" + avatarDir1 + "/" + avatarDir2 + "/" + avatarDir3 + "/"
												+ avatarDir4;
									}
								}

								 
							}
							// Views and click listeners are bound only inside intentview, which
							// runs once this response is handled, whether or not it parses. When
							// status is not 1, the text fields keep their earlier values.
							viewHandler.sendEmptyMessage(1);
						} catch (JSONException e) {
							e.printStackTrace();
							// The page is still bound after a parse error; fields that were not
							// read stay null, and intentview shows empty text for null name, sex
							// and address.
							viewHandler.sendEmptyMessage(1);
						}
					}

					// Only OnFailed runs on a network failure; message 1 is not posted, so
					// intentview does not run for that response.
					public void onFailed(int what, Response<JSONObject> responseData) {
						super.onFailed(what, responseData);
						OnFailed();
					}
				});
	}


	/**
	 * Looks up the views, sets this activity as their click listener, and copies the cached
	 * strings into them. It must run after the profile fields have been filled.
	 */
	private void intentview() {
		back=(LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(Menu_img_heat.this);
		heart = (RelativeLayout) findViewById(R.id.heart);
		name = (RelativeLayout) findViewById(R.id.name);
		sex = (RelativeLayout) findViewById(R.id.sex);
		phono = (RelativeLayout) findViewById(R.id.phono);
		id = (RelativeLayout) findViewById(R.id.id);
		location = (RelativeLayout) findViewById(R.id.location);

		heart.setOnClickListener(this);
		name.setOnClickListener(this);
		sex.setOnClickListener(this);
		phono.setOnClickListener(this);
		id.setOnClickListener(this);
		location.setOnClickListener(this);

		tv_location = (TextView) findViewById(R.id.tv_location);
		tv_id = (TextView) findViewById(R.id.tv_id);
		tv_phono = (TextView) findViewById(R.id.tv_phono);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_name = (TextView) findViewById(R.id.tv_name);

		menu_img_heat = (CircleImageView) findViewById(R.id.menu_img_heat);

		// An empty string or "0" from the server counts as no value and shows as blank.
		if (tv_location1 == null || tv_location1.equals("") || tv_location1.equals("0")) {
			tv_location.setText("");
		} else {
			this.tv_location.setText(tv_location1);
		}
		// The display text goes through Substring, while tv_id1 keeps the raw value that is passed
		// to Info and to the server.
		this.tv_id.setText(Substring(tv_id1));
		this.tv_phono.setText(tv_phono1);

		// "1" shows male, "2" shows female, and "0" or empty shows blank; any other code leaves
		// the text unchanged.
		if (tv_sex1 == null || tv_sex1.equals("") || tv_sex1.equals("0")) {
			this.tv_sex.setText("");
		} else {
			if (tv_sex1.equals("1")) {
				this.tv_sex.setText(getResources().getString(R.string.male));
			} else {
				if (tv_sex1.equals("2")) {
					this.tv_sex.setText(getResources().getString(R.string.female));
				}
			}
		}
		if (tv_name1 == null || tv_name1.equals("") || tv_name1.equals("0")) {
			this.tv_name.setText("");
		} else {
			this.tv_name.setText(tv_name1);
		}

		// The avatar is loaded only when its URL had exactly seven segments, the same check that
		// set avatarPath.
		if (src != null && !src.equals("") && avatarSegments != null && avatarSegments.length==7) {
			Glide.with(this).load(src).centerCrop().into(menu_img_heat);
		}

	}

	@Override
	public void onClick(View v) {
		// Info request codes are 4 for name, 1 for ID and 3 for address, and onActivityResult
		// passes each one to setData as the matching num.
		switch (v.getId()) {
		case R.id.back:
			openActivityandfinishandsetMinaDataTab7(TabActivity.class);
			break;
		case R.id.name:
			Intent i_name = new Intent(Menu_img_heat.this, Info.class);
			i_name.putExtra("title", getResources().getString(R.string.Please_fill_in_your_name));
			i_name.putExtra("isif", "1");
			i_name.putExtra("info", tv_name1);
			startActivityForResult(i_name, 4);

			break;
		case R.id.heart:
			// If storage or camera permission is missing, the helper asks for it and
			// requestPermissionsSuccess opens the selector; otherwise the selector opens directly.
			if(lacksPermissions(act, mPermissions)){
				mPermissionHelper = new PermissionHelper(act, this);
				mPermissionHelper.requestPermissions();
			}else{
				// The selector's result returns under picSingleRequestCode, with the cropped file
				// path in the "outputCrop" extra.
				ImageSelectorActivity.startSingle(Menu_img_heat.this, picSingleRequestCode, true, false, true);
				
			}
			break;
		case R.id.sex:
			sexpopuwindow = new SelectSexPopupWindow(Menu_img_heat.this);
			sexpopuwindow.showAtLocation((View) findViewById(R.id.ll_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			sexpopuwindow.setSexListener(new SelectSexPopupWindow.OnSexListener() {
				@Override
				public void onClick(String mode) {
					// The popup reports the label it shows, so the label is compared with the
					// localized strings to get the sex code.
					if (mode.equals(getResources().getString(R.string.male))) {
						sex_ = "1";
						// num "2" tells setData that content is the sex code.
						setData("editUserInfo", sex_, "2");
					}
					if (mode.equals(getResources().getString(R.string.female))) {
						sex_ = "2";
						setData("editUserInfo", sex_, "2");
					}
				}
			});

			break;
		case R.id.id:
			Intent i = new Intent(Menu_img_heat.this, Info.class);
			i.putExtra("title", getResources().getString(R.string.Please_input_your_ID_number));
			i.putExtra("isif", "0");
			i.putExtra("info", tv_id1);
			startActivityForResult(i, 1);
			break;
		case R.id.location:
			Intent i_loca = new Intent(Menu_img_heat.this, Info.class);
			i_loca.putExtra("title", getResources().getString(R.string.Please_enter_your_contact_address));
			i_loca.putExtra("isif", "1");
			i_loca.putExtra("info", tv_location1);
			startActivityForResult(i_loca, 3);
			break;
		}
	}

	/**
	 * Opens this app's system details page: API 9 and later use APPLICATION_DETAILS_SETTINGS with
	 * a package URI, and older versions name the InstalledAppDetails activity directly.
	 */
	private void getAppDetailSettingIntent(Context context) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Build.VERSION.SDK_INT >= 9) {
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			intent.setData(Uri.fromParts("package", getPackageName(), null));
		} else if (Build.VERSION.SDK_INT <= 8) {
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
		}
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to TabActivity like the on-screen back button. Other keys return false without
		// calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			openActivityandfinishandsetMinaDataTab7(TabActivity.class);
			return true;
		}
		return false;
	}

	// 提交修改的用户信息
	private void setData(String editUserInfo, final String content, final String num) {
		Map<String, String> pas = initParams(editUserInfo);
		pas.put("user_id", UserData.user_id);
		if (num.equals("1")) {
			pas.put("sex", tv_sex1);
			pas.put("username", tv_name1);
			pas.put("card_id", content);
			pas.put("address", tv_location1);
			 pas.put("avatar",avatarPath);
		}
		if (num.equals("2")) {
			pas.put("sex", content);
			pas.put("username", tv_name1);
			pas.put("card_id", tv_id1);
			pas.put("address", tv_location1);
			 pas.put("avatar",avatarPath);
		}
		if (num.equals("3")) {
			pas.put("sex", tv_sex1);
			pas.put("username", tv_name1);
			pas.put("card_id", tv_id1);
			pas.put("address", content);
			 pas.put("avatar",avatarPath);
		}
		if (num.equals("4")) {
			pas.put("sex", tv_sex1);
			pas.put("username", content);
			pas.put("card_id", tv_id1);
			pas.put("address", tv_location1);
			 pas.put("avatar",avatarPath);
		}
		sendJsonObjectPost(pas,getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
			public void onSucceed(int what, JSONObject jObj) {
				try {
					JSONObject retvalue = jObj.getJSONObject("retvalue");
					int status = retvalue.getInt("status");
					// The cache and the views change only when status is 1, so a rejected edit
					// keeps the old values on screen and in later posts.
					if (status == 1) {
						BToast.showText(Menu_img_heat.this, retvalue.getString("msg"),AllSanpDate.BToast_time);
						if (num.equals("4")) {
							tv_name1 = content;
							tv_name.setText(tv_name1);
						}
						if (num.equals("3")) {
							tv_location1 = content;
							tv_location.setText(tv_location1);
						}
						if (num.equals("1")) {
							tv_id1 = content;
							tv_id.setText(Substring(tv_id1));
						}
						if (num.equals("2")) {
							tv_sex1 = content;
							// Literal text is used here instead of the male and female string
							// resources that intentview uses.
							if (content.equals("1")) {
								tv_sex.setText("男");
							}
							if (content.equals("2")) {
								tv_sex.setText("女");
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			public void onFailed(int what, Response<JSONObject> responseData) {
				super.onFailed(what, responseData);
				OnFailed();
			}
		});
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode -1 is Activity.RESULT_OK. This branch expects a Bitmap in the "data" extra.
		if (requestCode == 2 && resultCode == -1) {
			Bitmap bitmap = data.getParcelableExtra("data");
			if (bitmap != null) {
				bitmap = BitmapCompressor.comp(bitmap);
				getDialog().showLoading(getResources().getString(R.string.Uploading_pictures)).setCancelable(false);
				new UploadUtil1().upLoad(AppAphUrl.URLtop + AppAphUrl.URLcontent + AppAphUrl.URLIPbottom, bitmap,
						System.currentTimeMillis() + ".png", new UploadUtil1.UploadListener1() {
							@Override
							public void onFinish(String path) {
								getDialog().dismiss();
								// The uploader reports failure as the string "null"; otherwise
								// path is JSON holding img_url.
								if (path.equals("null")) {
									getDialog().showCancle(getResources().getString(R.string.Upload_failure));
								} else {
									try {
										JSONObject obj = new JSONObject(path);
										String imgUrl = obj.getString("img_url");
										// The full URL is used for display, while the relative
										// img_url is what the profile stores.
										singlePicPath = AppAphUrl.URLtop + AppAphUrl.URLcontent + imgUrl;
										avatarHandler.sendEmptyMessage(2);
										uploadSinglePic(imgUrl);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						});
			}
		}else if(requestCode == picSingleRequestCode){
			if (null != data) {
				msinglePicPath = data.getStringExtra("outputCrop");
				if (msinglePicPath == null) {
					MyDialog dialog = new MyDialog(this);
					dialog.showCancle("获取图片出错,请选择其它图片");
				} else {
					// With inSampleSize 8, each dimension is divided by 8: a 4000x3000 photo
					// decodes to 500x375.
					Bitmap bitmap = BitmapFactory.decodeFile(msinglePicPath, getBitmapOption(8));
					// 上传图片
					getDialog().showLoading(getResources().getString(R.string.Uploading_pictures)).setCancelable(false);
					new UploadUtil1().upLoad(AppAphUrl.URLtop + AppAphUrl.URLcontent + AppAphUrl.URLIPbottom, bitmap,
							System.currentTimeMillis() + ".png", new UploadUtil1.UploadListener1() {
								@Override
								public void onFinish(String path) {
									getDialog().dismiss();
									if (path.equals("null")) {
										getDialog().showCancle(getResources().getString(R.string.Upload_failure));
									} else {
										try {
											JSONObject obj = new JSONObject(path);
											String imgUrl = obj.getString("img_url");
											singlePicPath = AppAphUrl.URLtop + AppAphUrl.URLcontent + imgUrl;
											avatarHandler.sendEmptyMessage(2);
											uploadSinglePic(imgUrl);
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}
							});
				}
			}
		} else if (requestCode == 1) {
			// Info returns the entered text in the "data" extra; resultCode is not checked.
			if (data != null) {
				String info = data.getStringExtra("data");
				setData("editUserInfo", info, "1");
			}
		} else if (requestCode == 3) {
			if (data != null) {
				String info = data.getStringExtra("data");
				setData("editUserInfo", info, "3");
			}
		} else if (requestCode == 4) {
			if (data != null) {
				String info = data.getStringExtra("data");
				setData("editUserInfo", info, "4");
			}
		}
	}
	/**
	 * Runs a GC request before decoding and returns options that downsample by the given factor
	 * with inPurgeable set.
	 */
	private BitmapFactory.Options getBitmapOption(int inSampleSize) {
		System.gc();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inSampleSize = inSampleSize;
		return options;
	}

	/**
	 * The parameter shadows the field of the same name and holds the relative img_url, not the
	 * full URL. All other profile fields are resent from the cache.
	 */
	private void uploadSinglePic(final String singlePicPath) {
		Map<String, String> pas = initParams("editUserInfo");
		pas.put("user_id",UserData.user_id);
		pas.put("sex",tv_sex1);
		pas.put("username",tv_name1);
		pas.put("card_id", tv_id1);
		pas.put("address", tv_location1);
		pas.put("avatar", singlePicPath);
		sendJsonObjectPost(pas,getResources().getString(R.string.Please_wait_a_moment),new HttpCallBack<JSONObject>(){
			
			public void onSucceed(int what, JSONObject jObj) {
				try {
					JSONObject retvalue = jObj.getJSONObject("retvalue");
					int status = retvalue.getInt("status");
					if (status == 1) {
						// Later setData posts send this path, so the new avatar is kept when other
						// fields are edited.
						avatarPath = singlePicPath;
						BToast.showText(Menu_img_heat.this,retvalue.getString("msg"),AllSanpDate.BToast_time);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
			}
			
			public void onFailed(int what, Response<JSONObject> responseData) {
				super.onFailed(what, responseData);
				OnFailed();
			}
		});
	}
	@Override
	public String setTitle() {
		return "车主信息";
	}
	@Override
	public int getPermissionsRequestCode() {

		// Request code the permission helper uses for this screen's storage and camera request.
		return 10000;
	}

	@Override
	public String[] getPermissions() {

		return new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA };
	}
	/**
	 * The same permissions that getPermissions returns; onClick checks them before opening the
	 * image selector.
	 */
	private String[] mPermissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA};

	/**
	 * Created only when an avatar tap finds permissions missing.
	 */
	private PermissionHelper mPermissionHelper;
	@Override
	public void requestPermissionsSuccess() {
		ImageSelectorActivity.startSingle(Menu_img_heat.this, picSingleRequestCode, true, false, true);
	}

	/**
	 * A denial does nothing, so the selector is not opened.
	 */
	@Override
	public void requestPermissionsFail() {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		// 权限请求结果未被 PermissionHelper 处理时交给父类
		if (!mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
