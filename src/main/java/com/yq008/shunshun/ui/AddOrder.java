/*
 * Runs a screen where the user picks a weekday, an hour and minute, a repeat flag and a run length
 * from five choices, then posts an "addWeek" request. onCreate builds the views through
 * intentview, and getweek preselects today's weekday. After that, widget callbacks write the picks
 * into shared state. Radio clicks and the toggle store the weekday code and the repeat flag in the
 * static AllSanpDate, and the hour and minute wheels copy their positions into time and minu. The
 * confirm button calls setdata2, which reads all of this plus the car id chosen by the calling
 * screen. On status 1 it returns to Order. The back button and the back key also return to Order.
 */
package com.yq008.shunshun.ui;

import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nohttp.rest.Response;
import com.melsavel.applib.listener.HttpCallBack;
import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivityLoginAfter;
import com.yq008.shunshun.screenadaptation.ScreenAdapterTools;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.Data.CarData;
import com.yq008.shunshun.ui.Data.CarListData2;
import com.yq008.shunshun.ui.Data.UserData;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.PopuWindow.WheelView;
import com.yq008.shunshun.ui.Wheel.AbstractWheel;
import com.yq008.shunshun.ui.Wheel.AbstractWheelView;
import com.yq008.shunshun.ui.Wheel.NumericWheelAdapter;
import com.yq008.shunshun.ui.Wheel.OnWheelChangedListener;
import com.yq008.shunshun.ui.Wheel.OnWheelClickedListener;
import com.yq008.shunshun.ui.Wheel.OnWheelScrollListener;
import com.yq008.shunshun.ui.adapter.WheelViewAdapter;

