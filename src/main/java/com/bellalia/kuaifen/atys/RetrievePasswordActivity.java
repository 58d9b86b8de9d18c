/*
 * Resets a forgotten password for a phone number and then logs the user in with it. Tapping
 * getCode validates the number and asks UserService on a background thread whether it is
 * registered. Unless that answer marks the number unregistered, it requests an SMS code through
 * SMSSDK, whose eventHandler either starts a one-second countdown on the button or toasts the
 * error. Submitting sends phone, code, device id and new password to doRetrievePasswordNew. On
 * success the same values, kept in the user field, go to doLogin, and the login result is stored
 * and handed to LoginActivity. Each @Background step passes its result to a @UiThread method.
 */
package com.bellalia.kuaifen.atys;

import android.app.Activity;
import android.app.Dialog;
import android.telephony.TelephonyManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.entity.User;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.utils.Data;
import com.bellalia.kuaifen.utils.DataOne;
import com.bellalia.kuaifen.utils.DialogFactory;
import com.bellalia.kuaifen.utils.NetUtils;
import com.bellalia.kuaifen.utils.ValidateUtil;

import java.sql.SQLException;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.retrieve_password)
public class RetrievePasswordActivity extends BaseActivity {
	
	@ViewById
	public EditText phone;
	@ViewById
	public EditText code;
	@ViewById
	public EditText password;
	@ViewById
	public Button getCode;
	@ViewById
	public Button codeTip;
	@ViewById
	public CheckBox showPassword;
	
	/**
	 * Progress dialog shared by the phone check and by the reset-then-login chain; the UI callback
	 * that ends each chain closes it.
	 */
	private Dialog dialog;
	private UserService userService = new UserService(this);
	/**
	 * Drives the resend countdown. It is set to null when a countdown ends so the next start
	 * builds a fresh one, because a cancelled java.util.Timer cannot schedule again.
	 */
	private Timer timer = new Timer();
	/**
	 * Seconds left in the countdown; reset to 60 before each countdown starts and decremented once
	 * per tick.
	 */
	private int countdown =60;
	/**
	 * Filled by backRegister with phone, new password and device id, then read by backLogin as the
	 * login credentials.
	 */
	private User user = new User();
	
	@AfterViews
	void init(){
		// The handler is registered here and unregistered in onDestroy, which ties its lifetime to
		// the activity's.
		SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
		SMSSDK.registerEventHandler(eventHandler);
	}

	@Override
	protected void onDestroy() {
		SMSSDK.unregisterEventHandler(eventHandler);
		super.onDestroy();
	}
	
	/**
	 * A result of -1 is treated as success and then branched on the event number, where only event
	 * 2 starts the countdown. Any other result casts data to Throwable and shows its message.
	 */
	EventHandler eventHandler = new EventHandler() {
		public void afterEvent(int event, int result, Object data) {
			if (result == -1) {
				if (event == 3) {
					//回调完成
					Log.d("sms---", "回调完成");
				}else if (event == 2){
					//提交验证码成功
					Log.d("sms---", "提交验证码成功"+data.toString());
					SMSsuccessbg();
				}else if (event == 1){
					Log.d("sms---", "获取验证码成功");
				}
			}else{
				Throwable throwable = (Throwable) data;
				SMSValidateerrorbg(throwable);
			}
		}

	};
	
	/**
	 * Called from the SMSSDK callback, it only forwards to SMSsuccessUI, which AndroidAnnotations
	 * runs on the UI thread where views may be changed.
	 */
	@Background
	void SMSsuccessbg(){
		SMSsuccessUI();
	}
	
	@UiThread
	void SMSsuccessUI(){
		Toast.makeText(RetrievePasswordActivity.this, "短信已发送！", Toast.LENGTH_LONG).show();
		countdown = 60;
		// Swaps the send button for the countdown label; ticks begin after one second and repeat
		// every second.
		getCode.setVisibility(View.GONE);
		codeTip.setVisibility(View.VISIBLE);
		if (timer == null) {
			timer = new Timer();
		}
		timer.schedule(doTask(), 1000,1000);
	}
	
