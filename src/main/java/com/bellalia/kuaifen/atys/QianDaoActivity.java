/*
 * Shows the current month as a sign-in calendar and lets the user sign in for today. After the
 * views are bound, init creates the UserService, sizes the views through ResolutionUtil and starts
 * getQiandaoInfo on a background thread. That call hands the server records to onReady on the UI
 * thread, which builds one SignEntity per day. Tapping today's calendar cell and pressing the sign
 * button both go through onSign to the background sign call, whose answer reaches signToday on the
 * UI thread. The data list links the two paths: onReady fills it and signToday marks today's entry
 * in it.
 */
package com.bellalia.kuaifen.atys;

import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.tools.qian.ResolutionUtil;
import com.bellalia.kuaifen.tools.qian.SignAdapter;
import com.bellalia.kuaifen.tools.qian.SignEntity;
import com.bellalia.kuaifen.tools.qian.SignView;
import com.bellalia.kuaifen.utils.DataOne;
import com.bellalia.kuaifen.utils.DataThree;
import com.bellalia.kuaifen.utils.DateHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.qiandao)
public class QianDaoActivity extends BaseActivity {

	@ViewById(R.id.activity_main_cv)
	public SignView signView;
	@ViewById(R.id.activity_main_tv_year)
	public TextView tvYear;
	@ViewById(R.id.activity_main_tv_month)
	public TextView tvMonth;
	@ViewById(R.id.activity_main_btn_sign)
	public AppCompatButton btnSign;
	/**
	 * One entry per day of the current month, with day d at index d - 1. onReady only appends to
	 * it, and signToday edits today's entry in place.
	 */
	private List<SignEntity> data = new ArrayList<>();

	/**
	 * A tap on today's calendar cell signs in the same way as the button.
	 */
	private SignView.OnTodayClickListener onTodayClickListener = new SignView.OnTodayClickListener() {
		@Override
		public void onTodayClick() {
			onSign();
		}
	};

	private UserService userService;
	
	@Click(R.id.title_back_btn)
	void goBack() {
		finish();
	}

	@AfterViews
	void init() {
		// The service must exist before getQiandaoInfo starts, because that background call uses
		// it straight away.
		userService = new UserService(this);
		initView();
		getQiandaoInfo();
	}

