/*
 * Holds app-wide state for the process and starts the SDKs it uses. onCreate first checks that the
 * current process is the package's main process, and only there installs the crash handler and
 * starts the LeCloud player config; the DemoHandler, ResolutionUtil and NBSAppAgent setup run in
 * every process. Activities register themselves through addActivity and removeActivity, and the
 * lookups such as getLoginActivity and the full exit() work from that list. Push payloads enter
 * through the static sendMessage, which records each one as a Msg in msgList and passes the
 * Message to DemoHandler for delivery to startActivity on the main thread. The login, user,
 * payment and chapter fields are plain holders that screens set and read.
 */
package com.bellalia.kuaifen.atys;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.google.gson.Gson;
import com.lecloud.sdk.config.LeCloudPlayerConfig;
import com.lecloud.sdk.listener.OnInitCmfListener;
import com.networkbench.agent.impl.NBSAppAgent;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.bellalia.kuaifen.entity.Artical;
import com.bellalia.kuaifen.entity.Msg;
import com.bellalia.kuaifen.handler.CrashHandler;
import com.bellalia.kuaifen.tools.dborm.bean.UserBean;
import com.bellalia.kuaifen.tools.qian.ResolutionUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.socialize.PlatformConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EApplication;

@NBSInstrumented
@EApplication
public class BaseApplication extends MultiDexApplication {
	public static IWXAPI mIwapi;
	/**
	 * Created once in onCreate; sendMessage posts through it, so onCreate must have run before any
	 * call to sendMessage.
	 */
	private static DemoHandler handler;
	private static final String TAG = "GetuiSdkDemo";

	/**
	 * 推送信息
	 */
	public static List<Msg> msgList = new ArrayList<Msg>();

	public static Map<String,String> params=new HashMap<String,String>();

	/**
	 * Running counter stamped onto each parsed Msg by setNum; it is bumped both in sendMessage and
	 * in DemoHandler case 0.
	 */
	private static int num = 0;

	/**
	 * 启动activity
	 */
	public static StartActivity startActivity;

	/**
	 * Activities in the order addActivity received them; each get*Activity lookup returns the
	 * first match of its type, and exit() finishes every one.
	 */
	public List<Activity> activityList = new LinkedList();

	/**
	 * Kept apart from user: setUser does not change this flag.
	 */
	private boolean isLogin=false;
	
	/**
	 * 当前登陆用户,作为一个全局变量
	 */
	public UserBean user;

	/**
	 * 支付宝名字
	 */
	private String pay_name;
	
	/**
	 * 支付宝账号
	 */
	private String pay;
	
	/**
	 * 支付标识
	 */
	public String payFlag;
	
	/**
	 * 公示城市
	 */
	private String city;

	/**
	 * 公示行业
	 */
	private String hangye;

	public boolean zhuanFlag = false;

	public int payDou = 0;

	public boolean isPayDou = false;

	public boolean isPayDou() {
		return isPayDou;
	}

	/**
	 * The boolean overload sets isPayDou; the int overload below sets payDou.
	 */
	public void setPayDou(boolean payDou) {
		isPayDou = payDou;
	}

	public int getPayDou() {
		return payDou;
	}

	public void setPayDou(int payDou) {
		this.payDou = payDou;
	}

	/**
	 * 微信平台参数
	 */
	{
		// An instance initializer runs when the framework constructs the application, before
		// onCreate, so the WeChat settings are applied in every process.
		PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
	}

	public String chapterid;
	public String getChapterid() {
		return chapterid;
	}

	public void setChapterid(String chapterid) {
		this.chapterid = chapterid;
	}

	public List<Artical> artList;

	public List<Artical> getArtList() {
		return artList;
	}

	public void setArtList(List<Artical> artList) {
		this.artList = artList;
	}

	public void addActivity(Activity activity) {
		this.activityList.add(activity);
		Log.d("activityList: ", this.activityList.toString());
	}

	/**
	 * List.remove uses equals, so removing an activity that was never added leaves the list
	 * unchanged.
	 */
	public void removeActivity(Activity activity) {
		this.activityList.remove(activity);
		Log.d("activityList: ", this.activityList.toString());

	}

	public Activity getActivity() {
		for (Activity a : activityList) {
			if (a instanceof StartActivity)
				return a;
		}
		return null;
	}

	public Activity getLoginActivity() {
		for (Activity a : activityList) {
			if (a instanceof LoginActivity)
				return a;
		}
		return null;
	}
	
	public Activity getMainActivity() {
		for (Activity a : activityList) {
			if (a instanceof StartActivity)
				return a;
		}
		return null;
	}
	
	/**
	 * instanceof matches PurchaseActivity_ and its subtypes only, so an instance of some other
	 * PurchaseActivity subtype is not found here.
	 */
	public Activity getPurchaseActivity(){
		for (Activity a : activityList) {
			if (a instanceof PurchaseActivity_)
				return a;
		}
		return null;
	}
	
	public Activity getVipActivity(){
		for (Activity a : activityList) {
			if (a instanceof VipActivity_)
				return a;
		}
		return null;
	}

