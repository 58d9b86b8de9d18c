/*
 * Lets a logged-in user pick a city, enter a count and fetch phone numbers for that city, then
 * stores new numbers through PhoneDao while progress shows in a dialog. Work starts in a click
 * handler, moves to @Background methods that call UserService or the DAOs, and returns through
 * @UiThread methods that touch views and dismiss the dialog. The dialog field is shared by the
 * request progress and the update prompt. The location result, the city radio buttons and the city
 * picker all write the city view whose text goes with each request.
 */
package com.bellalia.kuaifen.atys;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.IdRes;
import android.telephony.TelephonyManager;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.entity.User;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.tools.dborm.bean.Phone;
import com.bellalia.kuaifen.tools.dborm.bean.UserBean;
import com.bellalia.kuaifen.tools.dborm.dao.PhoneDao;
import com.bellalia.kuaifen.tools.dborm.dao.UserDao;
import com.bellalia.kuaifen.utils.Data;
import com.bellalia.kuaifen.utils.DataOne;
import com.bellalia.kuaifen.utils.DialogFactory;
import com.bellalia.kuaifen.utils.NetUtils;
import com.bellalia.kuaifen.utils.Utils;
import com.bellalia.kuaifen.utils.VersionUtils;
import com.bellalia.kuaifen.utils.city.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 
 *	首页
 */
