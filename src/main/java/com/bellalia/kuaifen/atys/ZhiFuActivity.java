/*
 * Shows the recharge screen for buying 快豆 through WeChat Pay. init registers the WeChat API,
 * builds nine grid cells from parallel arrays and preselects cell 1. A grid tap chooses a package
 * by setting goods, the shown price and the app's 快豆 amount. Submit starts getPayData on a
 * background thread and disables the button. getPayData asks the server for signed order fields,
 * builds a PayReq and sends it to WeChat, and every path through it re-enables the button via
 * getPayDataUI.
 */
package com.bellalia.kuaifen.atys;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.adt.GridAdapter;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.tools.view.WrapGridview;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@NBSInstrumented
@EActivity(R.layout.zhifu)
public class ZhiFuActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	@ViewById
	TextView pay;
	@ViewById
	WrapGridview paygrid;
	@ViewById
	Button submit;
	private UserService userService = new UserService();
	private String uid;
	private List<Map<String, String>> data_list;
	private GridAdapter gridAdapter;
	/**
	 * image, tag1 and tag2 are parallel arrays indexed by grid position. init loops up to
	 * tag1.length, so image and tag2 need at least as many entries as tag1.
	 */
	private String[] image = { "1", "1", "1", "2", "2", "2", "1", "1", "1" };
	private String[] tag1 = { "2000快豆", "5000快豆", "  1万快豆  ", "  2万快豆 ",
			"  3万快豆 ", "  5万快豆  ", "  8万快豆 ", "10万快豆 ", " 20万快豆 " };
	private String[] tag2 = { "¥20.0", "¥50.0", "¥100.0", "¥200.0", "¥300.0",
			"¥500.0", "¥800.0", "¥1000.0", "¥2000.0" };
	private String goods="kuaidou_2";
	private Dialog dialog;
	private IWXAPI api;

	@AfterViews
    void init(){
		api=WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID"); 
		// The screen expects a logged-in user, because uid is taken from the app's user bean here.
		uid = app.getUserBean().getUserid();
		data_list = new ArrayList<Map<String, String>>();
		for (int k = 0; k < tag1.length; k++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("image", image[k]);
			map.put("tag1", tag1[k]);
			map.put("tag2", tag2[k]);
			data_list.add(map);
		}
		gridAdapter = new GridAdapter(this, data_list);
		paygrid.setAdapter(gridAdapter);
		paygrid.setOnItemClickListener(this);
		paygrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		app.setPayFlag("2");
		// Preselecting cell 1 matches the initial goods value kuaidou_2, so a submit without any
		// tap sends kuaidou_2.
		gridAdapter.setSeclection(1);
		gridAdapter.notifyDataSetChanged();
	}

	@Click(R.id.left_btn)
	void goBack() {
		finish();
	}

	@Click(R.id.submit)
	void goSubmit() {
		
		// goods, a product code, is sent as the total argument. getPayData returns at once, and
		// its getPayDataUI call is posted to the UI thread, so the button is disabled before it
		// can be enabled again.
		getPayData(goods);
		submit.setEnabled(false);
	}

	@Background
	public void getPayData(String total) {
		Log.d("开始支付", "--------------");
		try {
			// pays yields the order JSON or null. A missing key makes getString throw, and the
			// catch then logs the error and re-enables submit.
			JSONObject json = userService.pays(uid, total);
			if (json != null) {
				 PayReq req = new PayReq();
	                // Each PayReq field is copied from the lowercase key of the same name in the
	                // server reply. The package key fills packageValue.
	                req.appId			= json.getString("appid");
	                req.partnerId		= json.getString("partnerid");
	                req.prepayId		= json.getString("prepayid");
	                req.nonceStr		= json.getString("noncestr");
	                req.timeStamp		= json.getString("timestamp");
	                req.packageValue	= json.getString("package");
	                req.sign			= json.getString("sign");
	                req.extData			= "app data"; // optional
	                // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
	                api.sendReq(req);
	                // The button comes back as soon as the request is handed to WeChat, not when
	                // the payment completes.
	                getPayDataUI();
			} else {
				Log.d("PAY_GET", "服务器请求错误");
				getPayDataUI();
			}
		} catch (Exception e) {
			Log.d("PAY_GET", "异常：" + e.getMessage());
			getPayDataUI();
		}
	}

	@UiThread
	public void getPayDataUI() {
		submit.setEnabled(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// The selected cell is highlighted before the switch runs, so a position outside 0 to 8
		// still moves the highlight but changes nothing else.
		gridAdapter.setSeclection(position);
		gridAdapter.notifyDataSetChanged();
		// Each case sets kuaidou_(position+1), the price in yuan and 100 快豆 per yuan. Position 2,
		// for example, gives kuaidou_3, a price of 100 and 10000 快豆.
		switch (position) {
		case 0:
			goods="kuaidou_1";
			pay.setText("20");
			app.setPayDou(2000);
			break;
		case 1:
			goods="kuaidou_2";
			pay.setText("50");
			app.setPayDou(5000);
			break;
		case 2:
			goods="kuaidou_3";
			pay.setText("100");
			app.setPayDou(10000);
			break;
		case 3:
			goods="kuaidou_4";
			pay.setText("200");
			app.setPayDou(20000);
			break;
		case 4:
			goods="kuaidou_5";
			pay.setText("300");
			app.setPayDou(30000);
			break;
		case 5:
			goods="kuaidou_6";
			pay.setText("500");
			app.setPayDou(50000);
			break;
		case 6:
			goods="kuaidou_7";
			pay.setText("800");
			app.setPayDou(80000);
			break;
		case 7:
			goods="kuaidou_8";
			pay.setText("1000");
			app.setPayDou(100000);
			break;
		case 8:
			goods="kuaidou_9";
			pay.setText("2000");
			app.setPayDou(200000);
			break;
		}
		NBSEventTraceEngine.onItemClickExit();
	}
}
