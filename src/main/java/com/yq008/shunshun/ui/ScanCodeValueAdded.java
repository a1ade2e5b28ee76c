/*
 * Lets a logged-in user enter a card code, either by typing it or by scanning it with the camera,
 * and submits it to the server as a "ScanCodeEdit" request together with the current user id and
 * machine id. Clicking the scan icon first checks the camera permission. If the permission is
 * missing, a PermissionHelper asks for it, and the granted callback starts the same
 * CaptureActivity as the direct path, with request code 1. The scanned text comes back through
 * onActivityResult into the edit field. A global layout listener hides the confirm button, label
 * and scan icon while the soft keyboard takes up the screen, and shows them again when the
 * keyboard closes.
 */
package com.yq008.shunshun.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.xiay.util.SystemUtil;

import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginAfter;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.CarListData;
import com.yq008.shunshun.ui.Data.PermissionTest;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.zxing.com.CaptureActivity;
import com.yq008.shunshun.util.Permission.PermissionHelper;
import com.yq008.shunshun.util.Permission.PermissionInterface;
import com.yq008.shunshun.widget.ClearWriteEditText;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanCodeValueAdded extends AbActivityLoginAfter implements View.OnClickListener,PermissionInterface{
	LinearLayout back,sure;
	private TextView tv;
	private ClearWriteEditText et;
	/**
	 * Tracks whether the keyboard was last judged closed. It starts true, so a first layout pass
	 * with the keyboard closed changes nothing; the listener changes visibility only on a
	 * transition between states.
	 */
	Boolean isHide = true;
	private ImageView ss;

	private static final String DECODED_CONTENT_KEY = "result";//二维码
	private static final String DECODED_BITMAP_KEY = "codedBitmap";

    //相机权限使用
    private PermissionHelper mPermissionHelper;
    /**
     * Camera is the only permission checked before the scanner starts; getPermissions returns its
     * own array with the same single entry.
     */
    private String[] mPermissions=new String[]{Manifest.permission.CAMERA};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scancodevalueadded);
		ActivityScreenAdaptation();
		initView();
	}

	private void initView() {
		tv = (TextView) findViewById(R.id.tv);
		back = (LinearLayout) findViewById(R.id.back);
		sure = (LinearLayout) findViewById(R.id.sure);
		ss = (ImageView) findViewById(R.id.ss);
		et = (ClearWriteEditText) findViewById(R.id.et);
		back.setOnClickListener(this);
		ss.setOnClickListener(this);
		sure.setOnClickListener(this);
		addSoftInputListener();
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The keyboard closes only when the text is exactly 16 characters long. The
				// watcher runs after every edit, so pasting 16 characters at once, or a scan
				// result of that length, also closes it.
				if (s.toString().length() == 16) {
					SystemUtil.getInstance().hideSoftInput(act, et);
				}
			}
		});
	}

	private void addSoftInputListener() {
		final View decorView = getWindow().getDecorView();
		decorView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						Rect rect = new Rect();
						decorView.getWindowVisibleDisplayFrame(rect);
						// The keyboard is judged open by comparing the visible frame height with
						// two thirds of the full decor height, with the integer division done
						// first. For example, a 1920 px view gives 1920/3*2 = 1280, so a visible
						// height above 1280 counts as closed and 1280 or less counts as open.
						int displayHight = rect.bottom - rect.top;
						int hight = decorView.getHeight();
						if (displayHight > (hight / 3) * 2) {
							// Views are shown again only on the open-to-closed transition, so
							// repeated layout passes do not keep resetting their visibility.
							if (!isHide) {
								sure.setVisibility(View.VISIBLE);
								tv.setVisibility(View.VISIBLE);
								ss.setVisibility(View.VISIBLE);
							}
							isHide = true;
						} else {
							if (isHide) {
								// The confirm button becomes GONE and gives up its space, while
								// the label and scan icon become INVISIBLE and keep theirs.
								sure.setVisibility(View.GONE);
								tv.setVisibility(View.INVISIBLE);
								ss.setVisibility(View.INVISIBLE);
							}
							isHide = false;
						}
					}
				});

	}

	@Override
	public void onClick(View v) {
		// This call runs on every click, for every view, before the view id is examined.
		PermissionTest.getInstance().isCameraPermission();

		switch (v.getId()) {
		case R.id.back:
			openActivityandfinish(Value_added.class);
			break;
		case R.id.sure:
			// The field text is sent exactly as typed, with no length check here, so an empty or
			// partial code still goes to the server.
			String card_code = et.getText().toString();
			ScanCodeEdit(card_code);
			break;
		case R.id.ss:
            // Without the permission, the request goes through PermissionHelper and the scanner is
            // launched later from requestPermissionsSuccess. mPermissionHelper is assigned only on
            // this branch, and onRequestPermissionsResult dereferences it.
            if (lacksPermissions(act, mPermissions)) {
                mPermissionHelper=new PermissionHelper(act,this);
                mPermissionHelper.requestPermissions();
            }else {
				Intent intent = new Intent();
				intent.setClass(act, CaptureActivity.class);
				intent.putExtra("autoEnlarged", true);
				// Request code 1 is the value onActivityResult matches to pick up the decoded
				// text. "autoEnlarged" is passed to the capture screen as a boolean extra.
				startActivityForResult(intent, 1);
			}
			break;

		default:
			break;
		}
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed and returns true; any other key returns false without
		// reaching the superclass.
		boolean isfinish = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			openActivityandfinish(Value_added.class);
			isfinish = true;
		}
		return isfinish;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only a result for request 1 that is RESULT_OK and carries data is handled. The string
		// under "result" replaces the field text, and the text watcher then closes the keyboard if
		// that string is 16 characters long.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					String result = data.getStringExtra(DECODED_CONTENT_KEY);
					Bitmap bitmap = data.getParcelableExtra(DECODED_BITMAP_KEY);
					et.setText(result);
				}
			}
		}
	}


	/**
	 * 增值服务扫码
	 * @param card_code 卡号
	 */
	private void ScanCodeEdit(String card_code){
		// The parameter map comes from initParams with the action name, and the card code,
		// UserData.user_id and CarListData.machine_sid are then added to it.
		Map<String, String> pas= initParams("ScanCodeEdit");
		pas.put("card_code",card_code);
		pas.put("user_id", UserData.user_id);
		pas.put("machine_sid", CarListData.machine_sid);
		sendJsonObjectPost(pas, getResources().getString(R.string.Please_wait_a_moment), new HttpCallBack<JSONObject>() {
			@Override
			public void onSucceed(int what, JSONObject jObj) {
				try {
					JSONObject retvalue = jObj.getJSONObject("retvalue");
					// Status 1 shows the server message and returns to Value_added. Status 0 shows
					// the message and stays on this screen. Any other status shows nothing. In all
					// three cases the field is then cleared and its hint reset, but a
					// JSONException from a missing key skips the clearing.
					if(retvalue.getInt("status")==1){
						BToast.showText(act, retvalue.getString("msg"),AllSanpDate.BToast_time2);
						openActivityandfinish(Value_added.class);
					}else if(retvalue.getInt("status")==0){
						BToast.showText(act, retvalue.getString("msg"),AllSanpDate.BToast_time2);
					}
					et.setText("");
					et.setHint(getResources().getString(R.string.Please_enter_the_card_number));

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailed(int what, Response<JSONObject> responseData) {
				// On failure the superclass handling runs first and then the shared OnFailed; the
				// field keeps its text so it can be sent again.
				super.onFailed(what, responseData);
				OnFailed();
			}
		});
	}

    /**
     * 启动应用的设置
     */
    private void getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // On API 9 and later the system app-details page for this package is opened through a
        // "package:" URI. On 8 and earlier the settings app's InstalledAppDetails screen is opened
        // by class name, with the package name passed as an extra.
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(localIntent);
    }



    //------------------------------------------权限申请
    @Override
    public int getPermissionsRequestCode() {
        //使用得到相机权限
        return 10000;
    }

    @Override
    public String[] getPermissions() {
        //使用得到相机权限
        return new String[]{Manifest.permission.CAMERA};
    }

    /**
     * On grant, the capture screen starts exactly as in onClick's direct branch, with request code
     * 1, so onActivityResult handles both paths the same way.
     */
    @Override
    public void requestPermissionsSuccess() {
        //申请结果 成功
        Intent intent = new Intent();
        intent.setClass(act, CaptureActivity.class);
        intent.putExtra("autoEnlarged", true);
        startActivityForResult(intent, 1);
    }

    /**
     * A denial does nothing; the screen and the field stay as they were.
     */
    @Override
    public void requestPermissionsFail() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The helper sees the result first, and the superclass gets it only when the helper
        // returns false.
        if (!mPermissionHelper.requestPermissionsResult(requestCode,permissions,grantResults)) {
            //权限结果未被处理时交给父类
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