import java.util.Calendar;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddOrder extends AbActivityLoginAfter implements View.OnClickListener {
	private static final String TAG = "AddOrder";
	RadioGroup rg_select1;
	RadioButton rb_1, rb_2, rb_3, rb_4, rb_5, rb_6, rb_7;// 周一，周二，周三，周四，周五，周六，周日
	/**
	 * Holds the Calendar DAY_OF_WEEK number as a string only until getweek replaces it with the
	 * weekday character.
	 */
	private static String mWay;// 星期日，星期一，星期二，星期三，星期四，星期五，星期六
	private AbstractWheelView hours;
	private AbstractWheelView mins;
	private LinearLayout tvsure;
	private LinearLayout back;
	/**
	 * Hour (0–23) and minute (0–59) sent as star_time. They stay 0 until a wheel changes outside a
	 * scroll or finishes scrolling, so submitting without touching the wheels sends "00:00".
	 */
	int time = 0, minu = 0;
	private boolean timeChanged = false;
	/**
	 * True while either wheel is being dragged, so per-step changes are skipped and the final
	 * values are read once in onScrollingFinished.
	 */
	private boolean timeScrolled = false;
	LinearLayout ll;
	TextView tv, tv10;
	ToggleButton tb;
	RelativeLayout.LayoutParams params;
	/**
	 * Toggle height in pixels, derived from the label's natural height in intentview.
	 */
	int hight;
	private TextView tvline1, tvline2;
	private WheelView wv_select;
	private TextView tvminu;
	/**
	 * Run lengths shown by wv_select. Index i of this array is the value setdata2 sends as
	 * star_longtime for wheel item i.
	 */
	String[] mode = { "5", "10", "15", "30", "45" };
	String Mmode = "5";
	int hour, minute;

	/**
	 * Layout must be set before ActivityScreenAdaptation and intentview, because both act on views
	 * from R.layout.addorder.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addorder);
		ActivityScreenAdaptation();
		intentview();
	}

	// 控件初始化
	private void intentview() {
		wv_select = (WheelView) findViewById(R.id.wv_select);
		wv_select.setItemBoderColor(R.color.gray999999);
		wv_select.setViewAdapter(new ModeAdapter());
		rg_select1 = (RadioGroup) findViewById(R.id.rg_select1);
		rb_1 = (RadioButton) findViewById(R.id.rb_1);
		rb_2 = (RadioButton) findViewById(R.id.rb_2);
		rb_3 = (RadioButton) findViewById(R.id.rb_3);
		rb_4 = (RadioButton) findViewById(R.id.rb_4);
		rb_5 = (RadioButton) findViewById(R.id.rb_5);
		rb_6 = (RadioButton) findViewById(R.id.rb_6);
		rb_7 = (RadioButton) findViewById(R.id.rb_7);
		rb_1.setOnClickListener(this);
		rb_2.setOnClickListener(this);
		rb_3.setOnClickListener(this);
		rb_4.setOnClickListener(this);
		rb_5.setOnClickListener(this);
		rb_6.setOnClickListener(this);
		rb_7.setOnClickListener(this);
		ll = (LinearLayout) findViewById(R.id.ll);
		tv = (TextView) findViewById(R.id.tv);
		tb = (ToggleButton) findViewById(R.id.tb);
		// An UNSPECIFIED spec of size 0 lets tv report its natural, unconstrained size before the
		// layout pass.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		tv.measure(w, h);
		// Scales the toggle to the text. For example, a 42 px label gives hight 63 and width
		// 63*110/63 = 110 px, which keeps a 110:63 aspect ratio.
		hight = tv.getMeasuredHeight() * 3 / 2;
		params = (RelativeLayout.LayoutParams) tb.getLayoutParams();
		params.height = hight;
		params.width = hight * 110 / 63;
		tb.setLayoutParams(params);
		// Must run after the seven radio buttons are looked up, because it clears them and checks
		// today's button.
		getweek();
		tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Repeat code "2" means repeat and "1" means once. The code is only written when
				// the toggle changes, so an untouched toggle leaves whatever AllSanpDate already
				// held.
				if (isChecked) {
					tv.setText(getResources().getString(R.string.repeat));
					AllSanpDate.setRepeat("2");
				} else {
					AllSanpDate.setRepeat("1");
					tv.setText(getResources().getString(R.string.Non_repetition));
				}
			}
		});
		tvsure = (LinearLayout) findViewById(R.id.tvsure);

		hours = (AbstractWheelView) findViewById(R.id.hours);
		mins = (AbstractWheelView) findViewById(R.id.mins);

		// Hour items 0–23 and minute items 0–59 are zero-based, so getCurrentItem() is the hour or
		// minute value itself.
		hours.setViewAdapter(new NumericWheelAdapter(this, 0, 23));
		hours.setCyclic(true);

		mins.setViewAdapter(new NumericWheelAdapter(this, 0, 59, "%02d"));
		mins.setCyclic(true);

		initWheelStyle(hours);
		initWheelStyle(mins);

		addChangingListener(mins, "min");
		addChangingListener(hours, "hour");

		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			public void onChanged(AbstractWheel wheel, int oldValue,
					int newValue) {
				// Skipped during a drag; onScrollingFinished below reads both wheels once the
				// wheel stops.
				if (!timeScrolled) {
					timeChanged = true;
					time = hours.getCurrentItem();
					minu = mins.getCurrentItem();
					timeChanged = false;
				}
			}
		};
		hours.addChangingListener(wheelListener);
		mins.addChangingListener(wheelListener);

		OnWheelClickedListener click = new OnWheelClickedListener() {
			public void onItemClicked(AbstractWheel wheel, int itemIndex) {
				// Tapping a visible item scrolls it, with animation, into the selected position,
				// which then fires the listeners above.
				wheel.setCurrentItem(itemIndex, true);
			}
		};
		hours.addClickingListener(click);
		mins.addClickingListener(click);

		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			public void onScrollingStarted(AbstractWheel wheel) {
				timeScrolled = true;
			}

			public void onScrollingFinished(AbstractWheel wheel) {
				timeScrolled = false;
				timeChanged = true;
				time = hours.getCurrentItem();
				minu = mins.getCurrentItem();
				timeChanged = false;
			}
		};
		hours.addScrollingListener(scrollListener);
		mins.addScrollingListener(scrollListener);
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openActivityandfinish(Order.class);

			}
		});
		tvsure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setdata2();
			}
		});

	}

	// 设置wheel属性
	private void initWheelStyle(AbstractWheelView wheel) {
		// Cyclic wheels wrap, so scrolling past 23 returns to 0 and past 59 returns to 00.
		wheel.setCyclic(true);
		wheel.setVisibleItems(6);
		wheel.setActiveCoeff(0.8f);
		wheel.setPassiveCoeff(0.6f);
		wheel.setSelectionDivider(new ColorDrawable(0xff000000));
	}

	// 设置wheel监听
	private void addChangingListener(final AbstractWheel wheel, final String msg) {
		// Registers a change listener whose callback does nothing.
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(AbstractWheel wheel, int oldValue,
					int newValue) {
			}
		});
	}

	// 获取星期
	private void getweek() {
		// 当前时间
		Calendar c = Calendar.getInstance();
		hour = c.get(Calendar.HOUR_OF_DAY); // 获取当前小时
		minute = c.get(Calendar.MINUTE); // 获取当前分钟
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). The branches below store DAY_OF_WEEK-1
		// as the weekday code, so Sunday becomes "0", and check the matching button: rb_1 is
		// Monday and rb_7 is Sunday.
		mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
		// Clears every button first, so only today's button ends up checked.
		setRadioButton();
		if ("1".equals(mWay)) {
			mWay = "天";
			AllSanpDate.setDate("0");
			rb_7.setChecked(true);
		} else if ("2".equals(mWay)) {
			mWay = "一";
			AllSanpDate.setDate("1");
			rb_1.setChecked(true);
		} else if ("3".equals(mWay)) {
			mWay = "二";
			AllSanpDate.setDate("2");
			rb_2.setChecked(true);
		} else if ("4".equals(mWay)) {
			mWay = "三";
			AllSanpDate.setDate("3");
			rb_3.setChecked(true);
		} else if ("5".equals(mWay)) {
			mWay = "四";
			AllSanpDate.setDate("4");
			rb_4.setChecked(true);
		} else if ("6".equals(mWay)) {
			mWay = "五";
			AllSanpDate.setDate("5");
			rb_5.setChecked(true);
		} else if ("7".equals(mWay)) {
			mWay = "六";
			AllSanpDate.setDate("6");
			rb_6.setChecked(true);
		}

	}

	// 提交预约时间
	private void setdata2() {
		// Pads single digits, so time 9 and minu 5 give star_time "09:05".
		String strSec = "" + minu;
		String strHour = "" + time;
		if (strSec.length() == 1) {
			strSec = "0" + strSec;
		}
		if (strHour.length() == 1) {
			strHour = "0" + strHour;
		}
		Map<String, String> pas = initParams("addWeek");
		// car_id comes from CarListData2 or CarData depending on which screen opened this one. Any
		// other value leaves car_id out of the request.
		if (AllSanpDate.getThatOneActivity().equals("CarInfo3")) {
			pas.put("car_id", CarListData2.id);// 车辆ID
		} else if (AllSanpDate.getThatOneActivity().equals("FirstCarInfo")) {
			pas.put("car_id", CarData.id);// 车辆ID
		}
		// Weekday code as stored by getweek or onClick, with Sunday as "0" and Monday to Saturday
		// as "1" to "6".
		pas.put("week_day", AllSanpDate.getDate());// 星期
		pas.put("star_time", strHour + ":" + strSec);// 执行时间 时:分
		pas.put("is_repeat", AllSanpDate.getRepeat());// 1 单日(一次)，2 多日重复
		pas.put("is_do", "1");
		pas.put("user_id", UserData.user_id);
		// Maps wheel index to minutes, for example index 3 gives "30". An index outside 0–4 adds
		// no star_longtime.
		if (wv_select.getCurrentItem() == 0) {
			pas.put("star_longtime", "5");
		}
		if (wv_select.getCurrentItem() == 1) {
			pas.put("star_longtime", "10");
		}
		if (wv_select.getCurrentItem() == 2) {
			pas.put("star_longtime", "15");
		}
		if (wv_select.getCurrentItem() == 3) {
			pas.put("star_longtime", "30");
		}
		if (wv_select.getCurrentItem() == 4) {
			pas.put("star_longtime", "45");
		}
		sendJsonObjectPost(pas,
				getResources().getString(R.string.Please_wait_a_moment),
				new HttpCallBack<JSONObject>() {
					@Override
					public void onSucceed(int what, JSONObject jObj) {
						try {
							JSONObject retvalue = jObj
									.getJSONObject("retvalue");
							// Status 1 shows the server message and returns to Order. Status 0
							// shows the message and stays on this screen so the user can adjust.
							// Any other status does nothing.
							if (retvalue.getInt("status") == 1) {
								BToast.showText(act,
										retvalue.getString("msg"),
										AllSanpDate.BToast_time);
								openActivityandfinish(Order.class);
							} else if (retvalue.getInt("status") == 0) {
								BToast.showText(act,
										retvalue.getString("msg"),
										AllSanpDate.BToast_time);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					};

					@Override
					public void onFailed(int what,
							Response<JSONObject> responseData) {
						super.onFailed(what, responseData);
						// After the base class's failure handling, OnFailed runs the activity's
						// own failure path.
						OnFailed();
					}
				});

	}

	/**
	 * Unchecks all seven weekday buttons. Callers then check exactly one.
	 */
	private void setRadioButton() {
		rb_1.setChecked(false);// 周一
		rb_2.setChecked(false);// 周二
		rb_3.setChecked(false);// 周三
		rb_4.setChecked(false);// 周四
		rb_5.setChecked(false);// 周五
		rb_6.setChecked(false);// 周六
		rb_7.setChecked(false);// 周日

	}

	/**
	 * Builds the same request as setdata2 but shifts the weekday: a stored code is sent as code+1
	 * (for example "3" becomes "4"), and a stored "7" is sent as "1". The hour is not padded, so 9
	 * and 5 give "9:05".
	 */
	private void setdata1() {
		String strSec = "" + minu;
		if (strSec.length() == 1) {
			strSec = "0" + strSec;
			if (!AllSanpDate.getDate().equals("7")) {
				Map<String, String> pas = initParams("addWeek");
				if (AllSanpDate.getThatOneActivity().equals("CarInfo3")) {
					pas.put("car_id", CarListData2.id);// 车辆ID
				} else if (AllSanpDate.getThatOneActivity().equals("FirstCarInfo")) {
					pas.put("car_id", CarData.id);// 车辆ID
				}

				pas.put("week_day",
						"" + (Integer.parseInt(AllSanpDate.getDate()) + 1));
				pas.put("star_time", time + ":" + strSec);// 执行时间 时:分
				pas.put("is_repeat", AllSanpDate.getRepeat());// 1 单日(一次)，2 多日重复
				sendJsonObjectPost(pas, getResources()
						.getString(R.string.Please_wait_a_moment),
						new HttpCallBack<JSONObject>() {
							@Override
							public void onSucceed(int what, JSONObject jObj) {
								try {
									JSONObject retvalue = jObj
											.getJSONObject("retvalue");
									if (retvalue.getInt("status") == 1) {
										BToast.showText(act,
												retvalue.getString("msg"),
												AllSanpDate.BToast_time);
									} else if (retvalue.getInt("status") == 0) {
										BToast.showText(act,
												retvalue.getString("msg"),
												AllSanpDate.BToast_time);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							};

							@Override
							public void onFailed(int what,
									Response<JSONObject> responseData) {
								super.onFailed(what, responseData);
								OnFailed();
							}
						});
			} else if (AllSanpDate.getDate().equals("7")) {
				// The branch for stored code "7" sends week_day "1".
				Map<String, String> pas = initParams("addWeek");
				if (AllSanpDate.getThatOneActivity().equals("CarInfo3")) {
					pas.put("car_id", CarListData2.id);// 车辆ID
				} else if (AllSanpDate.getThatOneActivity().equals("FirstCarInfo")) {
					pas.put("car_id", CarData.id);// 车辆ID
				}
				pas.put("week_day", "1");
				pas.put("star_time", time + ":" + strSec);// 执行时间 时:分
				pas.put("is_repeat", AllSanpDate.getRepeat());// 1 单日(一次)，2 多日重复
				sendJsonObjectPost(pas, getResources()
						.getString(R.string.Please_wait_a_moment),
						new HttpCallBack<JSONObject>() {
							@Override
							public void onSucceed(int what, JSONObject jObj) {
								try {
									JSONObject retvalue = jObj
											.getJSONObject("retvalue");
									if (retvalue.getInt("status") == 1) {
										BToast.showText(act,
												retvalue.getString("msg"),
												AllSanpDate.BToast_time);
									} else if (retvalue.getInt("status") == 0) {
										BToast.showText(act,
												retvalue.getString("msg"),
												AllSanpDate.BToast_time);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							};

							@Override
							public void onFailed(int what,
									Response<JSONObject> responseData) {
								super.onFailed(what, responseData);
								OnFailed();
							}
						});
			}
		}

	}

	/**
	 * Sends only car_id, week_day, star_time and is_repeat with the stored weekday code unchanged.
	 * It shows the server message but does not navigate away.
	 */
	private void setdata() {
		String strSec = "" + minu;
		if (strSec.length() == 1) {
			strSec = "0" + strSec;
			Map<String, String> pas = initParams("addWeek");
			if (AllSanpDate.getThatOneActivity().equals("CarInfo3")) {
				pas.put("car_id", CarListData2.id);// 车辆ID
			} else if (AllSanpDate.getThatOneActivity().equals("FirstCarInfo")) {
				pas.put("car_id", CarData.id);// 车辆ID
			}
			pas.put("week_day", AllSanpDate.getDate());// 星期
			// The hour is not zero-padded here, unlike setdata2.
			pas.put("star_time", time + ":" + strSec);// 执行时间 时:分
			pas.put("is_repeat", AllSanpDate.getRepeat());// 1 单日(一次)，2 多日重复
			sendJsonObjectPost(pas,
					getResources().getString(R.string.Please_wait_a_moment),
					new HttpCallBack<JSONObject>() {
						@Override
						public void onSucceed(int what, JSONObject jObj) {
							try {
								JSONObject retvalue = jObj
										.getJSONObject("retvalue");
								if (retvalue.getInt("status") == 1) {
									BToast.showText(act,
											retvalue.getString("msg"),
											AllSanpDate.BToast_time);
								} else if (retvalue.getInt("status") == 0) {
									BToast.showText(AddOrder.this, retvalue
											.getString("msg"),
											AllSanpDate.BToast_time);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						};

						@Override
						public void onFailed(int what,
								Response<JSONObject> responseData) {
							super.onFailed(what, responseData);
							OnFailed();
						}
					});
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i(TAG, "onRestart called.");

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isBack = false;
		// Back key leaves through Order and consumes the event. Other keys return false without
		// calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			openActivityandfinish(Order.class);
			isBack = true;
		}
		return isBack;
	}

	@Override
	public void onClick(View v) {
		// Clears all buttons and then checks only the tapped one, so exactly one weekday is
		// selected.
		setRadioButton();
		switch (v.getId()) {
		case R.id.rb_1:
			rb_1.setChecked(true);
			AllSanpDate.setDate("1");
			break;
		case R.id.rb_2:
			rb_2.setChecked(true);
			AllSanpDate.setDate("2");
			break;
		case R.id.rb_3:
			rb_3.setChecked(true);
			AllSanpDate.setDate("3");
			break;
		case R.id.rb_4:
			rb_4.setChecked(true);
			AllSanpDate.setDate("4");
			break;
		case R.id.rb_5:
			rb_5.setChecked(true);
			AllSanpDate.setDate("5");
			break;
		case R.id.rb_6:
			rb_6.setChecked(true);
			AllSanpDate.setDate("6");
			break;
		case R.id.rb_7:
			rb_7.setChecked(true);
			// Sunday is coded as "0", matching the DAY_OF_WEEK-1 scheme in getweek.
			AllSanpDate.setDate("0");// 星期日传0
			break;
		default:
			break;
		}
	}

	// Adapter
	private class ModeAdapter implements WheelViewAdapter {

		public ModeAdapter() {

		}

		@Override
		public int getItemsCount() {
			// Five items, one per entry of mode.
			return mode.length;
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			mView mview;

			// Inflates and styles a row only when no recycled view is given. Otherwise it reuses
			// the holder stored in the view's tag, so the TextView lookup and styling happen once
			// per view.
			if (convertView == null) {
				mview = new mView();
				convertView = LayoutInflater.from(act).inflate(
						R.layout.item_birth_year, parent, false);

				// Applies screen scaling to the inflated row before its child is looked up.
				ScreenAdapterTools.getInstance().loadView(convertView);
				mview.tempValue = (TextView) convertView
						.findViewById(R.id.tempValue);
				mview.tempValue.setTextColor(0xff000000);
				mview.tempValue.setTextSize(16f);
				mview.tempValue.setTypeface(Typeface.defaultFromStyle(0));// 典型字体
				convertView.setTag(mview);
			} else {
				mview = (mView) convertView.getTag();
			}
			mview.tempValue.setText(mode[index]);

			return convertView;
		}

		@Override
		public View getEmptyItem(View convertView, ViewGroup parent) {
			// Returns null, so this adapter supplies no empty-item view.
			return null;
		}

		/**
		 * Observers are not stored, so changes to mode after setup are never signalled to the
		 * wheel.
		 */
		@Override
		public void registerDataSetObserver(DataSetObserver observer) {

		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {

		}

		/**
		 * View holder kept in a row's tag so reused rows skip findViewById.
		 */
		class mView {
			private TextView tempValue;

		}

	}
}