	public void exit() {
		// Iterates over a copy so that any removal from activityList while activities finish does
		// not break the loop; System.exit then ends the process.
		for (Activity a : new ArrayList<Activity>(activityList)) {
			a.finish();
		}
		System.exit(0);
	}

	public void exit(Activity activity) {
		// Only finishes the activity; it stays in activityList until removeActivity is called for
		// it.
		activity.finish();
	}

	public UserBean getUserBean(){
		return user;
	}
	
	public void setUser(UserBean user){
		this.user=user;
	}
	
	public boolean isLogin(){
		return isLogin;
	}
	
	public void setLogin(boolean login){
		isLogin=login;
	}
	
	public String getPay_name() {
		return pay_name;
	}

	public void setPay_name(String pay_name) {
		this.pay_name = pay_name;
	}

	public String getPay() {
		return pay;
	}

	public void setPay(String pay) {
		this.pay = pay;
	}

	public String getPayFlag() {
		return payFlag;
	}

	public void setPayFlag(String payFlag) {
		this.payFlag = payFlag;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getHangye() {
		return hangye;
	}

	public void setHangye(String hangye) {
		this.hangye = hangye;
	}

	/**
	 * Scans the running processes for the given pid and returns its name, or null when the system
	 * gives no list or no entry matches.
	 */
	public static String getProcessName(Context cxt, int pid) {
		ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
		if (runningApps == null) {
			return null;
		}
		for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
			if (procInfo.pid == pid) {
				return procInfo.processName;
			}
		}
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// A null name from getProcessName makes the equals check below false, so the SDK setup is
		// skipped in that case too.
		String processName = getProcessName(this, android.os.Process.myPid());
		// 只在主进程中初始化，避免SDK重复初始化
		if (getApplicationInfo().packageName.equals(processName)) {
			CrashHandler.getInstance(this);

			SharedPreferences sharedPreferences = getSharedPreferences("host", Context.MODE_PRIVATE);
			// The host type comes from the "host" preferences file and defaults to 1 when nothing
			// was saved.
			int host = sharedPreferences.getInt("host", 1);

            try {
                LeCloudPlayerConfig.setHostType(host);
                // The listener is registered before the init call below so that callbacks from
                // that init reach it.
                LeCloudPlayerConfig.setmInitCmfListener(new OnInitCmfListener() {

                    @Override
                    public void onCmfCoreInitSuccess() {

                    }

                    @Override
                    public void onCmfCoreInitFail() {

                    }

                    @Override
                    public void onCdeStartSuccess() {
                        cdeInitSuccess = true;
                        Log.d("huahua", "onCdeStartSuccess: ");
                    }

                    @Override
                    public void onCdeStartFail() {
                        cdeInitSuccess = false;
                        Log.d("huahua", "onCdeStartFail: ");
                    }

                    @Override
                    public void onCmfDisconnected() {
                        // 连接断开后重新初始化
                        try {
                            cdeInitSuccess = false;
                            // Re-runs the same init with the listener still set, so a later
                            // onCdeStartSuccess sets the flag again.
                            LeCloudPlayerConfig.init(getApplicationContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });

                LeCloudPlayerConfig.init(getApplicationContext());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
		// Built on the thread running onCreate, the main thread, so handleMessage runs there; the
		// null check keeps a single instance.
		if (null == handler) {
			handler = new DemoHandler();
		}
		// These two calls sit outside the main-process check, so they run in every process of the
		// app.
		ResolutionUtil.getInstance().init(this);
		NBSAppAgent.setLicenseKey("YOUR_TINGYUN_LICENSE_KEY").withLocationServiceEnabled(true).startInApplication(getApplicationContext());
	}

	/**
	 * Written by the player listener callbacks in onCreate; it is false until onCdeStartSuccess
	 * runs, and is reset on a start failure or a disconnect.
	 */
	public static boolean cdeInitSuccess;

	@NBSInstrumented
	public static class DemoHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			Log.d("测试---------","-------3333333333333333------------------------");
			switch (msg.what) {
			// Case 0 parses msg.obj as JSON into a Msg, numbers it and hands it to startActivity.
			// With no startActivity the message is dropped here, although sendMessage has already
			// added it to msgList.
			case 0:

			if (null != startActivity) {
				Log.d("--dfd-dddddddddddddddfd", "dfdfdf"+msg.what);
				Msg ms = new Gson().fromJson(msg.obj.toString(), Msg.class);
				ms.setNum(num++);

				startActivity.sendMessage(ms);
			}
				break;
			case 1:

				if (null != startActivity) {
				}
				break;
			}
		}
	}
	/**
	 * msg.obj is parsed here for msgList and again in DemoHandler, so it must be a JSON string
	 * that Gson can read as a Msg; a parse error throws to the caller.
	 */
	public static void sendMessage(Message msg) {
		Log.d("测试---------","-------------------------------");
		Msg ms = new Gson().fromJson(msg.obj.toString(), Msg.class);
		ms.setNum(num++);
		msgList.add(ms);
		handler.sendMessage(msg);
	}

	public boolean isZhuanFlag() {
		return zhuanFlag;
	}

	public void setZhuanFlag(boolean zhuanFlag) {
		this.zhuanFlag = zhuanFlag;
	}
}