	@Background
	void SMSValidateerrorbg(Throwable throwable){
		SMSValidateerrorUI(throwable);
	}
	
	@UiThread
	void SMSValidateerrorUI(Throwable throwable){
		Toast.makeText(RetrievePasswordActivity.this, throwable.getMessage(), Toast.LENGTH_LONG).show();
	}
	
	@Click(R.id.go_back)
	void goBack(){
		finish();
	}
	
	@Click({ R.id.getCode })
	void onGetCodeClick() {
		// Proceeds only when NetUtils reports a connection; otherwise this method does nothing
		// further.
		if(NetUtils.isNet(RetrievePasswordActivity.this)){		
			String phoneData = String.valueOf(phone.getText());
			verification(phoneData);
		}
	}
	
	@Click(R.id.showPassword)
	void onShowPasswordClick(){
		boolean isChecked = showPassword.isChecked();
		// Checked shows the password as plain text; unchecked masks it again.
		if(isChecked){
			password.setTransformationMethod (HideReturnsTransformationMethod.getInstance());
		}else{
			password.setTransformationMethod (PasswordTransformationMethod.getInstance());
		}
	}
	
	
	@Background
	void getCode(String phoneData){
		countdown =60;
		Data data = userService.sendSmsCode(phoneData,"3");
		getCodeResult(data);
	}
	
