/*
 * Lets the user pick a borrow time and a return time on two sets of year/month/day/hour/minute
 * wheels and checks that the return comes more than five minutes after the borrow. Each set's
 * change listener rebuilds a date string from its wheels, converts it through data() into a
 * seconds-since-epoch string (strtime or strtime2), and calls getendtime() to show either the
 * rental length from getStandardDate() or a rule message. The year and month listeners resize the
 * day wheel for month length and leap years. Confirming returns "start;end" in the "data" extra
 * with result code 20, but only when the gap exceeds 300 seconds.
 */
package com.yq008.shunshun.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yq008.shunshun.R;
import com.yq008.shunshun.ab.AbActivity1Diage;
import com.yq008.shunshun.ui.Data.AllSanpDate;
import com.yq008.shunshun.ui.PopuWindow.BToast;
import com.yq008.shunshun.ui.Wheel.AbstractWheel;
import com.yq008.shunshun.ui.Wheel.AbstractWheelView;
import com.yq008.shunshun.ui.Wheel.NumericWheelAdapter;
import com.yq008.shunshun.ui.Wheel.OnWheelChangedListener;
import com.yq008.shunshun.ui.Wheel.WheelVerticalView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AuthorizedPhone_1_Time extends AbActivity1Diage implements
		View.OnClickListener {
	/**
	 * Text view that getendtime() fills with either the computed rental length or a validation
	 * message.
	 */
	TextView lasttime;
	private LinearLayout content;
	private Button back, sure;
	private WheelVerticalView hour, mins, yeas, mouth, day;
	/**
	 * Set to the current year in intentview(); every year wheel index is an offset from it, so
	 * index 0 is always this year.
	 */
	private static int START_YEAR;
	/**
	 * Static upper bound of both year wheels; intentview() can only raise it, so it keeps its
	 * largest value across instances.
	 */
	private static int END_YEAR = 2027;
	private boolean timeScrolled = false;
	/**
	 * Months with 31 days, held as 1-based month numbers in string form, because callers test
	 * contains(String.valueOf(index + 1)).
	 */
	String[] months_big = new String[] { "1", "3", "5", "7", "8", "10", "12" };
	/**
	 * Months with 30 days; any month in neither list is February, which gets 28 or 29 days.
	 */
	String[] months_little = new String[] { "4", "6", "9", "11" };
	final List<String> list_big = Arrays.asList(months_big);
	final List<String> list_little = Arrays.asList(months_little);

	/**
	 * Borrow time in seconds since the epoch as produced by data(); empty until the borrow
	 * listener first runs.
	 */
	String strtime = "";

	/*****************************************************************************/
	/**
	 * 还车时间
	 */
	private WheelVerticalView hour2, mins2, yeas2, mouth2, day2;

	private boolean timeScrolled2 = false;
	String[] months_big2 = new String[] { "1", "3", "5", "7", "8", "10", "12" };
	String[] months_little2 = new String[] { "4", "6", "9", "11" };
	final List<String> list_big2 = Arrays.asList(months_big2);
	final List<String> list_little2 = Arrays.asList(months_little2);

	/**
	 * Return time in seconds since the epoch; getendtime() and onClick() treat an empty value as
	 * not chosen yet.
	 */
	String strtime2 = "";

	/**
	 * 年
	 */
	private final OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
		public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
			// The wheel index becomes a year by adding START_YEAR; when the month is February the
			// day wheel follows the leap-year rule, e.g. 2028 gets 29 days and 2100 gets 28.
			int year_num = newValue + START_YEAR;
			// 判断大小月及是否闰年,用来确定"日"的数据
			if (list_big.contains(String.valueOf(mouth.getCurrentItem() + 1))) {
				day.setViewAdapter(new NumericWheelAdapter(act, 1, 31));
			} else if (list_little.contains(String.valueOf(mouth
					.getCurrentItem() + 1))) {
				day.setViewAdapter(new NumericWheelAdapter(act, 1, 30));
			} else {
				if ((year_num % 4 == 0 && year_num % 100 != 0)
						|| year_num % 400 == 0)
					day.setViewAdapter(new NumericWheelAdapter(act, 1, 29));
				else
					day.setViewAdapter(new NumericWheelAdapter(act, 1, 28));
			}
		}
	};
	/**
	 * 月
	 */
	private final OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
		public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
			// Month wheel indexes are 0-based, so index 1 becomes 2 (February) and falls through
			// to the leap-year branch using the year wheel's current year.
			int month_num = newValue + 1;
			// 判断大小月及是否闰年,用来确定"日"的数据
			if (list_big.contains(String.valueOf(month_num))) {
				day.setViewAdapter(new NumericWheelAdapter(act, 1, 31));
			} else if (list_little.contains(String.valueOf(month_num))) {
				day.setViewAdapter(new NumericWheelAdapter(act, 1, 30));
			} else {
				if (((yeas.getCurrentItem() + START_YEAR) % 4 == 0 && (yeas
						.getCurrentItem() + START_YEAR) % 100 != 0)
						|| (yeas.getCurrentItem() + START_YEAR) % 400 == 0)
					day.setViewAdapter(new NumericWheelAdapter(act, 1, 29));
				else
					day.setViewAdapter(new NumericWheelAdapter(act, 1, 28));
			}

		}
	};
	/**
	 * 年2
	 */
	private final OnWheelChangedListener wheelListener_year2 = new OnWheelChangedListener() {
		public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
			// Same day-count rule as wheelListener_year, applied to the return-time wheels mouth2
			// and day2.
			int year_num = newValue + START_YEAR;
			// 判断大小月及是否闰年,用来确定"日"的数据
			if (list_big2.contains(String.valueOf(mouth2.getCurrentItem() + 1))) {
				day2.setViewAdapter(new NumericWheelAdapter(act, 1, 31));
			} else if (list_little2.contains(String.valueOf(mouth2
					.getCurrentItem() + 1))) {
				day2.setViewAdapter(new NumericWheelAdapter(act, 1, 30));
			} else {
				if ((year_num % 4 == 0 && year_num % 100 != 0)
						|| year_num % 400 == 0)
					day2.setViewAdapter(new NumericWheelAdapter(act, 1, 29));
				else
					day2.setViewAdapter(new NumericWheelAdapter(act, 1, 28));
			}
		}
	};
	/**
	 *月2
	 */
	private final OnWheelChangedListener wheelListener_month2 = new OnWheelChangedListener() {
				public void onChanged(AbstractWheel wheel, int oldValue,     
	                    int newValue) {
					// Same as wheelListener_month, but reads yeas2 and resizes day2.
					int month_num = newValue + 1;
					// 判断大小月及是否闰年,用来确定"日"的数据
					if (list_big2.contains(String.valueOf(month_num))) {
						day2.setViewAdapter(new NumericWheelAdapter(act, 1,
								31));
					} else if (list_little2.contains(String
							.valueOf(month_num))) {
						day2.setViewAdapter(new NumericWheelAdapter(act, 1,
								30));
					} else {
						if (((yeas2.getCurrentItem() + START_YEAR) % 4 == 0 && (yeas2
								.getCurrentItem() + START_YEAR) % 100 != 0)
								|| (yeas2.getCurrentItem() + START_YEAR) % 400 == 0)
							day2.setViewAdapter(new NumericWheelAdapter(act,
									1, 29));
						else
							day2.setViewAdapter(new NumericWheelAdapter(act,
									1, 28));
					}
				}
			};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authorizedphono_1_time);
		// Full-screen sizing: the content layout gets the display's width and height before the
		// wheels are set up.
		ActivityScreenAdaptation();
		content = (LinearLayout) findViewById(R.id.content);
		ViewGroup.LayoutParams lp = content
				.getLayoutParams();
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		lp.height = height;
		lp.width = width;
		content.setLayoutParams(lp);
		intentview();
	}

	/**
	 * Builds both wheel sets and positions them: the borrow wheels at the current time, the return
	 * wheels one hour later.
	 */
	private void intentview() {
		lasttime = (TextView) findViewById(R.id.lasttime);
		Calendar calendar = Calendar.getInstance();
		int myear = calendar.get(Calendar.YEAR);
		START_YEAR = myear;
		// Keeps at least two years on the wheels; for example, if the current year is 2030,
		// END_YEAR becomes 2031, so a return time that rolls into next year still has an index.
		END_YEAR = Math.max(END_YEAR, START_YEAR + 1);

		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		sure = (Button) findViewById(R.id.sure);
		sure.setOnClickListener(this);

		/*****************************************************************/

		yeas = (WheelVerticalView) findViewById(R.id.yeas);
		mouth = (WheelVerticalView) findViewById(R.id.mouth);
		day = (WheelVerticalView) findViewById(R.id.day);

		hour = (WheelVerticalView) findViewById(R.id.hour);
		mins = (WheelVerticalView) findViewById(R.id.mins);

		yeas.setCyclic(false);
		yeas.setViewAdapter(new NumericWheelAdapter(this, START_YEAR, END_YEAR));
		mouth.setViewAdapter(new NumericWheelAdapter(this, 1, 12));
		hour.setViewAdapter(new NumericWheelAdapter(this, 0, 23));
		hour.setCyclic(true);
		mins.setViewAdapter(new NumericWheelAdapter(this, 0, 59, "%02d"));
		mins.setCyclic(true);

		// initWheelStyle() makes every wheel cyclic, so it also overrides the earlier
		// setCyclic(false) on yeas.
		initWheelStyle(hour);
		initWheelStyle(mins);
		initWheelStyle(yeas);
		initWheelStyle(mouth);
		initWheelStyle(day);

		addChangingListener(mins, "min");
		addChangingListener(hour, "hour");
		yeas.addChangingListener(wheelListener_year);
		mouth.addChangingListener(wheelListener_month);

		// Rebuilds the borrow date text as year, month, day, hour and minute joined by the
		// resource unit strings, then parses it with data(). The parse only works if those
		// resource strings match the literal characters in data()'s pattern.
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				if (!timeScrolled) {
					int mday = day.getCurrentItem() + 1;
					int mmouth = mouth.getCurrentItem() + 1;
					String mstrtime = yeas.getCurrentItem() + START_YEAR
							+ getResources().getString(R.string.year) + mmouth
							+ getResources().getString(R.string.month) + mday
							+ getResources().getString(R.string.day)
							+ hour.getCurrentItem()
							+ getResources().getString(R.string.hours)
							+ mins.getCurrentItem()
							+ getResources().getString(R.string.Minute);
					strtime = data(mstrtime);
					getendtime();// 计算还车时间与用车时间的差值
				}
			}
		};

		// The same listener goes on all five borrow wheels, so any change recomputes strtime and
		// refreshes the message.
		yeas.addChangingListener(wheelListener);
		mouth.addChangingListener(wheelListener);
		day.addChangingListener(wheelListener);
		mins.addChangingListener(wheelListener);
		hour.addChangingListener(wheelListener);

		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int mday = calendar.get(Calendar.DATE);
		int mhours = calendar.get(Calendar.HOUR_OF_DAY);
		int mmins = calendar.get(Calendar.MINUTE);
		// year equals START_YEAR here, so the year wheel starts at index 0; Calendar.MONTH is
		// already 0-based and matches the month wheel index.
		yeas.setCurrentItem(year - START_YEAR);
		mouth.setCurrentItem(month);
		hour.setCurrentItem(mhours);
		mins.setCurrentItem(mmins);

		// 判断大小月及是否闰年,用来确定"日"的数据

		if (list_big
				.contains(String.valueOf(month + 1))) {
			day.setViewAdapter(new NumericWheelAdapter(this, 1, 31));
		} else if (list_little
				.contains(String.valueOf(month + 1))) {
			day.setViewAdapter(new NumericWheelAdapter(this, 1, 30));
		} else {
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
				day.setViewAdapter(new NumericWheelAdapter(this, 1, 29));
			else
				day.setViewAdapter(new NumericWheelAdapter(this, 1, 28));
		}
		// Calendar dates are 1-based and the day wheel starts at 1, so the index is date minus
		// one.
		day.setCurrentItem(mday - 1);

		/**------------------用车时间End------------**************************************/

		/**------------------还车时间------------------------------*/

		/**
		 * 还车时间
		 */

		yeas2 = (WheelVerticalView) findViewById(R.id.yeas2);
		mouth2 = (WheelVerticalView) findViewById(R.id.mouth2);
		day2 = (WheelVerticalView) findViewById(R.id.day2);
		hour2 = (WheelVerticalView) findViewById(R.id.hour2);
		mins2 = (WheelVerticalView) findViewById(R.id.mins2);

		yeas2.setViewAdapter(new NumericWheelAdapter(this, START_YEAR, END_YEAR));
		mouth2.setViewAdapter(new NumericWheelAdapter(this, 1, 12));
		hour2.setViewAdapter(new NumericWheelAdapter(this, 0, 23));
		hour2.setCyclic(true);
		mins2.setViewAdapter(new NumericWheelAdapter(this, 0, 59, "%02d"));
		mins2.setCyclic(true);

		initWheelStyle(hour2);
		initWheelStyle(mins2);
		initWheelStyle(yeas2);
		initWheelStyle(mouth2);
		initWheelStyle(day2);

		addChangingListener(mins2, "min");
		addChangingListener(hour2, "hour");
		yeas2.addChangingListener(wheelListener_year2);
		mouth2.addChangingListener(wheelListener_month2);

		// Mirror of wheelListener for the return wheels; it writes strtime2 and then runs the same
		// comparison.
		OnWheelChangedListener wheelListener2 = new OnWheelChangedListener() {
			public void onChanged(AbstractWheel wheel, int oldValue,
					int newValue) {
				if (!timeScrolled2) {
					int mday = day2.getCurrentItem() + 1;
					int mmouth = mouth2.getCurrentItem() + 1;
					String mstrtime2 = yeas2.getCurrentItem() + START_YEAR
							+ getResources().getString(R.string.year) + mmouth
							+ getResources().getString(R.string.month) + mday
							+ getResources().getString(R.string.day)
							+ hour2.getCurrentItem()
							+ getResources().getString(R.string.hours)
							+ mins2.getCurrentItem()
							+ getResources().getString(R.string.Minute);
					strtime2 = data(mstrtime2);
					getendtime();// 计算还车时间与用车时间的差值
				}
			}
		};

		yeas2.addChangingListener(wheelListener2);
		mouth2.addChangingListener(wheelListener2);
		day2.addChangingListener(wheelListener2);
		mins2.addChangingListener(wheelListener2);
		hour2.addChangingListener(wheelListener2);

		// The return time defaults to one hour after the current time, on the same minute,
		// moving to the next date when the hour passes midnight.
		Calendar back2 = (Calendar) calendar.clone();
		back2.add(Calendar.HOUR_OF_DAY, 1);
		int ryear = back2.get(Calendar.YEAR);
		int rmonth = back2.get(Calendar.MONTH);
		int rday = back2.get(Calendar.DATE);
		// Uses the shifted calendar's own fields; for example, 23:30 on 31 December 2026 becomes
		// 00:30 on 1 January 2027, which selects year index 1 and month index 0.
		yeas2.setCurrentItem(ryear - START_YEAR);
		mouth2.setCurrentItem(rmonth);
		hour2.setCurrentItem(back2.get(Calendar.HOUR_OF_DAY));
		// Minutes are copied from the original time; adding one hour never changes the minute.
		mins2.setCurrentItem(mmins);

		// 判断大小月及是否闰年,用来确定"日"的数据

		if (list_big
				.contains(String.valueOf(rmonth + 1))) {
			day2.setViewAdapter(new NumericWheelAdapter(this, 1, 31));
		} else if (list_little
				.contains(String.valueOf(rmonth + 1))) {
			day2.setViewAdapter(new NumericWheelAdapter(this, 1, 30));
		} else {
			if ((ryear % 4 == 0 && ryear % 100 != 0) || ryear % 400 == 0)
				day2.setViewAdapter(new NumericWheelAdapter(this, 1, 29));
			else
				day2.setViewAdapter(new NumericWheelAdapter(this, 1, 28));
		}
		day2.setCurrentItem(rday - 1);
	}

	/**
	 * 还车时间大于用车时间
	 */

	private void getendtime() {
		StringBuffer sb = new StringBuffer();
		if (!strtime2.equals("")) {
			// Both strings are parsed as int, so this depends on second counts that stay within
			// Integer.MAX_VALUE (2147483647).
			if (Integer.parseInt(strtime2) - Integer.parseInt(strtime) > 300) {

				String time = "";
				time = (Integer.parseInt(strtime2) - Integer.parseInt(strtime))
						+ "";
				lasttime.setText(getResources().getString(
						R.string.Lent_the_car_at_present)
						+ getStandardDate(time));
			} else if (Integer.parseInt(strtime2) - Integer.parseInt(strtime) > 0
					&& Integer.parseInt(strtime2) - Integer.parseInt(strtime) <= 300) {

				lasttime
						.setText(getResources()
								.getString(
										R.string.The_return_time_can_not_be_less_than_5_minutes));
			} else if (Integer.parseInt(strtime2) - Integer.parseInt(strtime) < 0) {

				lasttime
						.setText(getResources()
								.getString(
										R.string.The_time_of_return_can_not_be_earlier_than_the_time_of_car_borrowing));
			} else {
				lasttime.setText(getResources().getString(
						R.string.The_time_of_return_can_not_be_the_same_as_that_of_the_car));
			}

		} else {
			lasttime.setText(getResources()
					.getString(
							R.string.The_time_of_return_can_not_be_earlier_than_the_time_of_car_borrowing));
		}
	}

	/**
	 * 日期转换（标准日期）
	 */

	public static String getStandardDate(String timeStr) {
		String lasttime = "";
		StringBuffer sb = new StringBuffer();
		long time = Long.parseLong(timeStr);
		long day;
		long mhour;
		long mday;

		// The division is already integer division on longs, so Math.ceil receives a whole number
		// and does not change it.
		day = (long) (Math.ceil(time / 24 / 60 / 60));// 天
		mday = (long) (Math.ceil(time % (24 * 60 * 60)));

		if (day - 1 >= 0 && mday == 0) {
			lasttime = day + "天";
		}
		if (day - 1 >= 0 && mday > 0) {
			mhour = (long) Math.ceil(mday / (60 * 60));// 时
			mday = (long) Math.ceil(mday % (60 * 60));
			if (mhour - 1 >= 0 && mday == 0) {
				lasttime = day + "天" + mhour + "小时";
			}
			if (mhour - 1 >= 0 && mday > 0) {
				long minute = (long) Math.ceil(mday / 60);
				lasttime = day + "天" + mhour + "小时" + minute + "分";
			}
			// Days with no full hour skip the hour part, e.g. 86700 seconds gives "1天5分"; sb is
			// filled but not returned.
			if (mhour == 0 && mday > 0) {
				long minute = (long) Math.ceil(mday / 60);
				lasttime = day + "天" + minute + "分";
				sb.append(minute + "分");
			}
		}
		// Under one day: 330 seconds gives 0 hours with 330 left, so the result is "5分".
		if (day - 1 < 0 && mday > 0) {
			mhour = (long) Math.ceil(mday / (60 * 60));// 时
			mday = (long) Math.ceil(mday % (60 * 60));
			if (mhour - 1 >= 0 && mday == 0) {
				lasttime = mhour + "小时";
			}
			if (mhour - 1 >= 0 && mday > 0) {
				long minute = (long) Math.ceil(mday / 60);
				lasttime = mhour + "小时" + minute + "分";
			}
			if (mhour == 0 && mday > 0) {
				long minute = (long) Math.ceil(mday / 60);
				lasttime = minute + "分";
			}
		}
		return lasttime;
	}

	/**
	 * Treats the value as seconds since the epoch, multiplies by 1000L, and formats day of month,
	 * hour and minute in the default time zone; this is a calendar date, not a duration.
	 */
	public static String timedate(String time) {
		SimpleDateFormat sdr = new SimpleDateFormat("dd天HH时mm分");
		@SuppressWarnings("unused")
		long lcc = Long.valueOf(time);
		int i = Integer.parseInt(time);
		String times = sdr.format(new Date(i * 1000L));
		return times;

	}

	/**
	 * 时间字符串转时间戳
	 */

	public String data(String time) {
		SimpleDateFormat sdr = new SimpleDateFormat("yyyy年MM月dd日HH时mm分",
				Locale.CHINA);
		Date date;
		String times = null;
		try {
			date = sdr.parse(time);
			long l = date.getTime();
			String stf = String.valueOf(l);
			times = stf.substring(0, 10);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return times;
	}

	/**
	 * 初始化wheel 样式
	 */
	private void initWheelStyle(AbstractWheelView w) {
		w.setCyclic(true);
		w.setVisibleItems(10);
		w.setActiveCoeff(0.8f);
		w.setPassiveCoeff(0.6f);
		w.setSelectionDivider(new ColorDrawable(Color.BLACK));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Cancel still returns result code 20, with an empty "data" extra to tell it apart from a
		// confirmed range.
		case R.id.back:
			Intent data1=new Intent();
			data1.putExtra("data","");
			setResult(20, data1);
			this.finish();
			break;
		case R.id.sure:
			Intent data = new Intent();
			String data2 = strtime;
			String data3 = strtime2;
			// If either time is still empty, nothing happens and the screen stays open.
			if (!strtime.equals("") && !strtime2.equals("")) {
				if (Integer.parseInt(strtime2) - Integer.parseInt(strtime) > 300) {
					// The result is the borrow and return seconds joined by ";"; the thresholds
					// match getendtime(), so the message on screen already tells why a confirm is
					// refused.
					data.putExtra("data", strtime + ";" + strtime2);
					setResult(20, data);
					this.finish();
				} else if (Integer.parseInt(strtime2) - Integer.parseInt(strtime) > 0
						&& Integer.parseInt(strtime2) - Integer.parseInt(strtime) <= 300) {
					BToast.showText(
							AuthorizedPhone_1_Time.this,
							getResources()
									.getString(
											R.string.The_return_time_can_not_be_less_than_5_minutes),
							AllSanpDate.BToast_time);
				} else if (Integer.parseInt(strtime2) - Integer.parseInt(strtime) < 0) {
					BToast.showText(
							AuthorizedPhone_1_Time.this,
							getResources()
									.getString(
											R.string.The_time_of_return_can_not_be_earlier_than_the_time_of_car_borrowing),
							AllSanpDate.BToast_time);
				} else {
					BToast.showText(
							AuthorizedPhone_1_Time.this,
							getResources()
									.getString(
											R.string.The_time_of_return_can_not_be_the_same_as_that_of_the_car),
							AllSanpDate.BToast_time);
				}
			}
		
			break;
		}
	}

	/**
	 * Adds an empty changing listener to the wheel
	 * 
	 * @param wheel
	 *            the wheel
	 * @param label
	 *            the wheel label (unused)
	 */
	private void addChangingListener(final AbstractWheel wheel,
			final String label) {
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key finishes without setResult, so the caller gets Android's default
		// canceled result with no data. The cancel button instead returns code 20.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		// Other keys return false without calling super, so they get no default activity key
		// handling.
		return false;
	}
}