@EActivity(R.layout.fragment_home)
public class HomeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
	@ViewById
	public EditText phoneNumber;
	@ViewById
	public RadioGroup citySelect;
	@ViewById
	public TextView city;
	private BaseActivity activity;
	private BaseApplication bapp;
	private UserService userService;
	private Dialog dialog;
	private PhoneDao phoneDao;
	private AMapLocationClient mLocationClient;
	private UserDao userDao;
	
	/**
	 * Set in init; it stays empty when the user is not logged in. It is sent with every number
	 * request and stored on each saved Phone.
	 */
	private String uid = "";//用户id

	@AfterViews
	protected void init(){
		citySelect.setOnCheckedChangeListener(this);
		activity  = this;
		userService  = new UserService(activity);
		phoneDao  = new PhoneDao(activity);
		userDao = new UserDao(activity);
		bapp = (BaseApplication) activity.getApplication();
		initLocation();
		uid = bapp.isLogin()?bapp.getUserBean().getUserid():"";
	}
	
	
	@Click(R.id.back_btn)
	void goBack(){
		finish();
		
	}
	
	
	

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
		// The four fixed cities write their name straight into the city view. The other-city
		// button opens the picker with request code 1 and clears the check, so the same button can
		// be chosen again. Clearing fires this listener again with -1, which falls to default and
		// does nothing.
		switch (checkedId) {
		case R.id.beijing:
			city.setText("北京");
			break;
		case R.id.shanghai:
			city.setText("上海");
			break;
		case R.id.guangzhou:
			city.setText("广州");			
			break;
		case R.id.shenzhen:
			city.setText("深圳");
			break;
		case R.id.qita:
			Intent intent = new Intent();
			intent.setClass(activity,CityPickerActivity.class);
			startActivityForResult(intent, 1);
			radioGroup.clearCheck();
			break;

		default:
			break;
		}
		
	}
	@Click(R.id.search_city)
	void searchCityClick(){
		Intent intent = new Intent();
		intent.setClass(activity,CityPickerActivity.class);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results from the city picker, request code 1, are used. A result with no Intent
		// leaves the city unchanged, and results for code 2 from the precise screen are ignored
		// here.
		if (data!=null) {
			if (requestCode==1) {
				city.setText(data.getStringExtra("CITYNAME"));
			}
		}
	}
	
	/**
	 * 随机生成
	 */
	@Click(R.id.random)
	public void onRandomPhoneClick(){
		// Nothing happens, not even a message, when there is no network or the user is not logged
		// in.
		if (NetUtils.isNet(activity)&&activity.isLogin()) {
			//判断输入框
			int count = 0;
			if (phoneNumber.getText().length()>0) {
				count = Utils.parseCount(phoneNumber.getText());
			}
			// The count must be 1 to 5000. For input "12" the dialog is shown, the city text is
			// URL-encoded as UTF-8 and getRandomPhone runs in the background. For an empty field
			// or "0", count stays 0 and the fill-in message is shown instead.
			if (count<=0) {
				Toast.makeText(activity, "请填写生成数量！", Toast.LENGTH_LONG).show();
			}else if (count>5000) {
				Toast.makeText(activity, "生成数量不得超过5000条！", Toast.LENGTH_LONG).show();
			}else{
				String encodedCity = "";
				try {
					if (dialog!=null) {
						dialog.dismiss();
						dialog = DialogFactory.creatRequestDialog(activity, "正在生成数据...");
					}else{
						dialog = DialogFactory.creatRequestDialog(activity, "正在生成数据...");
					}
					dialog.show();
					encodedCity  = URLEncoder.encode(city.getText().toString(), "utf-8");
					getRandomPhone(encodedCity);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
			}
		}
}
	
	
	/**
	 * 按城市获取号码并导入
	 * @param city
	 */
	@Background
	public void getRandomPhone(String city){
		try {
			URLDecoder.decode(city, "UTF-8");
		
		
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// The count is read again from the input field rather than from the value checked on
		// click, and it is passed to randomPhone as a string.
		int count = Integer.valueOf(phoneNumber.getText().toString());
		Data data = userService.randomPhone(city, uid, String.valueOf(count));
		// A null reply gets the generic failure message, while a reply whose status is not "1"
		// shows the server's own message; both paths dismiss the dialog.
		if(data==null){
			initDataFailUi(dialog,activity,null);
		}else{
			if ("1".equals(data.getStatus())) {
				list = data.getRows();
				//随机取count个
				List<Map<String, String>> picked = Utils.getRandomNumber(list, count);
				//导入到手机通讯录
				int reset = 0;//重复数量
					importPhoneTask(picked,reset);
			}else{
				initDataFailUi(dialog,activity,data);
			}
		}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	@UiThread
	public void getRandomPhoneUi(int size,int res){
		phoneNumber.setText("");
		phoneNumber.clearFocus();
		if (dialog!=null) {
			dialog.dismiss();
		}
		// Example: 10 numbers picked with 3 already stored gives "成功导入7条数据，重复3条数据".
		Toast.makeText(activity, "成功导入"+(size-res)+"条数据，重复"+res+"条数据！", Toast.LENGTH_LONG).show();
		}
	
	@Background
	void importPhoneTask(List<Map<String, String>> list, int reset) {

		// Each entry's "phone" value is first looked up by the phone column. A new number is saved
		// with the fixed tag name and the current uid, and the progress text is updated. A number
		// already stored only raises the duplicate count. An exception on one entry is printed,
		// and the loop goes on.
		for (int i = 0; i < list.size(); i++) {
			Map<String, String> map = list.get(i);
			Phone phone = new Phone("@快粉", map.get("phone"), uid);
			try {
				if (phoneDao.queryById("phone", map.get("phone")) == null) {
					phoneDao.save(phone);

					// Passes the position in the list, so skipped duplicates still advance the
					// shown number; the total shown is whatever the input field holds.
					reloadDialog(i+ 1);
				} else {
					reset++;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		getRandomPhoneUi(list.size(), reset);
	}
	
	/**
	 * 更新导入进度
	 */
	@UiThread
	public void reloadDialog(int i){
		TextView tvLoad = (TextView) dialog.findViewById(R.id.tvLoad);
		tvLoad.setText("正在导入... （" + i + "/" + phoneNumber.getText() + ")");
	}
	
	
	
		
	
	@Click(R.id.precise_btn)
	public void onPreciseBtnClick(){
		// Not logged in: no response. Logged in without vip "1": a message asks for an upgrade.
		// Members open the precise screen with request code 2.
		if (activity.isLogin()) {
			if (activity.isLogin()&&!"1".equals(activity.app.getUserBean().getVip())) {
				Toast.makeText(activity, "请先升级为会员！", Toast.LENGTH_LONG).show();
			}else{
				Intent intent =new Intent();
				intent.setClass(activity, PreciseActivity_.class);
				activity.startActivityForResult(intent, 2);
			}
		}
	}
	
	/**
	 * 		导入
	 */
	@Click(R.id.btn_import)
	public void importbutton(){
		Intent intent  = new Intent();
		intent.setClass(activity, TongxunluActivity_.class);
		activity.startActivity(intent);
	}
	
	
	
	/**
	 * Asks once for a high-accuracy fix. On success, StringUtils.extractLocation reduces the city
	 * and district to the text shown; on an error code a fixed fallback city is shown; a null
	 * location changes nothing. The callback writes the city view whenever it arrives, so a late
	 * fix replaces a city the user already chose.
	 */
	private void initLocation(){
		mLocationClient = new AMapLocationClient(activity);
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		option.setOnceLocation(true);
		mLocationClient.setLocationOption(option);
		mLocationClient.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation aMapLocation) {
				if (null != aMapLocation) {
					if (aMapLocation.getErrorCode() == 0) {
						String city = aMapLocation.getCity();
						String district = aMapLocation.getDistrict();
						city = StringUtils.extractLocation(city, district);
						HomeActivity.this.city.setText(city);
						
					}else {
						HomeActivity.this.city.setText("潍坊");
					}
				}
			}
		});
		mLocationClient.startLocation();
	}
	@UiThread
	public void initDataFailUi(Dialog dialog,Context context,Data data){
		if (dialog!=null) {
			dialog.dismiss();
		}
		if(data!=null){
			Toast.makeText(context, data.getMsg(), Toast.LENGTH_LONG).show();
		}else{
			Toast.makeText(context, "获取号码失败", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 检测更新
	 */
	@Background
	public void updateBg(){
		Data data = userService.update();
		updateUi(data);
	}
	@UiThread
	public void updateUi(Data data){
		String versionname = VersionUtils.getVersionName(activity);
		// The prompt appears only for status "1" and only when VersionUtils.isNewer reports the
		// server version ahead of the installed version name.
		if(data!=null&&"1".equals(data.getStatus())){
			if (VersionUtils.isNewer(data.getVersion(), versionname)) {
				showUpdataDialog(data);
			}
		}
	}
	
	/**
	 * 升级对话框
	 */
	protected void showUpdataDialog(final Data data) {
		VersionUtils.getVersionName(activity);
		// Replaces the shared dialog field, so later code that dismisses dialog acts on this
		// prompt. Being non-cancelable, it closes only through its two buttons.
		dialog = new Dialog(activity, R.style.dialog);
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.update_dialog);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Width is 70 percent of the screen, for example 756 pixels on a screen 1080 pixels wide.
		lp.width = (int) (0.7 * Utils.getScreenWidth(activity)); // 设置宽度
		// 标题
		LinearLayout ll_title = (LinearLayout) window.findViewById(R.id.ll_title);
		ll_title.setVisibility(View.VISIBLE);
		TextView title = (TextView) window.findViewById(R.id.tv_title);
		title.setText("版本更新");
		// 升级按钮
		TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
		tv_content.setMovementMethod(new ScrollingMovementMethod());
		tv_content.setText("有新版本 " + data.getVersion() +"，是否更新?");
		TextView tv_sure = (TextView) window.findViewById(R.id.tv_sure);
		TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancle);
		tv_cancle.setText("取消");
		dialog.show();
		tv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				dialog.cancel();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		tv_sure.setText("更新");
		tv_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				downLoadApk(data.getVersion());
				dialog.cancel();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	/**
	 * 下载APP
	 */
	protected void downLoadApk(String version) {
		downLoadApkBg(version);
	}
	/**
	 * 后台下载
	 * @param version
	 */
	@Background
	public void downLoadApkBg(String version) {
		/**
		 * 初始化后台下载工具DownLoadManager
		 */
		DownloadManager dManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse("https://downloads.example/data/kuaifen.apk");
		// 设置DownloadManager的属性
		DownloadManager.Request request = new DownloadManager.Request(uri);
		// The file is saved in the public Downloads directory under a name built from the server
		// version, so version "2.1" gives kuaifen2.1.apk. The system notification stays visible
		// after the download completes.
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "kuaifen"+version+".apk");
		request.setDescription("快微商新版本下载");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setMimeType("application/vnd.android.package-archive");
		request.allowScanningByMediaScanner();
		request.setVisibleInDownloadsUi(true);
		// 告别manager，传递到隐式方法中，在隐式方法中发起下载
		long refernece  = dManager.enqueue(request);
		// 把当前下载的ID保存起来
		SharedPreferences sPreferences = activity.getSharedPreferences("downloadplato", Context.MODE_PRIVATE);
		// The id returned by enqueue is kept in private preferences "downloadplato" under key
		// "plato", written synchronously with commit.
		sPreferences.edit().putLong("plato", refernece).commit();

	}
	
	@Background
	void backLogin(){
		// Logs in again in the background with the phone number of the stored UserBean and the
		// device id from TelephonyManager, then passes the reply to the UI thread.
		User user = new User();
		TelephonyManager tm = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);  
        String uuid = tm.getDeviceId();//获取智能设备唯一编号
        String phoneData = String.valueOf(bapp.getUserBean().getPhone());
        user.setPhone(phoneData);
        user.setUuid(uuid);
        DataOne data = userService.doLogin(user);
        backLoginResult(data);
	}
	@SuppressWarnings("unchecked")
	@UiThread
	void backLoginResult(DataOne data){
		// Only a reply with code "ok" is used, and its result is cast to a string map. A local
		// user row is created only when none with that phone exists, so an existing row keeps its
		// old fields.
		if (data!=null&&"ok".equals(data.getCode())) {
			Map<String, String> map = (Map<String, String>) data.getResult();
			try {
				UserBean user = userDao.queryById("phone", map.get("phone"));
				if (user==null) {
					UserBean user1 = new UserBean();
					user1.setPhone(map.get("phone"));
					user1.setNick(map.get("nick"));
					user1.setPhoto(map.get("photo"));
					user1.setTag("1");
					user1.setUserid(map.get("id"));
					user1.setVip(map.get("vip"));
					user1.setShare_money(map.get("share_money"));
					user1.setShare_count(map.get("share_count"));
					user1.setShareid(map.get("shareid"));
					user1.setMututal(map.get("mutual"));
					userDao.save(user1);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	
}
