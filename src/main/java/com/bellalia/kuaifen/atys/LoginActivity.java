/*
 * Signs a user in by phone and password. The login click checks the network and both fields, then
 * shows a request dialog. backLogin makes the server call off the UI thread and hands the DataOne
 * reply to backLoginResult on the UI thread. A status of "1" stores the user through storeUser,
 * and complete marks the app as logged in and picks where to go next. A WEIXIN sign-in through
 * UMShareAPI chains an authorization listener into a user-info listener, and onActivityResult
 * forwards results to UMShareAPI so those listeners can fire.
 */
package com.bellalia.kuaifen.atys;

import android.app.Dialog;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.entity.User;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.tools.dborm.bean.UserBean;
import com.bellalia.kuaifen.tools.dborm.dao.UserDao;
import com.bellalia.kuaifen.utils.DataOne;
import com.bellalia.kuaifen.utils.DialogFactory;
import com.bellalia.kuaifen.utils.NetUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.sql.SQLException;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Layout-bound screen; the annotation processor generates the LoginActivity_ subclass that injects
 * the views and wires the click handlers.
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
	@ViewById
	public AutoCompleteTextView phone;
	@ViewById
	public EditText pwd;
	@ViewById
	public CheckBox showPwd;
	private Dialog dialog;
	private UserService userService;
	private UserDao userDao;
	/**
	 * Extra key under which complete hands the nickname back to a calling screen.
	 */
	private String KEY_NICK = "name";

	/**
	 * Runs after views are bound; the DAO and service must exist before any login, since backLogin
	 * and storeUser use them.
	 */
	@AfterViews
	public void init() {
		userDao = new UserDao(this);
		userService = new UserService(this);
	}

	@Click(R.id.back)
	void goBack() {
		finish();
	}

	@Click(R.id.showPwd)
	void onShowPasswordClick() {
		// Reads the checkbox after the click has toggled it, so checked means the password is now
		// shown as plain text.
		if (showPwd.isChecked()) {
			// 显示密码
			pwd.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		} else {
			// 隐藏密码
			pwd.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		}
	}

	@Click(R.id.forgetPwd)
	void onRetrievePasswordClick() {
		Intent intent = new Intent(this, RetrievePasswordActivity_.class);
		startActivity(intent);
	}

	@Click(R.id.regist)
	void onRegisterClick() {
		Intent intent = new Intent(this, RegisterActivity_.class);
		startActivity(intent);
	}
	
	// 登陆
	@Click(R.id.login)
	void onLoginBtnClick() {
		// Without a network the click returns with no request and no dialog.
		if(NetUtils.isNet(LoginActivity.this)){
			 // 检查手机
	        if (0 >= phone.length()) {
	            Toast.makeText(LoginActivity.this, "请输入手机号码", Toast.LENGTH_LONG).show();
	        } else
	            // 检查密码
	        if (0 >= pwd.length()) {
	            Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_LONG).show();
	        } else {
	            // A dialog left from an earlier attempt is dismissed before a new one replaces it,
	            // so only one progress dialog is on screen.
	            if(dialog != null){
	                dialog.dismiss();
	                dialog = DialogFactory.creatRequestDialog(this, "正在登录...");
	             }else{
	                dialog = DialogFactory.creatRequestDialog(this, "正在登录...");
		     }
			dialog.show();
			// backLogin is a @Background method, so this call returns at once and the reply comes
			// back through backLoginResult.
			backLogin();
	        }
		}
	}

	/**
	 * Runs on a worker thread: builds a User from the typed phone and password plus the device id,
	 * then makes the blocking doLogin call.
	 */
	@Background
	void backLogin() {
		User user = new User();
		// 获取到devices UUID
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String uuid = tm.getDeviceId();

		String phoneData = String.valueOf(phone.getText());
		String passwordData = String.valueOf(pwd.getText());
		user.setPhone(phoneData);
		user.setPwd(passwordData);
		user.setUuid(uuid);
		DataOne data = userService.doLogin(user);
		// Hands the reply to the UI thread, where the dialog and toasts can be touched.
		backLoginResult(data, passwordData);
	}

	/**
	 * Three outcomes: a null reply means the request failed; status "1" means success and leads to
	 * storeUser and then complete; any other status shows the server's message from getMsg.
	 */
	@UiThread
	void backLoginResult(DataOne data, String passwordData) {
		if (data == null) {
			if (dialog != null) {
				dialog.dismiss();
			}
			Toast.makeText(LoginActivity.this, "请求失败，请重试！", Toast.LENGTH_LONG).show();
		} else if (data != null && "1".equals(data.getStatus())) {
			try {
				dialog.dismiss();
				// storeUser runs first so complete receives the stored or reused row; an
				// SQLException only prints its trace, and the screen stays open with the dialog
				// already dismissed.
				complete(storeUser(data.getData()));
			} catch (SQLException e) {
				e.printStackTrace();
			}

		} else {
			if (dialog != null) {
				dialog.dismiss();
			}
			Toast.makeText(LoginActivity.this, data.getMsg(), Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Keeps the user that the login answered: the Alipay account in the app object, and the user
	 * in the local database. The local row is looked up by phone; server fields are written only
	 * when no row exists, so an existing row is reused as it is.
	 */
	UserBean storeUser(Map<String, String> map) throws SQLException {
		app.setPay_name(map.get("alipay_name"));
		app.setPay(map.get("alipay"));
		UserBean user = userDao.queryById("phone",
				map.get("phone"));
		if (user == null) { // 数据库中没有该用户
			user = new UserBean();
			user.setPhone(map.get("phone"));
			user.setNick(map.get("nick"));
			user.setPhoto(map.get("photo"));
			user.setTag("1");
			user.setUserid(map.get("id"));
			user.setVip(map.get("vip"));
			user.setShare_money(map.get("share_money"));
			user.setShare_count(map.get("share_count"));
			user.setShareid(map.get("shareid"));
			user.setMututal(map.get("mutual"));
			user.setCity(map.get("city"));
			user.setHangye(map.get("hangye"));
			userDao.save(user);
		}
		return user;
	}

	/**
	 * Records the user and the login flag in the app object, then picks a destination. If the app
	 * holds a previous activity, result code 1 with the nickname goes back to it. If only a main
	 * activity is held, nothing more is done. With neither, StartActivity_ is opened. In each case
	 * this screen finishes.
	 */
	public void complete(UserBean user) {
		Log.d("登录成功--", user+"");
		app.setUser(user);
		app.setLogin(true);
		if (app.getActivity() != null) {
			// 跳转回上一個Activity
			Intent intent = new Intent();
			intent.putExtra(KEY_NICK, user.getNick());
			setResult(1, intent);
		} 
		else if (app.getMainActivity() != null){
		}
		else{
			Intent intent = new Intent();
			intent.setClass(LoginActivity.this, StartActivity_.class);
			startActivity(intent);
		}
		finish();
	}
	
	
	/** ******************************第三方登录************************************************** **/
	private UMShareAPI mShareAPI;
    /**
     * Starts WEIXIN authorization; its outcome arrives in umAuthListener.
     */
    @Click(R.id.weixin)
    public void onWxLogin(){
        Toast.makeText(this,"微信登录",Toast.LENGTH_LONG).show();
        // mShareAPI is set only here; onActivityResult asks UMShareAPI again, as a recreated
        // screen has no mShareAPI.
        mShareAPI = UMShareAPI.get(this);
        SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
        mShareAPI.doOauthVerify(this, platform, umAuthListener);
    }
    /**
     * On success, asks the same platform for the user's profile, which is reported to
     * userInfoListener; errors and cancels only show a toast.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(getApplicationContext(), "Authorize succeed", Toast.LENGTH_SHORT).show();
            mShareAPI.getPlatformInfo(LoginActivity.this, platform, userInfoListener);
        }
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText( getApplicationContext(), "Authorize fail", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText( getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Second stage: the profile map is only logged, and no local login or storing of the user
     * follows from it.
     */
    private UMAuthListener userInfoListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(getApplicationContext(), "Authorize succeed", Toast.LENGTH_SHORT).show();
            Log.d("数据：", data.toString());
        }
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText( getApplicationContext(), "Authorize fail", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText( getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Forwards each activity result to UMShareAPI, which is how the authorization started in
     * onWxLogin reports back to its listeners.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