	private void initView() {
		if (signView != null) {
			signView.setOnTodayClickListener(onTodayClickListener);
		}
		if (btnSign != null) {
			btnSign.setSupportBackgroundTintList(getResources().getColorStateList(R.color.color_user_button_submit));
			btnSign.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					NBSEventTraceEngine.onClickEventEnter(view, this);
					onSign();
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}

		// The numbers given to formatVertical and formatHorizontal come back as pixel sizes, which
		// is why every text size below is set with COMPLEX_UNIT_PX.
		ResolutionUtil resolutionUtil = ResolutionUtil.getInstance();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		layoutParams.topMargin = (int) resolutionUtil.formatVertical(40);

		layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		layoutParams.topMargin = (int) resolutionUtil.formatVertical(40);

		// The date row gets a fixed scaled height and top margin; it is resized only if the layout
		// contains it.
		layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) resolutionUtil.formatVertical(130));
		layoutParams.topMargin = (int) resolutionUtil.formatVertical(54);
		View llDate = findViewById(R.id.activity_main_ll_date);
		if (llDate != null) {
			llDate.setLayoutParams(layoutParams);
		}
		// Year and month labels sit side by side and are centred vertically in the date row, with
		// text scaled by the same factor as the row height.
		layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		layoutParams.leftMargin = (int) resolutionUtil.formatHorizontal(43);

		tvYear.setLayoutParams(layoutParams);
		tvYear.setTextSize(TypedValue.COMPLEX_UNIT_PX, resolutionUtil.formatVertical(43));

		layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		layoutParams.leftMargin = (int) resolutionUtil.formatHorizontal(44);
		tvMonth.setLayoutParams(layoutParams);
		tvMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, resolutionUtil.formatVertical(43));

		// The calendar fills the width, and its height comes from the same vertical scale.
		layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) resolutionUtil.formatVertical(818));
		signView.setLayoutParams(layoutParams);

		// The button spans the width minus equal left and right margins.
		layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) resolutionUtil.formatVertical(142));
		layoutParams.topMargin = (int) resolutionUtil.formatVertical(111);
		layoutParams.leftMargin = layoutParams.rightMargin = (int) resolutionUtil.formatHorizontal(42);
		if (btnSign != null) {
			btnSign.setLayoutParams(layoutParams);
			btnSign.setTextSize(TypedValue.COMPLEX_UNIT_PX, resolutionUtil
					.formatVertical(54));
		}

	}

	@UiThread
	void onReady(DataThree qiandaoData) {

		// A null result, which is what the background call passes on failure, shows a toast and
		// builds no calendar, so data stays empty.
		if (qiandaoData == null) {
			Toast.makeText(this, "操作异常,请重新操作", Toast.LENGTH_SHORT).show();
			return;
		} else {
			Calendar c = Calendar.getInstance();
			int month = c.get(Calendar.MONTH);
			tvYear.setText(String.valueOf(c.get(Calendar.YEAR)));
			// Calendar.MONTH counts from 0 for January, so it indexes month_array directly; the
			// array needs twelve entries.
			tvMonth.setText(getResources().getStringArray(R.array.month_array)[month]);
			int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

			// Dates are matched by plain string equality, so server records must use exactly the
			// format of these strings and of DateHelper.getDateString.
			List<String> all = DateHelper.getAllTheDateOftheMonth(new Date());

			Log.d("日期1：", ""+all.toString());
			Log.d("日期2：", ""+all.size());

			for (int i = 0; i < all.size(); i++) {

				SignEntity signEntity = new SignEntity();
				// 2 = today, 1 = ordinary day, 0 = signed
				if (today == i + 1) {
					signEntity.setDayType(SignView.DayType.TODAY.getValue());
				} else {
					signEntity.setDayType(SignView.DayType.UNSIGNED.getValue());
				}

				for (Map<String, String> map : qiandaoData.getData()) {

					// A record for this day overrides TODAY or UNSIGNED, so a signed today shows
					// as signed. Each record must carry a "date" key, because its value is
					// dereferenced unchecked.
					if (map.get("date").equals(all.get(i))) {
						signEntity
								.setDayType(SignView.DayType.SIGNED.getValue());
					}
					// 是否已经签到
					if (map.get("date").equals(
							DateHelper.getDateString(new Date()))) {
						// Any record dated today means the user has already signed in. This check
						// runs once per day of the loop, but repeating it has no further effect.
						btnSign.setEnabled(false);
						btnSign.setText(R.string.have_signed);
					}
				}

				data.add(signEntity);

			}
			Log.d("日期：", ""+data.toString());

			// signToday later changes entries of data and calls signView.notifyDataSetChanged to
			// redraw.
			SignAdapter signAdapter = new SignAdapter(data);
			signView.setAdapter(signAdapter);

		}

	}

	/**
	 * Both the button and today's cell call this one method.
	 */
	private void onSign() {
		sign();
	}

	/**
	 * Only status "1" marks today's cell signed and disables the button; any other answer shows
	 * its message (or the failure toast) and leaves the screen as it was.
	 */
	@UiThread
	void signToday(DataOne dataS) {
		if (dataS == null || !"1".equals(dataS.getStatus())) {
			Toast.makeText(this, dataS == null ? "操作异常,请重新操作" : dataS.getMsg(), Toast.LENGTH_LONG).show();
			return;
		}
		Toast.makeText(this, "已签到", Toast.LENGTH_LONG).show();
		// getDayOfMonthToday() is 1-based, hence the - 1. Until onReady has filled data (or when
		// loading failed) there is no cell to mark; a later onReady shows today from the records.
		if (!data.isEmpty()) {
			data.get(signView.getDayOfMonthToday() - 1).setDayType(
					SignView.DayType.SIGNED.getValue());
			signView.notifyDataSetChanged();
		}
		btnSign.setEnabled(false);
		btnSign.setText(R.string.have_signed);
	};

	/**
	 * 获取签到信息
	 */
	@Background
	void getQiandaoInfo() {
		// The result, possibly null, always goes on to onReady, which handles the null case.
		DataThree dataThree = null;
		dataThree = userService.getSignInfo();
		Log.d("日期：", "" + dataThree);
		onReady(dataThree);

	}

	@Background
	void sign() {
		// Whatever sign() returns, null included, goes to signToday, where only status "1" counts
		// as success.
		DataOne dataOne = null;

		dataOne = userService.sign();
		signToday(dataOne);

	}

}