	@UiThread
	void getCodeResult(Data data){
		if(data == null){
			Toast.makeText(RetrievePasswordActivity.this, "连接服务器失败，请稍后重试", Toast.LENGTH_LONG).show();
		}else if("1".equals(data.getStatus())){
			Toast.makeText(RetrievePasswordActivity.this, "短信已发送！", Toast.LENGTH_LONG).show();
			getCode.setVisibility(View.GONE);
			codeTip.setVisibility(View.VISIBLE);
			if (timer == null) {
				timer = new Timer();
			}
			timer.schedule(doTask(), 1000,1000);
		}else{
			Toast.makeText(RetrievePasswordActivity.this, data.getMsg(), Toast.LENGTH_LONG).show();
		}
	}
	
	
	/**
	 * Each tick posts to the UI thread, so countdown and views are only changed there. Starting
	 * from 60, the first tick shows 59s and the 60th shows 0s. The 61st drops countdown to -1,
	 * cancels and discards the timer, restores the label to 60s and brings the button back as 重新发送
	 * (resend).
	 */
	public TimerTask doTask() {

		return new TimerTask() {
			public void run() {

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						countdown--;
						codeTip.setText(countdown+"s");
						if(countdown <0){
							timer.cancel();
							timer.purge();
							timer = null;
							codeTip.setText("60s");
							getCode.setText("重新发送");
							codeTip.setVisibility(View.GONE);
							getCode.setVisibility(View.VISIBLE);
						}
					}
				});
			}
		};
	}

	
	@Click(R.id.register)
	void onRegisterClick(){
		if(NetUtils.isNet(RetrievePasswordActivity.this)){
			String phoneData = String.valueOf(phone.getText());
			String codeData = String.valueOf(code.getText());
			String passwordData = String.valueOf(password.getText());
			TelephonyManager tm = (TelephonyManager)  getSystemService(Activity.TELEPHONY_SERVICE); 
			// The device id is sent with the reset request and later stored in user for the login.
			String uuid = tm.getDeviceId(); 
			
			// Fields are checked in the order phone, code, password, and only the first empty one
			// is reported.
			if(phoneData == "" || "".equals(phoneData)){
				Toast.makeText(RetrievePasswordActivity.this, "手机号码不能为空", Toast.LENGTH_LONG).show();
			}else if(codeData == "" || "".equals(codeData)){
				Toast.makeText(RetrievePasswordActivity.this, "验证码不能为空", Toast.LENGTH_LONG).show();
			}else if(passwordData == "" || "".equals(passwordData)){
				Toast.makeText(RetrievePasswordActivity.this, "密码不能为空", Toast.LENGTH_LONG).show();
			}else{
				// Closes any dialog left from an earlier request before the field is replaced.
				if(dialog != null){
					dialog.dismiss();
				}
				dialog = DialogFactory.creatRequestDialog(RetrievePasswordActivity.this, "正在找回密码...");
				dialog.show();
				
				backRegister(phoneData,codeData,uuid,passwordData);
			}
		}
		
	}
	
	@Background
	void backRegister(String phoneData,String codeData,String uuid,String passwordData){
		Data data = userService.doRetrievePasswordNew(phoneData, codeData, uuid, passwordData);
		// user is filled whatever the result, but it is only read when the reset succeeds.
		user.setPhone(phoneData);
		user.setPwd(passwordData);
		user.setUuid(uuid);
		backRegisterResult(data);
	}
	
	@UiThread
	void backRegisterResult(Data data){
		
		// On success the dialog stays open while backLogin continues the chain, and
		// backLoginResult closes it. A null data means the server could not be reached.
		if(data != null && "1".equals(data.getStatus())){
			Toast.makeText(RetrievePasswordActivity.this, "找回密码成功！", Toast.LENGTH_LONG).show();
			backLogin();
		}else{
			if(dialog != null){
				dialog.dismiss();
			}
			Toast.makeText(RetrievePasswordActivity.this, data == null ? "连接服务器失败，请稍后重试" : data.getMsg(), Toast.LENGTH_LONG).show();
		}
	}
	
	@Background
	void backLogin(){
		DataOne data = userService.doLogin(user);
		backLoginResult(data);
	}

	@UiThread
	void backLoginResult(DataOne data){
		if(dialog != null){
			dialog.dismiss();
		}
		if(data != null && "1".equals(data.getStatus())){
			// Marks the app logged in and takes LoginActivity from app before calling
			// app.exit(this). It then stores the returned user and completes login through that
			// activity; a SQLException from storing is only printed.
			app.setLogin(true);
			LoginActivity loginActivity = (LoginActivity)app.getLoginActivity();
			app.exit(this);
			try {
				loginActivity.complete(loginActivity.storeUser(data.getData()));
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}else{
			Toast.makeText(RetrievePasswordActivity.this, data == null ? "连接服务器失败，请稍后重试" : data.getMsg(), Toast.LENGTH_LONG).show();
		}
	}
	
	
	/**
	 * Returns true only when the number passed ValidateUtil and the server check was started; an
	 * empty number shows a toast and returns false.
	 */
	public boolean verification(String phoneData){
		if(phoneData == "" || "".equals(phoneData)){
			Toast.makeText(RetrievePasswordActivity.this, "手机号码不能为空！", Toast.LENGTH_LONG).show();
		}else if (!ValidateUtil.checkCellphone(phoneData)){
			Toast.makeText(RetrievePasswordActivity.this, "手机号码有误！", Toast.LENGTH_LONG).show();
			return false;
		}else {
			// Shown while checkPhone runs; checkPhoneui cancels it.
			dialog = DialogFactory.creatRequestDialog(this, "");
			dialog.show();
			checkPhonebg(phoneData);
			return true;
		}
		return false;
	}
	
	@Background
	void checkPhonebg(String phone){
		Data data = userService.checkPhone(phone);
		checkPhoneui(data,phone);
	}
	
	@UiThread
	void checkPhoneui(Data data,String phone){
		if (dialog != null) {
			dialog.cancel();
		}
		// Null means the request failed, and status 1 gets the not-registered toast. Any other
		// status asks SMSSDK to send a code, and that outcome arrives in eventHandler.
		if(data == null){
			Toast.makeText(RetrievePasswordActivity.this, "连接服务器失败，请稍后重试", Toast.LENGTH_LONG).show();
		}else if("1".equals(data.getStatus())){
			Toast.makeText(RetrievePasswordActivity.this, "手机号码未注册", Toast.LENGTH_LONG).show();
		}else{
			SMSSDK.getVerificationCode("86", phone);
		}
	}
}
